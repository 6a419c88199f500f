/*
 * Comparator for AppInfo lists; other element types fail the casts.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by total size (code, data and cache) descending. Ties fall back to AppSorter.compareDefault.
 */
final class FileSizeDscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		// Arguments are swapped for descending order, but ties still go to compareDefault(first,
		// second).
		int value = Long.compare(second.getTotalSize(), first.getTotalSize());
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
