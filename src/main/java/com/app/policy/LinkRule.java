/*
 * Accepts or rejects an app by whether it is linked to SD, checked against a BitSet indexed by
 * constant ordinal. markAll sets both bits, which makes evaluate true for every app. An empty set
 * makes it false for every app.
 */
package com.app.policy;

import java.util.BitSet;

public enum LinkRule
{
    Linked, 
    Unlinked;
    
    public static void markAll(final BitSet set) {
        set.set(Linked.ordinal());
        set.set(Unlinked.ordinal());
    }
    
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // With both bits set the app passes without isLinkedToSD being called.
        if (set.get(Linked.ordinal()) && set.get(Unlinked.ordinal())) {
            return true;
        }
        boolean matched = false;
        // Each marked rule is tested in declaration order until one fits. With only Unlinked
        // marked, an app linked to SD gives false.
        for (final LinkRule linkRule : values()) {
            if (!matched) {
                if (set.get(linkRule.ordinal())) {
                    boolean result;
                    switch (linkRule) {
                        // default covers Unlinked here. Its position before the Linked case does
                        // not change which branch a constant takes.
                        default: {
                            result = !appInfo.isLinkedToSD();
                            break;
                        }
                        case Linked: {
                            result = appInfo.isLinkedToSD();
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
