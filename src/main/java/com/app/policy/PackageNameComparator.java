/*
 * Comparator for AppInfo lists; other element types fail the casts.
 */
package com.app.policy;

import com.storage.util.CompareUtil;

import java.util.Comparator;

/**
 * Sorts by package name, ignoring case. Ties fall back to AppSorter.compareDefault.
 */
final class PackageNameComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		// getLabel holds the package name, which processPackage stores with setLabel, not the
		// display label.
		int value = CompareUtil.compareIgnoreCase(first.getLabel(), second.getLabel());
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
