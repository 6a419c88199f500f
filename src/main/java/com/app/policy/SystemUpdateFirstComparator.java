/*
 * Puts updated system packages before all other packages.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Updated system packages first. Ties fall back to AppSorter.compareDefault.
 */
final class SystemUpdateFirstComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		// Negation turns an updated package into false, and Boolean.compare ranks false before
		// true: (false, true) gives a negative value, so the updated one sorts first.
		int value = Boolean.compare(!first.isUpdatedSystemPackage(), !second.isUpdatedSystemPackage());
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
