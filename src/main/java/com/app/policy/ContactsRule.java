/*
 * markAll writes both ordinals, and evaluate answers that with true before looking at the app.
 * Otherwise each value is tested only if its bit is set, Yes against hasContactsPermission and No
 * against its negation, and the first pass ends the loop with true. Example: with both bits clear,
 * every app gives false, since no check ever runs.
 */
package com.app.policy;

import java.util.BitSet;

/**
 * Filter on the contacts permission: Yes accepts apps that hold it, No accepts apps without it.
 */
public enum ContactsRule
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
        // Bit positions are ordinals, so reordering the constants changes the meaning of stored
        // sets.
        for (final ContactsRule contactsRule : values()) {
            if (!matched) {
                if (set.get(contactsRule.ordinal())) {
                    boolean result;
                    switch (contactsRule) {
                        // No reaches this default branch and takes the negated check.
                        default: {
                            result = !appInfo.hasContactsPermission();
                            break;
                        }
                        case Yes: {
                            result = appInfo.hasContactsPermission();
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
