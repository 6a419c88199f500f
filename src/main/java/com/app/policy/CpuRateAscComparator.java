/*
 * CPU rate is compared only when both apps are PackageUsageStats. Otherwise that step yields 0 and
 * the name chain decides.
 */
package com.app.policy;

import com.storage.util.CompareUtil;

import java.util.Comparator;

/**
 * Sorts by the CPU rate (getSpeed) ascending. Ties fall back to title, label, version code and
 * version.
 */
final class CpuRateAscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = 0;
		if (first instanceof PackageUsageStats && second instanceof PackageUsageStats) {
			// Float.compare places a NaN speed after every number.
			value = Float.compare(((PackageUsageStats) first).getSpeed(), ((PackageUsageStats) second).getSpeed());
		}
		if (value != 0) {
			return value;
		}

		value = CompareUtil.compareIgnoreCase(first.getTitle(), second.getTitle());
		if (value == 0) {
			value = CompareUtil.compareIgnoreCase(first.getLabel(), second.getLabel());
			if (value == 0) {
				value = Integer.valueOf(first.getVersionCode()).compareTo(Integer.valueOf(second.getVersionCode()));
				if (value == 0) {
					value = CompareUtil.compareIgnoreCase(first.getVersion(), second.getVersion());
				}
			}
		}
		return value;
	}
}
