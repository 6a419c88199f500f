/*
 * Accepts or rejects an app by whether it matches the search text, checked against a BitSet
 * indexed by constant ordinal. markAll sets both bits, so evaluate passes every app. An empty set
 * passes none.
 */
package com.app.policy;

import java.util.BitSet;

public enum SearchTextRule
{
    Yes, 
    No;
    
    public static void markAll(final BitSet set) {
        set.set(Yes.ordinal());
        set.set(No.ordinal());
    }
    
    public static boolean evaluate(final AppInfo appInfo, final BitSet set) {
        // Both bits set means any app passes, and isMatchSearchText is not called.
        if (set.get(Yes.ordinal()) && set.get(No.ordinal())) {
            return true;
        }
        boolean matched = false;
        // Marked rules are tried in order, Yes before No, stopping at the first fit. With only Yes
        // marked, a non-matching app gives false.
        for (final SearchTextRule searchTextRule : values()) {
            if (!matched) {
                if (set.get(searchTextRule.ordinal())) {
                    boolean result;
                    switch (searchTextRule) {
                        // default handles No, so it accepts exactly the apps that do not match the
                        // search text.
                        default: {
                            result = !appInfo.isMatchSearchText();
                            break;
                        }
                        case Yes: {
                            result = appInfo.isMatchSearchText();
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
