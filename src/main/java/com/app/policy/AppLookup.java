/*
 * Resolves a package name to the owner's packageList entry for packageStore.loadPkgCfgs in
 * refreshPackageList.
 */
package com.app.policy;

final class AppLookup implements PackageLookup {
    final AppPolicyManager owner;

    AppLookup(AppPolicyManager appPolicyManager) {
        owner = appPolicyManager;
    }

    @Override
    public final AppInfo lookupPackage(String packageName) {
        return owner.packageList.getApp(packageName);
    }
}
