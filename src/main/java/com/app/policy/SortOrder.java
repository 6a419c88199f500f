/*
 * AppSorter.render selects these by ordinal, so reordering the constants changes which stored
 * value picks which order.
 */
package com.app.policy;

public enum SortOrder {
	ByNameAsc, ByNameDsc,
	ByFileSizeAsc, ByFileSizeDsc,
	ByRAMSizeAsc, ByRAMSizeDsc,
	ByCPURateAsc, ByCPURateDsc,
	ByPackageNameAsc, ByPackageNameDsc,
	BySystemLevelAsc, BySystemLevelDsc,
	ByLastUpdateTimeAsc, ByLastUpdateTimeDsc,
	ByApkPathAsc, ByApkPathDsc,
	ByRiskAsc, ByRiskDsc,
	ByTrafficAsc, ByTrafficDsc,
	SystemUpdateFirst, NotInstalledFirst,
	NotBackupFirst;
}
