/*
 * Checks an index against a count; both methods give the same answer.
 */
package com.storage.util;

/**
 * Index checks against a count (for example an enum's values().length).
 */
public final class RangeUtil {

	private RangeUtil() {
	}

	public static boolean isInRange(int index, int count) {
		// With count 3 the indices 0, 1 and 2 pass; with count 0 none does.
		return index >= 0 && index < count;
	}

	public static boolean isValidIndex(int index, int count) {
		return isInRange(index, count);
	}
}
