/*
 * Accepts or rejects an app by its backup flag and by whether a backup APK exists, checked against
 * a BitSet of rule ordinals. markAll marks all three rules. evaluate returns true as soon as one
 * marked rule fits the app, and false for an empty set.
 */
package com.app.policy;

import java.util.BitSet;

public enum BackupRule
{
    No, 
    BackupInfo, 
    BackupApk;
    
    public static void markAll(final BitSet set) {
        set.set(BackupInfo.ordinal());
        set.set(BackupApk.ordinal());
        set.set(No.ordinal());
    }
    
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // With every bit set the answer is true without consulting appInfo.
        if (set.get(BackupInfo.ordinal()) && set.get(BackupApk.ordinal()) && set.get(No.ordinal())) {
            return true;
        }
        boolean matched = false;
        // Constants are visited in declaration order, No first, and the loop breaks at the first
        // fit. With only BackupApk marked, a flagged app without an APK gives false.
        for (final BackupRule backupRule : values()) {
            if (!matched) {
                if (set.get(backupRule.ordinal())) {
                    boolean result;
                    switch (backupRule) {
                        case BackupInfo: {
                            // BackupInfo and BackupApk split flagged apps by APK presence, and No
                            // takes the unflagged ones, so each app fits exactly one rule.
                            result = (appInfo.isBackupFlagSet() && !appInfo.hasBackupApk());
                            break;
                        }
                        case BackupApk: {
                            result = (appInfo.isBackupFlagSet() && appInfo.hasBackupApk());
                            break;
                        }
                        default: {
                            result = !appInfo.isBackupFlagSet();
                            break;
                        }
                    }
                    matched = result;
                }
                else {
                    matched = false;
                }
            }
            else {
                matched = true;
            }
            if (matched) {
                break;
            }
        }
        return matched;
    }
}
