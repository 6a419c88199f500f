/*
 * The BitSet is indexed by ordinal, Yes at 0 and No at 1; markAll fills both, which evaluate
 * answers with true for any app. With one bit set, evaluate returns whether the app's
 * isMarkedAsDoNotKill agrees with that value, walking values() and breaking on the first set value
 * that passes. Example: with only Yes set, an app that isn't marked gives false, as Yes fails and
 * No isn't selected.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on isMarkedAsDoNotKill: Yes accepts apps where it is true, No accepts apps where it is
 * false.
 */
public enum DoNotKillRule
{
    Yes, 
    No;
    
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
        for (final DoNotKillRule doNotKillRule : values()) {
            if (!matched) {
                if (set.get(doNotKillRule.ordinal())) {
                    boolean result;
                    switch (doNotKillRule) {
                        // Only Yes has its own case; No takes this negated check.
                        default: {
                            result = !appInfo.isMarkedAsDoNotKill();
                            break;
                        }
                        case Yes: {
                            result = appInfo.isMarkedAsDoNotKill();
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
