/*
 * Three-way filter on network access, selected through a BitSet with one bit per constant ordinal;
 * markAll selects all three, so evaluate then accepts every app.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on the internet permission. Adjusted means held with 2G/3G or Wi-Fi blocked, NotAdjusted
 * means held with neither blocked, and No means not held.
 */
public enum InternetRule
{
    Adjusted, 
    NotAdjusted, 
    No;
    
    public static void markAll(final BitSet set) {
        set.set(Adjusted.ordinal());
        set.set(NotAdjusted.ordinal());
        set.set(No.ordinal());
    }
    
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // The three cases cover every app, so all bits set accepts everything.
        if (set.get(Adjusted.ordinal()) && set.get(NotAdjusted.ordinal()) && set.get(No.ordinal())) {
            return true;
        }
        boolean matched = false;
        // An empty set accepts none; otherwise the first set value whose check passes accepts.
        for (final InternetRule internetRule : values()) {
            if (!matched) {
                if (set.get(internetRule.ordinal())) {
                    boolean result;
                    switch (internetRule) {
                        case Adjusted: {
                            // Either blocked network is enough for Adjusted.
                            result = (appInfo.hasInternetPermission() && (appInfo.is2G3GBlocked() || appInfo.isWifiBlocked()));
                            break;
                        }
                        case NotAdjusted: {
                            // NotAdjusted needs the permission with both networks open, so no app
                            // satisfies both Adjusted and NotAdjusted.
                            result = (appInfo.hasInternetPermission() && !appInfo.is2G3GBlocked() && !appInfo.isWifiBlocked());
                            break;
                        }
                        // The default branch serves No and ignores the blocked flags.
                        default: {
                            result = !appInfo.hasInternetPermission();
                            break;
                        }
                    }
                    matched = result;
                }
                else {
                    // Example: with Adjusted and No selected, an app holding the permission with
                    // Wi-Fi blocked matches at Adjusted; one holding it with nothing blocked fails
                    // Adjusted, skips NotAdjusted, fails No, and gives false.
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
