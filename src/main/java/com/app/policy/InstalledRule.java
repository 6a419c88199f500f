/*
 * Filter on installation state: markAll selects both constants in the BitSet, one bit per ordinal,
 * and evaluate tests an app against the selected ones.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on isInstalledPackage: Yes accepts apps where it is true, No accepts apps where it is
 * false.
 */
public enum InstalledRule
{
    Yes, 
    No;
    
    /**
     * Selecting both makes evaluate accept every app without reading the app.
     */
    public static void markAll(final BitSet set) {
        set.set(Yes.ordinal());
        set.set(No.ordinal());
    }
    
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // Both bits set accepts every app; an empty set accepts none.
        if (set.get(Yes.ordinal()) && set.get(No.ordinal())) {
            return true;
        }
        boolean matched = false;
        // The loop stops at the first set value whose check passes.
        for (final InstalledRule installedRule : values()) {
            if (!matched) {
                if (set.get(installedRule.ordinal())) {
                    boolean result;
                    switch (installedRule) {
                        // The default branch serves No; Yes still matches its own label, though it
                        // is written later.
                        default: {
                            result = !appInfo.isInstalledPackage();
                            break;
                        }
                        case Yes: {
                            result = appInfo.isInstalledPackage();
                            break;
                        }
                    }
                    matched = result;
                }
                else {
                    // An unselected value keeps matched false and the loop moves on; for example,
                    // with only No selected an installed app gives false and a missing one gives
                    // true.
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
