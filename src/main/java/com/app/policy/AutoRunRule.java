/*
 * Filters an app by its receiver and autorun state against a set of accepted rules. The BitSet
 * holds one bit per constant, indexed by ordinal. markAll turns every bit on, and evaluate returns
 * true when the app fits at least one marked rule.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Bit positions come from ordinal, so reordering these constants changes the meaning of any
 * existing BitSet.
 */
public enum AutoRunRule
{
    AdjustedAutoRun, 
    NotAdjustedAutoRun, 
    No;
    
    public static void markAll(final BitSet set) {
        set.set(AdjustedAutoRun.ordinal());
        set.set(NotAdjustedAutoRun.ordinal());
        set.set(No.ordinal());
    }
    
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // With all three bits set the app passes without appInfo being read at all.
        if (set.get(AdjustedAutoRun.ordinal()) && set.get(NotAdjustedAutoRun.ordinal()) && set.get(No.ordinal())) {
            return true;
        }
        boolean matched = false;
        // Stops at the first marked rule the app satisfies, and an empty set returns false. With
        // only NotAdjustedAutoRun marked, an app with an unsafe receiver and modified autorun
        // gives false.
        for (final AutoRunRule autoRunRule : values()) {
            if (!matched) {
                if (set.get(autoRunRule.ordinal())) {
                    boolean result;
                    switch (autoRunRule) {
                        case AdjustedAutoRun: {
                            result = (appInfo.isUnsafeReceiver() && appInfo.isAutorunModified());
                            break;
                        }
                        case NotAdjustedAutoRun: {
                            result = (appInfo.isUnsafeReceiver() && !appInfo.isAutorunModified());
                            break;
                        }
                        default: {
                            // No matches any app without an unsafe receiver, whatever its autorun
                            // state.
                            result = !appInfo.isUnsafeReceiver();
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
