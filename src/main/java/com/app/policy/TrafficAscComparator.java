/*
 * Orders apps by the bytes their uid has moved, reading TrafficStats afresh at each comparison.
 */
package com.app.policy;

import android.net.TrafficStats;

import java.util.Comparator;

/**
 * Sorts by network traffic of the package's uid ascending. Ties fall back to AppSorter.compareDefault.
 */
final class TrafficAscComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		int value = Long.compare(traffic(first), traffic(second));
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}

	/** Bytes received and sent by the uid; 0 where the device does not count them. */
	static long traffic(AppInfo app) {
		long rx = TrafficStats.getUidRxBytes(app.getUid());
		long tx = TrafficStats.getUidTxBytes(app.getUid());
		// TrafficStats returns a negative value (UNSUPPORTED) when it keeps no count, so each part
		// is clamped to 0; rx of -1 and tx of 500 give 500.
		return Math.max(rx, 0) + Math.max(tx, 0);
	}
}
