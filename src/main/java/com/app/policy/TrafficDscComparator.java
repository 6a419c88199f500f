/*
 * Swaps the arguments to TrafficAscComparator.traffic, so the uid with more bytes comes first;
 * equal totals use the default order on the unswapped pair.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by network traffic of the package's uid descending. Ties fall back to AppSorter.compareDefault.
 */
final class TrafficDscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = Long.compare(TrafficAscComparator.traffic(second), TrafficAscComparator.traffic(first));
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
