/*
 * Filters apps by whether they hold the phone state permission, using a BitSet indexed by the
 * constants' ordinals. markAll fills the set so that every app passes. evaluate accepts an app
 * when the check of any set constant holds for it.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on the phone state permission: Yes accepts apps that hold it, No accepts apps without it.
 */
public enum PhoneStateRule
{
    Yes, 
    No;
    
    /**
     * Sets both bits, which is the state in which evaluate accepts every app.
     */
    public static void markAll(final BitSet set) {
        set.set(Yes.ordinal());
        set.set(No.ordinal());
    }
    
    /**
     * Example: with only No set and an app that holds the permission, Yes is skipped because its
     * bit is clear and No's check gives !true, so false is returned.
     */
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // Both bits set accepts every app; an empty set accepts none.
        if (set.get(Yes.ordinal()) && set.get(No.ordinal())) {
            return true;
        }
        boolean matched = false;
        // The loop stops at the first set value whose check passes.
        for (final PhoneStateRule phoneStateRule : values()) {
            if (!matched) {
                if (set.get(phoneStateRule.ordinal())) {
                    boolean result;
                    switch (phoneStateRule) {
                        default: {
                            result = !appInfo.hasPhoneStatePermission();
                            break;
                        }
                        case Yes: {
                            result = appInfo.hasPhoneStatePermission();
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
