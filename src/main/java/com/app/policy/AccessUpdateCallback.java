/*
 * Copies installed-package state onto each ApkPackage entry it visits. Built with a
 * PackageUsageStats, it marks the entry installed, compares version codes and takes the APK path.
 * Built with null, it clears both installed flags. Every path returns true.
 */
package com.app.policy;

final class AccessUpdateCallback implements AppFilter {
    final AppPolicyManager owner;
    final PackageUsageStats stats;

    AccessUpdateCallback(AppPolicyManager appPolicyManager, PackageUsageStats packageUsageStats) {
        owner = appPolicyManager;
        stats = packageUsageStats;
    }

    @Override
    public final boolean accept(AppInfo appInfo) {
        ApkPackage apkPackage = (ApkPackage) appInfo;

        if (stats != null) {
            if (apkPackage != null) {
                apkPackage.setInstalledPackage(true);
                // For example, entry version 7 against stats version 8 marks it installed but not
                // the same version.
                apkPackage.setInstalledSameVersion(apkPackage.getVersionCode() == stats.getVersionCode());
                apkPackage.setApkPath(stats.getApkPath());
            }
        }
        else {
            if (apkPackage != null) {
                apkPackage.setInstalledPackage(false);
                apkPackage.setInstalledSameVersion(false);
            }
        }
        return true;
    }
}
