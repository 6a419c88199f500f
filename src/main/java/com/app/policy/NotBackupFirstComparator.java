/*
 * Comparator for AppInfo lists keyed on isBackupFlagSet.
 */
package com.app.policy;

import java.util.Comparator;

/**
 * Packages without a backup first. Ties fall back to AppSorter.compareDefault.
 */
final class NotBackupFirstComparator implements Comparator {
	@Override
	public final int compare(Object o1, Object o2) {
		AppInfo first = (AppInfo) o1;
		AppInfo second = (AppInfo) o2;
		// Boolean.compare orders false before true, which puts entries without the backup flag
		// first.
		int value = Boolean.compare(first.isBackupFlagSet(), second.isBackupFlagSet());
		return value != 0 ? value : AppSorter.compareDefault(first, second);
	}
}
