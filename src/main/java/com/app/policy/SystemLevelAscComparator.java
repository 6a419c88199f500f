/*
 * Ranks apps by a level from 0 to 2 and breaks ties with the default order.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by system level ascending: user packages, updated system packages, system packages. Ties fall back to AppSorter.compareDefault.
 */
final class SystemLevelAscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = Integer.compare(level(first), level(second));
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}

	static int level(AppInfo app) {
		// Example: a system package with an update gives 1, a system package without one gives 2,
		// and any non-system package gives 0.
		return app.isSystemPackage() ? (app.isUpdatedSystemPackage() ? 1 : 2) : 0;
	}
}
