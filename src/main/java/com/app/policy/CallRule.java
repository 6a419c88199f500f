/*
 * The selection is stored as ordinal bits, bit 0 for Yes and bit 1 for No; markAll turns on both
 * so evaluate takes its accept-all shortcut. Otherwise evaluate checks the values in declaration
 * order and breaks on the first set one that passes. Example: with only Yes set, an app holding
 * the call permission gives true on the first pass, without checking No.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on the call permission: Yes accepts apps that hold it, No accepts apps without it.
 */
public enum CallRule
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
        for (final CallRule callRule : values()) {
            if (!matched) {
                if (set.get(callRule.ordinal())) {
                    boolean result;
                    switch (callRule) {
                        default: {
                            result = !appInfo.hasCallPermission();
                            break;
                        }
                        case Yes: {
                            result = appInfo.hasCallPermission();
                            break;
                        }
                    }
                    matched = result;
                }
                else {
                    // A clear bit never matches, whatever the app holds.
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
