/*
 * The casts require both items to be AppInfo; all the ordering lives in AppSorter.compareDefault.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Sorts by title, then label, version code and version.
 */
final class DefaultOrderComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		return AppSorter.compareDefault((AppInfo) o1, (AppInfo) o2);
	}
}
