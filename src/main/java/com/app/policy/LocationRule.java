/*
 * Two-value filter on hasLocationPermission; markAll selects both bits, one per constant ordinal,
 * and evaluate checks an app against the selection.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on the location permission: Yes accepts apps that hold it, No accepts apps without it.
 */
public enum LocationRule
{
    Yes, 
    No;
    
    /**
     * With both selected, evaluate returns true before looking at the app.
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
        for (final LocationRule locationRule : values()) {
            if (!matched) {
                if (set.get(locationRule.ordinal())) {
                    boolean result;
                    switch (locationRule) {
                        // No is handled by the default branch; the switch still routes Yes to its
                        // own case.
                        default: {
                            result = !appInfo.hasLocationPermission();
                            break;
                        }
                        case Yes: {
                            result = appInfo.hasLocationPermission();
                            break;
                        }
                    }
                    matched = result;
                }
                else {
                    // Skipped values leave matched false; for example, with only Yes selected an
                    // app lacking the permission is rejected and one holding it is accepted.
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
