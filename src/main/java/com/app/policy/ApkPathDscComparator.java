/*
 * Orders AppInfo entries by getVersion text descending, so empty values go last. Ties still fall
 * back to ascending title, label, version code and version.
 */
package com.app.policy;

import com.storage.util.CompareUtil;
import com.storage.util.TextUtil;

import java.util.Comparator;

final class ApkPathDscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = 0;
		final String p1 = first.getVersion();
		final String p2 = second.getVersion();
		if (TextUtil.isEmpty(p1)) {
			value = TextUtil.isEmpty(p2) ? 0 : -1;
		} else if (TextUtil.isEmpty(p2)) {
			value = 1;
		} else {
			value = CompareUtil.compareIgnoreCase(p1, p2);
		}
		// Only the primary key is negated. For example, a raw -1 for an empty first value becomes
		// 1, which moves that app after non-empty ones.
		value = -value;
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
