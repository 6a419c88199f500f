/*
 * Sorts a list of AppInfo in place by the SortOrder ordinal held in the inherited field value,
 * choosing one comparator per order. render pauses the owning AbstractAppList, holds both this
 * sorter's lock and the list's own lock while sorting, and then resumes the owner. The static
 * helpers hold shared rules for times, default name order, getVersion text and risk scores.
 */
package com.app.policy;

import com.storage.util.CompareUtil;
import com.storage.util.RangeUtil;
import com.storage.util.TextUtil;
import com.a.c.a.controller.ListPresenter;

import java.util.Collections;
import java.util.List;

public final class AppSorter extends ListPresenter {
	public AppSorter(AbstractAppList source) {
		super(source);
	}

	// a zero time counts as missing; zeroFirst puts missing times before the others
	static int compareTimes(long first, long second, boolean zeroFirst) {
		int sign;
		if (zeroFirst) {
			sign = -1;
		} else {
			sign = 1;
		}
		// With zeroFirst true, (0, 5) gives -1, so the missing time goes first; with zeroFirst
		// false it gives 1. (5, 0) gives the opposite sign in each case.
		if (first == 0L) {
			return second == 0L ? 0 : sign * 1;
		}
		if (second == 0L) {
			return sign * -1;
		}
		// Two non-zero times always compare ascending; zeroFirst only affects missing values.
		return Long.valueOf(first).compareTo(Long.valueOf(second));
	}

	/**
	 * Tie-break chain of title, label, version code, then version text; the first non-zero result
	 * wins.
	 */
	static int compareDefault(AppInfo first, AppInfo second) {
		int value = CompareUtil.compareIgnoreCase(first.getTitle(), second.getTitle());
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

	/**
	 * The same empty-first rule that ApkPathAscComparator applies inline, but without its
	 * tie-breaks.
	 */
	static int compareApkPaths(AppInfo first, AppInfo second) {
		String p1 = first.getVersion();
		String p2 = second.getVersion();
		if (TextUtil.isEmpty(p1)) {
			return TextUtil.isEmpty(p2) ? 0 : -1;
		}
		if (TextUtil.isEmpty(p2)) {
			return 1;
		}
		return CompareUtil.compareIgnoreCase(p1, p2);
	}

	/**
	 * Float.compareTo places NaN above every number and -0.0 below 0.0.
	 */
	static int compareScores(AppInfo first, AppInfo second) {
		float s1 = first.getRiskScore();
		float s2 = second.getRiskScore();
		return Float.valueOf(s1).compareTo(Float.valueOf(s2));
	}

	@Override
	public final synchronized void render(List models) {
		// An empty list is left alone, and the owner is never paused for it.
		if (!models.isEmpty()) {
			((AbstractAppList) super.source()).pauseOwner();
			// resumeOwner sits in finally, so it always follows pauseOwner, even if a
			// comparator throws.
			try {
				synchronized (models) {
					// An out-of-range ordinal leaves the list unsorted. ByNameAsc reaches the
					// default branch.
					if (RangeUtil.isValidIndex(value, SortOrder.values().length)) {
						switch (SortOrder.values()[value]) {
						case SystemUpdateFirst:
							Collections.sort(models, new SystemUpdateFirstComparator());
							break;
						case NotInstalledFirst:
							Collections.sort(models, new NotInstalledFirstComparator());
							break;
						case NotBackupFirst:
							Collections.sort(models, new NotBackupFirstComparator());
							break;
						case ByFileSizeAsc:
							Collections.sort(models, new FileSizeAscComparator());
							break;
						case ByFileSizeDsc:
							Collections.sort(models, new FileSizeDscComparator());
							break;
						case ByRAMSizeAsc:
							Collections.sort(models, new RamSizeAscComparator());
							break;
						case ByRAMSizeDsc:
							Collections.sort(models, new RamSizeDscComparator());
							break;
						case ByCPURateAsc:
							Collections.sort(models, new CpuRateAscComparator());
							break;
						case ByCPURateDsc:
							Collections.sort(models, new CpuRateDscComparator());
							break;
						case ByPackageNameAsc:
							Collections.sort(models, new PackageNameComparator());
							break;
						// Descending is produced by an ascending sort followed by a reverse, so
						// equal elements also come out reversed.
						case ByPackageNameDsc:
							Collections.sort(models, new PackageNameComparator());
							Collections.reverse(models);
							break;
						case BySystemLevelAsc:
							Collections.sort(models, new SystemLevelAscComparator());
							break;
						case BySystemLevelDsc:
							Collections.sort(models, new SystemLevelDscComparator());
							break;
						case ByLastUpdateTimeAsc:
							Collections.sort(models, new LastUpdateTimeAscComparator());
							break;
						case ByLastUpdateTimeDsc:
							Collections.sort(models, new LastUpdateTimeDscComparator());
							break;
						case ByApkPathAsc:
							Collections.sort(models, new ApkPathAscComparator());
							break;
						case ByApkPathDsc:
							Collections.sort(models, new ApkPathDscComparator());
							break;
						case ByRiskAsc:
							Collections.sort(models, new RiskAscComparator());
							break;
						case ByRiskDsc:
							Collections.sort(models, new RiskDscComparator());
							break;
						case ByTrafficAsc:
							Collections.sort(models, new TrafficAscComparator());
							break;
						case ByTrafficDsc:
							Collections.sort(models, new TrafficDscComparator());
							break;
						// Reversing after the sort also reverses the order of full ties.
						case ByNameDsc:
							Collections.sort(models, new DefaultOrderComparator());
							Collections.reverse(models);
							break;
						case ByNameAsc:
						default:
							Collections.sort(models, new DefaultOrderComparator());
							break;
						}
					}
				}
			} finally {
				((AbstractAppList) super.source()).resumeOwner();
			}
		}
	}

	@Override
	public final void release() {
		super.release();
	}
}
