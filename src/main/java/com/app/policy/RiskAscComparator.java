/*
 * Orders apps in AppSorter.compareScores order and uses the default order only when compareScores
 * returns 0.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by risk score ascending. Ties fall back to AppSorter.compareDefault.
 */
final class RiskAscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = AppSorter.compareScores(first, second);
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
