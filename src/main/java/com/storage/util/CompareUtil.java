/*
 * Orders two strings while ignoring case, with null first: compareIgnoreCase(null, "a") is -1, and
 * two nulls give 0.
 */
package com.storage.util;

/**
 * Case-insensitive comparison that sorts null before any text.
 */
public final class CompareUtil {

	private CompareUtil() {
	}

	public static int compareIgnoreCase(String first, String second) {
		if (first == null) {
			return second == null ? 0 : -1;
		}
		if (second == null) {
			return 1;
		}
		return first.compareToIgnoreCase(second);
	}
}
