package com.app.policy;

/**
 * Named refresh steps; the fifteen constants keep their declaration order as ordinals.
 */
public enum RefreshTask {
	
	refreshInstPkgList,
	refreshInstPkgRunningInfo,
	refreshInstPkgServiceInfo,
	refreshInstPkgWidgetInfo,
	refreshInstPkgBackupXMLList,
	refreshInstPkgBackupApkList,
	refreshInstPkgBackupSysApkList,
	refreshExtPkgBackupXMLList,
	refreshExtPkgBackupApkList,
	refreshExtPkgBackupAppData,
	refreshExtPkgBackupSysApkList,
	refreshExtPkgBackupExists,
	refreshExtPkgInstalled,
	refreshSyncExtPkgFromInstPkg,
	refreshSyncInstPkgFromExtPkg
	
}
