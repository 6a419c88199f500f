/*
 * setAll marks both values, so evaluate answers true at once. Otherwise the loop visits Yes, then
 * No, and remembers only whether the value just checked matched.
 */
package com.app.policy;

import java.util.BitSet;

public enum BookmarkRule {
	
	Yes, No;

	public static void setAll(BitSet bitset) {
		bitset.set(Yes.ordinal());
		bitset.set(No.ordinal());
	}

	/**
	 * Bits are indexed by ordinal. Returns true when any selected value matches: Yes when
	 * hasBookmarkPermission() holds, No when it doesn't. An empty set gives false.
	 */
	public static boolean evaluate(AppInfo appinfo, BitSet bitset) {
		if (bitset.get(Yes.ordinal()) && bitset.get(No.ordinal()))
			return true;
		else {
			BookmarkRule[] rules = values();
			int i = rules.length;
			boolean flag = false;
			// Example: only Yes set and an app with the permission: pass one sets flag, and pass
			// two returns true at its top.
			for (int j = 0; j < i; j++) {
				BookmarkRule rule = rules[j];
				// A match on the previous value returns here.
				if (flag)
					return true;
				if (bitset.get(rule.ordinal())) {
					boolean flag1 = false;
					switch (rule) {
					case Yes:
						flag1 = appinfo.hasBookmarkPermission();
						break;
					default:
						flag1 = !appinfo.hasBookmarkPermission();
						break;
					}
					if (flag1) {
						flag = true;
						continue;
					}
				}
				flag = false;
			}

			return flag;
		}
	}

}
