/*
 * Comparator for AppInfo lists, reading the last update time from getPackageSize, where
 * processPackage stores it.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by last update time descending, unknown times last. Ties fall back to AppSorter.compareDefault.
 */
final class LastUpdateTimeDscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		// Swapped arguments give descending order; ties keep the ascending tie-break.
		int value = AppSorter.compareTimes(second.getPackageSize(), first.getPackageSize(), true);
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
