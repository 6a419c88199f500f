/*
 * Reuses SystemLevelAscComparator.level with the arguments swapped, so level 2 sorts before 1 and
 * 0; equal levels still use the default order on the unswapped pair.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by system level descending: system packages, updated system packages, user packages. Ties fall back to AppSorter.compareDefault.
 */
final class SystemLevelDscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = Integer.compare(SystemLevelAscComparator.level(second), SystemLevelAscComparator.level(first));
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
