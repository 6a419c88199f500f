/*
 * Filter used by processPending for type 2 views: each non-null entry that the target list accepts
 * is added to it, and true is returned for every entry, null included.
 */
package com.app.policy;

final class AddBlockedAppAsyncCallback implements AppFilter {
    final AppPolicyManager owner;
    final AbstractAppList list;

    AddBlockedAppAsyncCallback(AppPolicyManager appPolicyManager, AbstractAppList list2) {
        owner = appPolicyManager;
        list = list2;
    }

    @Override
    public final boolean accept(AppInfo appInfo) {
        OwnedAppInfo ownedAppInfo = (OwnedAppInfo) appInfo;
        if (ownedAppInfo == null) {
            return true;
        }
        if (list.accept(ownedAppInfo)) {
            list.add(ownedAppInfo);
        }
        return true;
    }
}
