/*
 * Names the flags an AppInfo can carry, grouped by topic: user markings, blocking state, which
 * package details are loaded, package kind and location, running components, manifest actions and
 * permissions, ad and analytics markers, and backup or install status. Constants take ordinals in
 * declaration order, so inserting or reordering them shifts the ordinal of every later constant.
 */
package com.app.policy;

/**
 * Enumerates the app flag bits for the AppInfo class.
 */
public enum AppFlag {
    IsSelected, MarkedAsDoNotKill, MarkedAsForceKill, MarkedNotMoveToSD, MarkedNotRemove, IsAutorunModified, IsPackageDisabled,
    MatchSearchText, Is2G3GBlocked, IsWifiBlocked, IsCustomFirewall, 
    IsAppInfoReady, NeedUpdateDatabase, NeedRebuildApkInfo,
    InfoReadyFlag_PackageLabel, InfoReadyFlag_PackageIcon, InfoReadyFlag_PackageSize,
    InfoReadyFlag_PackageSignature, InfoReadyFlag_PackageType, InfoReadyFlag_AndroidManifestXml, InfoReadyFlag_PackageConfig, InfoReadyFlag_LastUpdateDate,
    IsSystemPackage, IsUpdatedSystemPackage, IsAndroidPackage, IsPrivatePackage, IsPersistent, IsApplication, IsStoreInSDCard, IsLinkedToSD, IsWallpaper, IsHomeLauncher, 
    OrignalInstallLocationTypeLow, OrignalInstallLocationTypeHigh, 
    IsRunningApp, IsRunningSvr, IsProcess, IsService, IsReceiver, IsUnSafeReceiver, IsWidget, IsRunningWidget,
    /**
     * Set by ManifestParser when an intent-filter name attribute contains the matching action
     * text.
     */
    ACTION_BOOT_COMPLETE, ACTION_APPWIDGET_UPDATE, 
    // 关于权限的记录
    PERMISSION_ACCESS_COARSE_LOCATION, PERMISSION_ACCESS_FINE_LOCATION, PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS, PERMISSION_ACCESS_MOCK_LOCATION, PERMISSION_INTERNET, PERMISSION_ACCESS_NETWORK_STATE, PERMISSION_CAMERA,
    /**
     * ManifestParser sets these through AppInfo.permissionByName; a uses-permission name absent
     * from that map sets no flag.
     */
    PERMISSION_GET_ACCOUNTS, PERMISSION_MANAGE_ACCOUNTS, PERMISSION_ACCOUNT_MANAGER, PERMISSION_AUTHENTICATE_ACCOUNTS,
    PERMISSION_READ_CONTACTS, PERMISSION_WRITE_CONTACTS, PERMISSION_READ_HISTORY_BOOKMARKS, PERMISSION_WRITE_HISTORY_BOOKMARKS,
    PERMISSION_WRITE_SECURE_SETTINGS, PERMISSION_READ_PHONE_STATE, PERMISSION_CALL_PHONE, PERMISSION_CALL_PRIVILEGED,
    PERMISSION_RECEIVE_MMS, PERMISSION_RECEIVE_SMS, PERMISSION_RECEIVE_WAP_PUSH, PERMISSION_SEND_SMS, PERMISSION_WRITE_SMS,
    /**
     * ManifestParser sets these when application or meta-data names match its decoded prefixes and
     * values.
     */
    HasAnalyzeUmeng,HasADMOB,HasADMM,HasADWhril,HasADZest, HasADYOUMI,HasADWaps,
    HasADWooBoo, HasADCasee,HasADWiYun,HasADYiChuanMei,
    HasADGuoHead,HasADYiDong,HasADMoBus,HasADDOMOB,HasADMOGO,HasADWO,
    
    
    BackupFlag, BackupApkExistFlag, BackupOdexExistFlag, BackupAppDataExistFlag,
    IsInstalledPackage, IsInstalledPackageSameVersion;
}
