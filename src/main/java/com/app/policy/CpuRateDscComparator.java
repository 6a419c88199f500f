/*
 * Example: speeds 2.5 and 4.0 give a positive result, so the 4.0 item sorts first. If either item
 * is a plain AppInfo, only the default order applies.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by CPU rate descending; only PackageUsageStats have it. Ties fall back to AppSorter.compareDefault.
 */
final class CpuRateDscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = 0;
		if (first instanceof PackageUsageStats && second instanceof PackageUsageStats) {
			// The arguments are swapped in Float.compare to make the order descending.
			value = Float.compare(((PackageUsageStats) second).getSpeed(), ((PackageUsageStats) first).getSpeed());
		}
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
