/*
 * Version check for packageStore.loadPkgs. Each package that exists in packageList with a version
 * code other than the one passed in is recorded as name to that passed version in the caller's
 * map, which refreshPackageList then deletes. The live entry, or null, is returned.
 */
package com.app.policy;

import java.util.Map;

final class CollectChangesCallback implements PackageVersionLookup {
    final AppPolicyManager owner;
    final Map changes;

    CollectChangesCallback(AppPolicyManager appPolicyManager, Map map) {
        owner = appPolicyManager;
        changes = map;
    }

    @Override
    public final AppInfo lookupPackage(String packageName,
                                       int versionCode) {
        AppInfo packageInfo = owner.packageList.getApp(packageName);
        if (packageInfo != null) {
            if (packageInfo.getVersionCode() != versionCode) {
                changes.put(packageName, versionCode);
            }
        }
        return packageInfo;
    }
}
