/*
 * Filter used by processPending for type 1 views with filterAppsUntil: each non-null entry that
 * the list accepts is added, and every call returns true.
 */
package com.app.policy;

final class AddBlockedAppCallback implements AppFilter {
    final AppPolicyManager owner;
    final AbstractAppList list;

    AddBlockedAppCallback(AppPolicyManager appPolicyManager, AbstractAppList list2) {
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
