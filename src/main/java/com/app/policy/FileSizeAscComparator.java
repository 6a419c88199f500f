/*
 * Comparator for sorting lists of AppInfo entries; any other element type fails the casts with
 * ClassCastException.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by total size (code, data and cache) ascending. Ties fall back to AppSorter.compareDefault.
 */
final class FileSizeAscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		// Long.compare avoids subtraction overflow.
		int value = Long.compare(first.getTotalSize(), second.getTotalSize());
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
