/*
 * Holds what is known about one Android package: names, paths, version, sizes, an optional icon
 * source and a BitSet of AppFlag bits. Nearly every boolean query and marker reads or writes one
 * bit through hasFlag and setFlag, with the AppFlag ordinal as the bit index. The install location
 * is packed into two adjacent flag bits instead of a field. The grouped has...Permission checks
 * read permission flags, and getRiskScore combines those checks into one number. reset returns the
 * object to empty defaults, and release also drops the bit set, so no flag method may be called
 * after release.
 */
package com.app.policy;

import android.content.pm.ApplicationInfo;

import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;
import com.app.base.data.types.PreferenceMode;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import java.util.BitSet;
import java.util.HashMap;

public class AppInfo implements Releasable {		
	private long installTime;

	/**
	 * packageSize is tracked apart from the code, data and cache sizes, and getTotalSize does not
	 * include it.
	 */
	private long packageSize;
	private long codeSize;
	private long dataSize;
	private long cacheSize;
	
	private ImageSource source = null;
	private String packageName = null;
	private String label = null;
	/**
	 * A uid of -1 means no uid has been assigned, and reset restores this value.
	 */
	private int uid = -1;
	private String apkPath = null;
	private String odexPath = null;
	private String version = null;
	private String dataDir = null;
	
	private int versionCode = 0;
	
	private Object userData = null;
	
	/**
	 * Holds one bit per AppFlag at the flag's ordinal. The constructor size is only an initial
	 * capacity because BitSet grows, and reordering the AppFlag constants changes which bit each
	 * name reads.
	 */
	private BitSet flags = new BitSet(AppFlag.values().length);
	
	/**
	 * Maps an exact, case-sensitive permission name to the AppFlag that records it. A permission
	 * missing from this table has no flag, so the permission checks below never see it.
	 */
	static final HashMap permissionByName = new HashMap();
	
	static {
		permissionByName.put("android.permission.ACCESS_COARSE_LOCATION", AppFlag.PERMISSION_ACCESS_COARSE_LOCATION);
		permissionByName.put("android.permission.ACCESS_FINE_LOCATION", AppFlag.PERMISSION_ACCESS_FINE_LOCATION);
		permissionByName.put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", AppFlag.PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS);
		permissionByName.put("android.permission.ACCESS_MOCK_LOCATION", AppFlag.PERMISSION_ACCESS_MOCK_LOCATION);
		permissionByName.put("android.permission.INTERNET", AppFlag.PERMISSION_INTERNET);
		permissionByName.put("android.permission.ACCESS_NETWORK_STATE", AppFlag.PERMISSION_ACCESS_NETWORK_STATE);
		permissionByName.put("android.permission.CAMERA", AppFlag.PERMISSION_CAMERA);
		permissionByName.put("android.permission.GET_ACCOUNTS", AppFlag.PERMISSION_GET_ACCOUNTS);
		permissionByName.put("android.permission.MANAGE_ACCOUNTS", AppFlag.PERMISSION_MANAGE_ACCOUNTS);
		permissionByName.put("android.permission.ACCOUNT_MANAGER", AppFlag.PERMISSION_ACCOUNT_MANAGER);
		permissionByName.put("android.permission.AUTHENTICATE_ACCOUNTS", AppFlag.PERMISSION_AUTHENTICATE_ACCOUNTS);
		permissionByName.put("android.permission.READ_CONTACTS", AppFlag.PERMISSION_READ_CONTACTS);
		permissionByName.put("android.permission.WRITE_CONTACTS", AppFlag.PERMISSION_WRITE_CONTACTS);
		permissionByName.put("com.android.browser.permission.READ_HISTORY_BOOKMARKS", AppFlag.PERMISSION_READ_HISTORY_BOOKMARKS);
		permissionByName.put("com.android.browser.permission.WRITE_HISTORY_BOOKMARKS", AppFlag.PERMISSION_WRITE_HISTORY_BOOKMARKS);
		permissionByName.put("android.permission.WRITE_SECURE_SETTINGS", AppFlag.PERMISSION_WRITE_SECURE_SETTINGS);
		permissionByName.put("android.permission.READ_PHONE_STATE", AppFlag.PERMISSION_READ_PHONE_STATE);
		permissionByName.put("android.permission.CALL_PHONE", AppFlag.PERMISSION_CALL_PHONE);
		permissionByName.put("android.permission.CALL_PRIVILEGED", AppFlag.PERMISSION_CALL_PRIVILEGED);
		permissionByName.put("android.permission.RECEIVE_MMS", AppFlag.PERMISSION_RECEIVE_MMS);
		permissionByName.put("android.permission.RECEIVE_SMS", AppFlag.PERMISSION_RECEIVE_SMS);
		permissionByName.put("android.permission.RECEIVE_WAP_PUSH", AppFlag.PERMISSION_RECEIVE_WAP_PUSH);
		permissionByName.put("android.permission.SEND_SMS", AppFlag.PERMISSION_SEND_SMS);
		permissionByName.put("android.permission.WRITE_SMS", AppFlag.PERMISSION_WRITE_SMS);
	}

	/**
	 * The constructor calls resetFlags so the two location bits already encode
	 * PreferenceMode.unknown before any setter runs.
	 */
	public AppInfo(String packageName, String label, int versionCode) {
		source = null;
		this.packageName = packageName;
		this.label = label;
		this.versionCode = versionCode;
		resetFlags();
	}
	
	/**
	 * Returns false when either argument is null or when anything in the parse throws. A thrown
	 * exception is logged with its localized message and is never passed on to the caller.
	 */
	public static boolean applyVisitor(ManifestReader reader, AppInfo info) {
		boolean result = false;
		if(reader == null || info == null) return result;
		try {
			ManifestParser parser = new ManifestParser(info);
			// The reader drives the parser, which was built around info. The result comes from the
			// parser's own isValid verdict, not from whether parse returned normally.
			reader.parse(parser);
						
			result = parser.isValid();
			parser.release();
		} catch (Exception e) {
			Logger.error(AppInfo.class, e.getLocalizedMessage());
		}
		
		return result;
	}
		
	/**
	 * Clearing the whole bit set also clears the location bits, so setInstallLocation must run
	 * afterwards to make getInstallLocation report unknown instead of whatever ordinal zero maps
	 * to.
	 */
	private void resetFlags() {
		flags.clear();
		setInstallLocation(PreferenceMode.unknown);
	}
	
	/**
	 * Each of these tests one bit of ApplicationInfo.flags.
	 */
	public static boolean isSystemApp(int flags) {
		return (flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	
	public static boolean isPersistentApp(int flags) {
		return (flags & ApplicationInfo.FLAG_PERSISTENT) != 0;
	}
	
	public static boolean isUpdatedSystemApp(int flags) {
		return (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}
	
	public static boolean isOnExternalStorage(int flags) {
		return (flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
	}
			
	public static boolean isMatchingPath(String path) {
		// The match pattern is kept hex-encoded in ApkConstants and is converted to bytes on every
		// call, and path is searched for it as a byte sequence.
		return TextUtil.contains(path, TextUtil.hexToBytes(ApkConstants.encodedPathPattern));
	}
	
	// Weighted sum of the permission factors, scaled by the exposure score, plus the base risk.
	public final float getRiskScore() {
		// The result is score times risk plus base. Example: call permission, internet and
		// contacts give score 1 + 3 = 4, base 0.3 and risk 0.03, so the result is 4 × 0.03 + 0.3 =
		// 0.42.
		float score = 0.0f;
		float base = 0.0f;
		float risk = 0.0f;
		
		if(hasCallPermission()) {
			// This is a plain assignment because it is the first term to touch score, and score is
			// still zero here.
			score = 1.0f;
			base += 0.3f;
		}
		
		if(hasSmsPermission()) {
			score += 0.5;
			base += 0.1;
			// RECEIVE_SMS adds to base only when send or write SMS is also held. Receive alone
			// does not enter the sms branch at all.
			if(hasFlag(AppFlag.PERMISSION_RECEIVE_SMS)) base += 0.1;
		}
		
		if(hasInternetPermission()) {
			score += 3.0f;
		}
		
		// The unsafe-receiver bonus applies only when call, SMS or internet already raised score.
		// The small threshold tests for "nonzero" without relying on exact float equality.
		if(score > 0.0001f) {
			if(hasFlag(AppFlag.IsUnSafeReceiver)) score += 0.5f;
		}
		
		if(hasContactsPermission()) risk += 0.03f;
		if(hasCameraPermission()) risk += 0.03;
		if(hasLocationPermission()) {
			if(hasFlag(AppFlag.PERMISSION_ACCESS_FINE_LOCATION)) risk += 0.015;
			else risk += 0.01;
		}
		if(hasAccountPermission()) risk += 0.015;
		if(hasBookmarkPermission()) risk += 0.005;
		
		if(hasAdLibrary()) risk += 0.004;
		
		if(hasPhoneStatePermission()) risk += 0.001;
		
		// When none of the risk permissions or ad flags are set, risk is 0 and the result falls
		// back to base alone. Example: SMS send only gives 0.5 × 0 + 0.1 = 0.1.
		score *= risk;
		score += base;
		
		return score;
	}
	
	/**
	 * Sets or clears the bit at the flag's ordinal. Every flag query and marker method in this
	 * class goes through this call and hasFlag.
	 */
	public final void setFlag(AppFlag f, boolean b) {
		if(b) flags.set(f.ordinal());
		else flags.clear(f.ordinal());
		
	}
	
	public final boolean hasFlag(AppFlag f) {
		return flags.get(f.ordinal());
	}
	
	// The install location ordinal is kept as two bits, lowest bit first, starting at OrignalInstallLocationTypeLow.
	public final void setInstallLocation(PreferenceMode location) {
		// Only ordinals 0 to 3 survive the round trip. Example: ordinal 2 clears the low bit (2 &
		// 1 = 0), halves to 1, then sets the high bit. An ordinal of 4 or more loses its upper
		// bits.
		int storage = location.ordinal();
		int start = AppFlag.OrignalInstallLocationTypeLow.ordinal();
		int end = start + 2;
		// This relies on the high-bit flag being declared directly after
		// OrignalInstallLocationTypeLow in AppFlag, since it is found by ordinal + 1.
		for(int i = start; i < end; i++) {
			boolean bSet = (storage & 0x0001) != 0;
			setFlag(AppFlag.values()[i], bSet);
			storage /= 2;
		}
	}
	
	public final PreferenceMode getInstallLocation() {
		int storage = 0;
		int start = AppFlag.OrignalInstallLocationTypeLow.ordinal();
		int end = start + 2;
		// The loop walks from the high bit down and doubles before each add. Example: high bit set
		// and low bit clear give 0 × 2 + 1 = 1, then 1 × 2 + 0 = 2.
		for(int i = end - 1; i >= start; i--) {
			storage *= 2;
			if(hasFlag(AppFlag.values()[i])) storage += 1;
		}
		// If the two bits form a number of at least PreferenceMode.values().length, this index
		// throws ArrayIndexOutOfBoundsException.
		return PreferenceMode.values()[storage];
	}
	
	public final boolean hasValidPath() {
		// getApkPath never returns null, so the matcher receives an empty string when no path is
		// known.
		return isMatchingPath(getApkPath());
	}
	
	public final boolean isAppInfoReady() {
		return hasFlag(AppFlag.IsAppInfoReady);
	}
				
	public final boolean isRunning() {
		// Any of the three running bits is enough. RunState.matches relies on this combined test.
		return hasFlag(AppFlag.IsRunningApp) || hasFlag(AppFlag.IsRunningSvr) || hasFlag(AppFlag.IsRunningWidget);
	}
		
	public final boolean isInstalledPackage() {
		return hasFlag(AppFlag.IsInstalledPackage);
	}
	public final synchronized boolean isSystemPackage() {
		return hasFlag(AppFlag.IsSystemPackage);
	}
	
	public final boolean hasAndroidManifest() {
		return hasFlag(AppFlag.InfoReadyFlag_AndroidManifestXml);
	}
	
	public final boolean hasPackageConfig() {
		return hasFlag(AppFlag.InfoReadyFlag_PackageConfig);
	}
	
	public final boolean isAutorunModified() {
		return hasFlag(AppFlag.IsAutorunModified);
	}
	
	public final boolean isUpdatedSystemPackage() {
		return hasFlag(AppFlag.IsUpdatedSystemPackage);
	}
		
	public final boolean hasPackageIcon() {
		return hasFlag(AppFlag.InfoReadyFlag_PackageIcon);
	}
	
	public final boolean hasPackageLabel() {
		return hasFlag(AppFlag.InfoReadyFlag_PackageLabel);
	}
	
	public final boolean hasLastUpdateDate() {
		return hasFlag(AppFlag.InfoReadyFlag_LastUpdateDate);
	}
	
	public final boolean hasPackageSize() {
		return hasFlag(AppFlag.InfoReadyFlag_PackageSize);
	}
	
	public final boolean hasPackageSignature() {
		return hasFlag(AppFlag.InfoReadyFlag_PackageSignature);
	}
	
	public final boolean needsDatabaseUpdate() {
		return hasFlag(AppFlag.NeedUpdateDatabase);
	}
	
	public final boolean hasBackupApk() {
		return hasFlag(AppFlag.BackupApkExistFlag);
	}
	
	public final boolean hasBackupOdex() {
		return hasFlag(AppFlag.BackupOdexExistFlag);
	}
	
	public final boolean isBackupFlagSet() {
		return hasFlag(AppFlag.BackupFlag);
	}
	
	public final void setBackupFlag() {
		setFlag(AppFlag.BackupFlag, true);
	}
	
	public final boolean isPackageDisabled() {
		return hasFlag(AppFlag.IsPackageDisabled);
	}
	
	public final boolean isWifiBlocked() {
		return hasFlag(AppFlag.IsWifiBlocked);
	}
	
	public final boolean is2G3GBlocked() {
		return hasFlag(AppFlag.Is2G3GBlocked);
	}
	
	public final void setNotRemove() {
		setFlag(AppFlag.MarkedNotRemove, true);
	}
	
	public final boolean isUnsafeReceiver() {
		return hasFlag(AppFlag.IsUnSafeReceiver);
	}
	
	public final boolean isWidget() {
		return hasFlag(AppFlag.IsWidget);
	}
	
	public final boolean isRunningWidget() {
		return hasFlag(AppFlag.IsRunningWidget);
	}
	
	
	public final void setWidget(boolean isWidget) {
		setFlag(AppFlag.IsWidget, isWidget);
	}
	
	public synchronized long getReportedSize() {
		return 0L;
	}
	
	public final boolean isWallpaper() {
		return hasFlag(AppFlag.IsWallpaper);
	}			

	public final boolean isSelected() {
		return hasFlag(AppFlag.IsSelected);
	}
	
	public final boolean isHomeLauncher() {
		return hasFlag(AppFlag.IsHomeLauncher);
	}
	
	public final boolean isLinkedToSD() {
		return hasFlag(AppFlag.IsLinkedToSD);
	}
	
	public final boolean isMatchSearchText() {
		return hasFlag(AppFlag.MatchSearchText);
	}
	
	public final boolean isOnSDCard() {
		// Both conditions are decided outside this class, by PackageScope and StorageLocation
		// reading this object. canMoveToSD below uses the same scope test with a different
		// location.
		return PackageScope.checkScope(this, PackageScope.UserPackage) &&
			   StorageLocation.checkLocation(this, StorageLocation.SDCard);
	}
	
	public final boolean canMoveToSD() {
		return PackageScope.checkScope(this, PackageScope.UserPackage) &&
			   StorageLocation.checkLocation(this, StorageLocation.PhoneCanMoveToSD);
	}
	
	public final boolean canBeUninstalled() {
		// A system package can be uninstalled only when it is an updated system package, and a
		// private package can never be. Example: system plus updated plus not private gives true,
		// while a non-system private package gives false.
		return (isSystemPackage()? hasFlag(AppFlag.IsUpdatedSystemPackage) : true)
				&& !hasFlag(AppFlag.IsPrivatePackage);
	}
		
	public final boolean hasInternetPermission() {
		return hasFlag(AppFlag.PERMISSION_INTERNET);
	}
	
	public final boolean hasCallPermission() {
		return hasFlag(AppFlag.PERMISSION_CALL_PHONE) || hasFlag(AppFlag.PERMISSION_CALL_PRIVILEGED);
	}
	
	public final boolean hasBookmarkPermission() {
		return hasFlag(AppFlag.PERMISSION_READ_HISTORY_BOOKMARKS) || hasFlag(AppFlag.PERMISSION_WRITE_HISTORY_BOOKMARKS);
	}
	
	public final boolean hasAccountPermission() {
		return hasFlag(AppFlag.PERMISSION_GET_ACCOUNTS) || hasFlag(AppFlag.PERMISSION_MANAGE_ACCOUNTS) || hasFlag(AppFlag.PERMISSION_ACCOUNT_MANAGER) || hasFlag(AppFlag.PERMISSION_AUTHENTICATE_ACCOUNTS);
	}
	
	public final boolean hasCameraPermission() {
		return hasFlag(AppFlag.PERMISSION_CAMERA);
	}
	
	public final boolean hasContactsPermission() {
		return hasFlag(AppFlag.PERMISSION_READ_CONTACTS) || hasFlag(AppFlag.PERMISSION_WRITE_CONTACTS);
	}
	
	public final boolean hasPhoneStatePermission() {
		return hasFlag(AppFlag.PERMISSION_READ_PHONE_STATE);
	}
	
	public final boolean hasLocationPermission() {
		return hasFlag(AppFlag.PERMISSION_ACCESS_COARSE_LOCATION) || hasFlag(AppFlag.PERMISSION_ACCESS_FINE_LOCATION) || hasFlag(AppFlag.PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS) || hasFlag(AppFlag.PERMISSION_ACCESS_MOCK_LOCATION);
	}
			
	private boolean hasSmsPermission() {
		// Covers send and write SMS only. RECEIVE_SMS is handled separately in getRiskScore and in
		// hasSmsReceivePermission.
		return hasFlag(AppFlag.PERMISSION_SEND_SMS) || hasFlag(AppFlag.PERMISSION_WRITE_SMS);
	}
	
	public final boolean hasSmsReceivePermission() {
		// True for receive, send or write SMS, so it is broader than hasSmsPermission.
		return hasFlag(AppFlag.PERMISSION_RECEIVE_SMS) || hasSmsPermission();
	}
	
	public final boolean hasAdLibrary() {
		return hasFlag(AppFlag.HasADMOB)||hasFlag(AppFlag.HasADMM)||hasFlag(AppFlag.HasADWhril)||hasFlag(AppFlag.HasADZest)
			 ||hasFlag(AppFlag.HasADYOUMI)||hasFlag(AppFlag.HasADWaps)||hasFlag(AppFlag.HasADWooBoo)||hasFlag(AppFlag.HasADCasee)
			 ||hasFlag(AppFlag.HasADWiYun)||hasFlag(AppFlag.HasADYiChuanMei)||hasFlag(AppFlag.HasADGuoHead)||hasFlag(AppFlag.HasADYiDong)
			 ||hasFlag(AppFlag.HasADMoBus)||hasFlag(AppFlag.HasADDOMOB)||hasFlag(AppFlag.HasADMOGO)||hasFlag(AppFlag.HasADWO);
	}
		
	public final boolean isExcludedPackage() {
		// The exclusion test is made on the label, not on the package name.
		return ApkConstants.isExcludedPackage(getLabel());
	}
	
	
	public final boolean isStoredInSDCard() {
		return hasFlag(AppFlag.IsStoreInSDCard);
	}
	
	public final boolean isRunningApp() {
		return hasFlag(AppFlag.IsRunningApp);
	}
	
	public final boolean isRunningSvr() {
		return hasFlag(AppFlag.IsRunningSvr);
	}		
	
	public final boolean isInternalOnly() {
		// True only when the package is neither an updated system package, nor stored on the SD
		// card, nor private.
		return !hasFlag(AppFlag.IsUpdatedSystemPackage) && !hasFlag(AppFlag.IsStoreInSDCard) && !hasFlag(AppFlag.IsPrivatePackage);
	}
	
	/**
	 * The APK can be copied without root: it is not a private (forward-locked) package.
	 */
	public final boolean isDirectCopyAllowed() {
		return !hasFlag(AppFlag.IsPrivatePackage);
	}
	
	public final boolean isUpdatedOrPrivate() {
		return hasFlag(AppFlag.IsUpdatedSystemPackage) || hasFlag(AppFlag.IsPrivatePackage);
	}
			
	public final boolean isProcess() {
		return hasFlag(AppFlag.IsProcess);
	}
	
	public final boolean isService() {
		return hasFlag(AppFlag.IsService);
	}
		
	public final void markProcess() {
		setFlag(AppFlag.IsProcess, true);
	}

	public final void markService() {
		setFlag(AppFlag.IsService, true);
	}
	
	public final void markWallpaper() {
		setFlag(AppFlag.IsWallpaper, true);
	}
	
	public final void markApplication() {
		setFlag(AppFlag.IsApplication, true);
	}
	
	public final void markPrivatePackage() {
		setFlag(AppFlag.IsPrivatePackage, true);
	}
	
	public final boolean isMarkedAsDoNotKill() {
		return hasFlag(AppFlag.MarkedAsDoNotKill);
	}
	
	public final boolean isMarkedAsForceKill() {
		return hasFlag(AppFlag.MarkedAsForceKill);
	}
	
	public final boolean isMarkedNotMoveToSD() {
		return hasFlag(AppFlag.MarkedNotMoveToSD);
	}
	
	public final boolean isMarkedNotRemove() {
		return hasFlag(AppFlag.MarkedNotRemove);
	}
						
	public final void setAndroidPackage() {
		setFlag(AppFlag.IsAndroidPackage, true);
	}
	
	public final synchronized void setSystemPackage(boolean isSystemPackageFlag) {		
		setFlag(AppFlag.IsSystemPackage, isSystemPackageFlag);
	}
	
	public final void setUpdatedSystemPackage(boolean isUpdatedSystemPackageFlag) {		
		setFlag(AppFlag.IsUpdatedSystemPackage, isUpdatedSystemPackageFlag);
	}
	
	public final void setAutorunModified(boolean isAutorunModifiedFlag) {
		setFlag(AppFlag.IsAutorunModified, isAutorunModifiedFlag);
	}
	
	public final void setInstalledPackage(boolean isInstalledPackageFlag) {		
		setFlag(AppFlag.IsInstalledPackage, isInstalledPackageFlag);
	}
	
	public final void setInstalledSameVersion(boolean isInstalledSameVersionFlag) {		
		setFlag(AppFlag.IsInstalledPackageSameVersion, isInstalledSameVersionFlag);
	}
	
	public final void setPackageDisabled(boolean isPackageDisabledFlag) {		
		setFlag(AppFlag.IsPackageDisabled, isPackageDisabledFlag);
	}
	
	public final void setWifiBlocked(boolean isWifiBlockedFlag) {		
		setFlag(AppFlag.IsWifiBlocked, isWifiBlockedFlag);
	}
	
	public final void set2G3GBlocked(boolean is2G3GBlockedFlag) {		
		setFlag(AppFlag.Is2G3GBlocked, is2G3GBlockedFlag);
	}
	
	public final void setNotMoveToSD(boolean flag) {
		setFlag(AppFlag.MarkedNotMoveToSD, flag);
	}
	
	public final void setForceKill(boolean flag) {
		setFlag(AppFlag.MarkedAsForceKill, flag);
	}
	
	public final void setDoNotKill(boolean flag) {
		setFlag(AppFlag.MarkedAsDoNotKill, flag);
	}
	
	public final void setHomeLauncher() {
		setFlag(AppFlag.IsHomeLauncher, true);
	}
	
	public final void setSelected(boolean flag) {
		setFlag(AppFlag.IsSelected, flag);
	}
	
	public final void setLinkedToSD(boolean flag) {
		setFlag(AppFlag.IsLinkedToSD, flag);
	}
		
	public final void setPersistent(boolean flag) {
		setFlag(AppFlag.IsPersistent, flag);
	}
	
	public final void setStoredInSDCard(boolean flag) {
		setFlag(AppFlag.IsStoreInSDCard, flag);
	}
	
	public final void setDataDir(String dataDir) {
		this.dataDir = dataDir;
	}
	
	public final void setPackageNameRaw(String name) {
		this.packageName = name;
	}
	
	public final void setPackageName(String name) {
		this.packageName = name;
	}
		
	public final int getUid() {
		return uid;
	}
	
	public final void setUid(int uid) {
		this.uid = uid;
	}
	
	public final void setInstallTime(long time) {
		this.installTime = time;
	}
	
	public final void setAppInfoReady(boolean flag) {
		setFlag(AppFlag.IsAppInfoReady, flag);
	}
	
	public final void setAndroidManifestReady() {
		setFlag(AppFlag.InfoReadyFlag_AndroidManifestXml, true);
	}
	
	public final void setPackageConfigReady() {
		setFlag(AppFlag.InfoReadyFlag_PackageConfig, true);
	}
	
	public final void setBackupApkExist(boolean flag) {
		setFlag(AppFlag.BackupApkExistFlag, flag);
	}
	
	public final void setBackupOdexExist(boolean flag) {
		setFlag(AppFlag.BackupOdexExistFlag, flag);
	}
	
	public final void setNeedUpdateDatabase(boolean flag) {
		setFlag(AppFlag.NeedUpdateDatabase, flag);
	}
	
	public final void setPackageLabelReady(boolean flag) {
		setFlag(AppFlag.InfoReadyFlag_PackageLabel, flag);
	}
	
	public final void setPackageIconReady(boolean flag) {
		setFlag(AppFlag.InfoReadyFlag_PackageIcon, flag);
	}
	
	public final void setLastUpdateDateReady(boolean flag) {
		setFlag(AppFlag.InfoReadyFlag_LastUpdateDate, flag);
	}
	
	public final void setPackageSizeReady(boolean flag) {
		setFlag(AppFlag.InfoReadyFlag_PackageSize, flag);
	}
	
	public final void setPackageSignatureReady(boolean flag) {
		setFlag(AppFlag.InfoReadyFlag_PackageSignature, flag);
	}
	
	public final void clearRunningWidget() {
		setFlag(AppFlag.IsRunningWidget, false);
	}
	
	public final void clearAppInfoReady() {
		setFlag(AppFlag.IsAppInfoReady, false);
	}
	
	public final void setRunningApp(boolean flag) {
		setFlag(AppFlag.IsRunningApp, flag);
	}
	
	public final void setRunningSvr(boolean flag) {
		setFlag(AppFlag.IsRunningSvr, flag);
	}
	
	public final synchronized void setLabel(String label)
	{
		this.label = label;
	}

	public final synchronized void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
	}

	public final synchronized void setVersion(String version)
	{
		this.version = version;
	}

	public final void setApkPath(String pathToApk)
	{
		apkPath = pathToApk;
	}
	
	public final void setOdexPath(String odexPath) {
		this.odexPath = odexPath;
	}

	public final synchronized void setDataSize(long dataSize)
	{
		this.dataSize = dataSize;
	}

	public synchronized final void setCodeSize(long codeSize)
	{
		this.codeSize = codeSize;
	}

	public synchronized final void setCacheSize(long cacheSize)
	{
		this.cacheSize = cacheSize;
	}
	
	public final synchronized void setPackageSize(long packageSize)
	{
		this.packageSize = packageSize;
	}
	
	public final void setSource(ImageSource source) {
		this.source = source;
	}

	public final String getTitle() {
		// The package name takes precedence, and the label is returned only when the package name
		// is null or empty. With both empty, the label is returned and may be null.
		if(TextUtil.isEmpty(packageName))
			return label;
		else
			return packageName;
	}

	public final synchronized long getTotalSize()
	{
		// Sums only the code, data and cache sizes, and the stored packageSize is left out.
		return codeSize + dataSize + cacheSize;
	}

	public final synchronized String getLabel() {
		return label;
	}

	public final synchronized String getVersion() {
		return version;
	}
		
	public final String getPackageName() {
		return packageName;
	}

	public final synchronized int getVersionCode() {
		return versionCode;
	}
	
	public final String getApkPath() {
		// Normalises a null or empty path to "", so callers never receive null.
		return TextUtil.isEmpty(apkPath)? "" : apkPath;
	}
	
	public final String getOdexPath() {
		return TextUtil.isEmpty(odexPath)? "" : odexPath;
	}
	
	public final String getDataDir() {
		return dataDir;
	}
	
	public final synchronized long getCodeSize() {
		return codeSize;
	}

	public final synchronized long getCacheSize() {
		return cacheSize;
	}
	
	public final ImageSource getSource() {
		return source;
	}
		
	public final synchronized long getPackageSize() {
		return packageSize;
	}
	
	public final String getPackageSizeText() {
		return TextUtil.formatDateTime(packageSize);
	}
	
	public void reset() {
		// The icon source is released before its reference is dropped, so its resources are freed
		// here and not left behind.
		if(source != null) {
			source.release();
			source = null;
		}
		packageName = null;
		label = null;
		uid = -1;
		versionCode = 0;
		odexPath = null;
		apkPath = null;
		version = null;
		dataSize = 0;
		codeSize = 0;
		cacheSize = 0;
		installTime = 0;
		packageSize = 0;
		dataDir = null;
		// resetFlags restores the unknown install location after the bits are cleared, as it does
		// in the constructor.
		resetFlags();
		userData = null;
	}

	@Override
	public void release() {
		// reset runs first while flags still exists, because reset calls resetFlags, which uses
		// the bit set.
		reset();
		// After this line every hasFlag or setFlag call throws NullPointerException, which is why
		// release must come last.
		flags = null;
	}

}
