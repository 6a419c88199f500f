/*
 * Persists per-package data for AppInfo objects in two SQLite tables. w_pkg caches package details
 * and is matched on the pkgname and vc columns. w_pkgcfg holds per-package settings and is matched
 * on pkgname alone. Boolean properties are packed into integer bit masks on save (savePkg,
 * savePkgCfg) and unpacked onto AppInfo on load (discoverPkgOptions through applyFlags, and
 * readFlags), so each bit position must agree between writer and reader. The bulk loaders walk
 * every row, find the AppInfo through a caller-supplied lookup, and flag it for a database write
 * when the row could not be applied. All public methods synchronize on the store and share one
 * writable database; after release() they skip all database work.
 */
package com.app.policy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.app.core.base.Releasable;
import com.media.state.StateHolder;
import com.app.base.data.types.PreferenceMode;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

public final class PackageStore implements Releasable {
	/**
	 * Column projection for w_pkg, indexed by PackageColumn ordinals in savePkg and
	 * discoverPkgOptions. Reordering these entries shifts which column each ordinal reads or
	 * writes.
	 */
	private static final String[] pkgColumns = {
		"_id",
		"pkgname",
		"name",
		"vc",
		"date",
		"size",
		"sig",
		"flags1",
		"flags2",
		"value1",
		"value2",
		"value3",
		"value4",
		"string1",
		"string2",
		"string3",
		"string4"};
	/**
	 * Indexed by PackageConfigColumn ordinals, so this order must stay in step with that enum.
	 */
	private static final String[] pkgCfgColumns = {
		"_id",
		"pkgname",
		"flags1",
		"flags2",
		"value1",
		"value2",
		"value3",
		"value4",
		"string1",
		"string2",
		"string3",
		"string4"
	};
	private static final String[] rcvColumns = {
		"_id",
		"pkgname",
		"vc",
		"rcvname",
		"actname",
		"flags"
	};

	/**
	 * Opened once in the constructor and set to null by release() or when the helper could not be
	 * built. Every method checks it before touching the tables.
	 */
	private SQLiteDatabase database = null;
	private PackageDbHelper dbHelper = null;

	/**
	 * Any exception from building the helper is swallowed and leaves both fields null. In that
	 * case the store never touches a database, savePkg and savePkgCfg return false, and the
	 * loaders return without changes.
	 */
	public PackageStore(Context context)
	{
		try {
			this.dbHelper = new PackageDbHelper(context);
		}
		catch (Exception e) {
			this.dbHelper = null;
		}
		if (this.database == null) {
			if (this.dbHelper != null)
				this.database = this.dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Unpacks the flags1 mask of a w_pkg row onto appInfo. Bits 0x1, 0x4, 0x8 and 0x10 are applied
	 * only when isPackageValid is true. For example, flags 0x25 with a valid package sets label
	 * ready, size ready and config ready.
	 */
	private static void applyFlags(int flags, AppInfo appInfo, boolean isPackageValid) {
		if ((flags & 0x1) != 0) {
			if (isPackageValid) {
				appInfo.setPackageLabelReady(true);
			}
		}
		if ((flags & 0x4) != 0) {
			if (isPackageValid) {
				appInfo.setPackageSizeReady(true);
			}
		}
		if ((flags & 0x8) != 0) {
			if (isPackageValid) {
				appInfo.setPackageSignatureReady(true);
			}
		}
		if ((flags & 0x10) != 0) {
			if (isPackageValid) {
				appInfo.setAndroidManifestReady();
			}
		}
		// Bit 0x20 on a valid package only marks the config ready and ends here. Every other case,
		// including any invalid package, falls into the else branch, which applies the remaining
		// bits and always requests a database update.
		if (((flags & 0x20) != 0) && isPackageValid) {
			appInfo.setPackageConfigReady();
		}
		else {
			// Without a valid package, only 0x100, 0x400 and 0x800 take effect in this branch,
			// because the other bits still check isPackageValid. For example, flags 0x25 with
			// isPackageValid false only marks the config ready and requests an update.
			if ((flags & 0x100) != 0) {
				appInfo.setDoNotKill(true);
			}
			if ((flags & 0x200) != 0) {
				if (isPackageValid) {
					appInfo.setAutorunModified(true);
				}
			}
			if ((flags & 0x400) != 0) {
				appInfo.setNotMoveToSD(true);
			}
			if ((flags & 0x800) != 0) {
				appInfo.setNotRemove();
			}
			if ((flags & 0x1000) != 0) {
				if (isPackageValid) {
					appInfo.set2G3GBlocked(true);
				}
			}
			if ((flags & 0x2000) != 0) {
				if (isPackageValid) {
					appInfo.setWifiBlocked(true);
				}
			}
			appInfo.setPackageConfigReady();
			appInfo.setNeedUpdateDatabase(true);
		}
	}

	/**
	 * Unpacks the flags1 mask of a w_pkgcfg row using the bit layout written by savePkgCfg. It
	 * returns false only when either argument is null, so a real row always yields true.
	 */
	private static boolean readFlags(Cursor cursor, AppInfo appInfo) {
		if ((appInfo == null) || (cursor == null))
			return false;
		// The cursor must already be on a row. Callers position it with moveToFirst or moveToNext
		// before calling.
		int flags = cursor.getInt(PackageConfigColumn.flags1.ordinal());
		if ((flags & 0x1) != 0) {
			appInfo.setDoNotKill(true);
		}
		if ((flags & 0x40) != 0) {
			appInfo.setForceKill(true);
		}
		if ((flags & 0x2) != 0) {
			appInfo.setAutorunModified(true);
		}
		if ((flags & 0x4) != 0) {
			appInfo.setNotMoveToSD(true);
		}
		if ((flags & 0x8) != 0) {
			appInfo.setNotRemove();
		}
		if ((flags & 0x10) != 0) {
			appInfo.set2G3GBlocked(true);
		}
		if ((flags & 0x20) != 0) {
			appInfo.setWifiBlocked(true);
		}
		return true;
	}

	/**
	 * Reads every w_pkgcfg row and applies it to the AppInfo that pkgLookup returns for the row's
	 * pkgname. Rows with no matching AppInfo are skipped.
	 */
	public final synchronized void loadPkgCfgs(PackageLookup pkgLookup, StateHolder stateHolder) {
		if ((this.database != null)) {
			Cursor cursor = null;
			try {
				cursor = this.database.query("w_pkgcfg", pkgCfgColumns, null, null, null, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();

					// The loop stops early as soon as stateHolder reports active. A null holder
					// lets it run over all rows.
					for (int i = 0; (i < cursor.getCount()) && ((stateHolder == null) || (!stateHolder.isActive())); i++) {
						if (pkgLookup != null) {
							AppInfo appInfo = pkgLookup.lookupPackage(cursor.getString(PackageConfigColumn.pkgname.ordinal()));
							if (appInfo != null) {
								// readFlags returns true here because both arguments are non-null,
								// so a loaded config clears the update flag.
								appInfo.setNeedUpdateDatabase(!readFlags(cursor, appInfo));
							}
						}
						cursor.moveToNext();
					}
				}
			}
			catch (SQLException e) {
				Logger.debug(this, ErrorInfo.describeError(e));
			}
			finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
	}

	/**
	 * Reads every w_pkg row and hands it to the AppInfo that versionLookup returns for the row's
	 * pkgname and vc. The loop stops early under the same stateHolder rule as loadPkgCfgs.
	 */
	public final synchronized void loadPkgs(PackageVersionLookup versionLookup, StateHolder stateHolder) {
		if ((this.database != null)) {
			Cursor cursor = null;
			try {
				cursor = this.database.query("w_pkg", pkgColumns, null, null, null, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					for (int i = 0; (i < cursor.getCount()) && ((stateHolder == null) || (!stateHolder.isActive())); i++) {
						if (versionLookup != null) {
							AppInfo appInfo = versionLookup.lookupPackage(cursor.getString(PackageColumn.pkgname.ordinal()), cursor.getInt(PackageColumn.vc.ordinal()));
							if (appInfo != null) {
								// discoverPkgOptions returns false when the stored version code or
								// size no longer matches, so a stale row marks the AppInfo for a
								// rewrite.
								appInfo.setNeedUpdateDatabase(!discoverPkgOptions(appInfo, cursor));
							}
						}
						cursor.moveToNext();
					}
				}
			}
			catch (SQLException e) {
				Logger.debug(this, ErrorInfo.describeError(e));
			}
			finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
	}

	/**
	 * Removes only the row with this exact name and version code. The name is bound as a
	 * parameter, while the integer version code is concatenated into the clause.
	 */
	public final synchronized void deletePkg(String packageName, int versionCode) {
		if (this.database != null)
			this.database.delete("w_pkg", "pkgname=? AND vc=" + Integer.valueOf(versionCode).toString(),
					new String[] { String.valueOf(packageName) });
	}

	/**
	 * Loads the settings row for one package name onto appInfo. If several rows share the name,
	 * only the first is used.
	 */
	public final synchronized void loadPkgCfg(String packageName, AppInfo appInfo) {
		Cursor cursor = null;
		// A null appInfo is only logged. readFlags then returns early, so no field is
		// dereferenced.
		if (appInfo == null)
			Logger.debug(this, "Illegal Argument");
		if ((this.database != null)) {
			try {
				cursor = this.database.query("w_pkgcfg", pkgCfgColumns, "pkgname=?",
							new String[] { String.valueOf(packageName) }, null, null, null, null);
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					readFlags(cursor, appInfo);
				}
			}
			catch (SQLException e) {
				Logger.debug(this, ErrorInfo.describeError(e));
			}
			finally {
				if ((cursor != null) && (!cursor.isClosed()))
					cursor.close();
			}
		}
	}

	/**
	 * Writes the cached package details to w_pkg as an update-then-insert keyed by getLabel() and
	 * the version code. It returns true when a row changed or was inserted. appInfo must not be
	 * null. The update flag is cleared even when there is no database or the write fails.
	 */
	public final synchronized boolean savePkg(AppInfo appInfo) {
		boolean result = false;
		if (this.database != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(pkgColumns[PackageColumn.pkgname.ordinal()], appInfo.getLabel());
			contentValues.put(pkgColumns[PackageColumn.pkglabel.ordinal()], appInfo.getPackageName());
			contentValues.put(pkgColumns[PackageColumn.vc.ordinal()], appInfo.getVersionCode());
			// The package size is stored as a decimal string in the date column.
			// discoverPkgOptions parses it back with Long.parseLong to detect a changed package.
			contentValues.put(pkgColumns[PackageColumn.date.ordinal()], Long.valueOf(appInfo.getPackageSize()).toString());
			contentValues.put(pkgColumns[PackageColumn.size.ordinal()], appInfo.getCodeSize());
			// flags1 layout: 1 label, 4 size, 8 signature, 16 manifest, 32 config. These match the
			// bits applyFlags tests. For example, label, size and manifest give 1|4|16 = 21.
			int flags = 0;
			if (appInfo.hasPackageLabel())
				flags |= 1;
			if (appInfo.hasPackageSize())
				flags |= 4;
			if (appInfo.hasPackageSignature()) {
				flags |= 8;
			}
			if (appInfo.hasAndroidManifest()) {
				flags |= 16;
			}
			if (appInfo.hasPackageConfig()) {
				flags |= 32;
			}
			contentValues.put(pkgColumns[PackageColumn.flags1.ordinal()], flags);
			// Manifest-derived columns (flags2, value1, value3) are written only when the manifest
			// is known. discoverPkgOptions likewise reads them only when flags1 has bit 0x10.
			if (appInfo.hasAndroidManifest()) {
				// The install location ordinal fills the two low bits and is read back with mask
				// 0x3, so it must stay below 4 or it overlaps bit 4. For example, ordinal 2 with
				// home launcher and widget gives 2|4|16 = 22.
				flags = appInfo.getInstallLocation().ordinal() | 0;
				if (appInfo.isHomeLauncher())
					flags |= 4;
				if (appInfo.isWallpaper()) {
					flags |= 8;
				}
				if (appInfo.isWidget()) {
					flags |= 16;
				}
				if (appInfo.hasFlag(AppFlag.ACTION_BOOT_COMPLETE)) {
					flags |= 32;
				}
				if (appInfo.hasFlag(AppFlag.IsReceiver)) {
					flags |= 64;
				}
				if (appInfo.hasFlag(AppFlag.IsUnSafeReceiver)) {
					flags |= 128;
				}
				contentValues.put(pkgColumns[PackageColumn.flags2.ordinal()], flags);
				// value1 packs the library flags into bits 1 through 65536, in the same order
				// discoverPkgOptions tests them.
				flags = 0;
				if (appInfo.hasFlag(AppFlag.HasAnalyzeUmeng)) {
					flags |= 1;
				}
				if (appInfo.hasFlag(AppFlag.HasADMOB)) {
					flags |= 2;
				}
				if (appInfo.hasFlag(AppFlag.HasADMM)) {
					flags |= 4;
				}
				if (appInfo.hasFlag(AppFlag.HasADWhril)) {
					flags |= 8;
				}
				if (appInfo.hasFlag(AppFlag.HasADZest)) {
					flags |= 16;
				}
				if (appInfo.hasFlag(AppFlag.HasADYOUMI)) {
					flags |= 32;
				}
				if (appInfo.hasFlag(AppFlag.HasADWaps)) {
					flags |= 64;
				}
				if (appInfo.hasFlag(AppFlag.HasADWooBoo)) {
					flags |= 128;
				}
				if (appInfo.hasFlag(AppFlag.HasADCasee)) {
					flags |= 256;
				}
				if (appInfo.hasFlag(AppFlag.HasADWiYun)) {
					flags |= 512;
				}
				if (appInfo.hasFlag(AppFlag.HasADYiChuanMei)) {
					flags |= 1024;
				}
				if (appInfo.hasFlag(AppFlag.HasADGuoHead)) {
					flags |= 2048;
				}
				if (appInfo.hasFlag(AppFlag.HasADYiDong)) {
					flags |= 4096;
				}
				if (appInfo.hasFlag(AppFlag.HasADMoBus)) {
					flags |= 8192;
				}
				if (appInfo.hasFlag(AppFlag.HasADDOMOB)) {
					flags |= 16384;
				}
				if (appInfo.hasFlag(AppFlag.HasADMOGO)) {
					flags |= 32768;
				}
				if (appInfo.hasFlag(AppFlag.HasADWO)) {
					flags |= 65536;
				}
				contentValues.put(pkgColumns[PackageColumn.value1.ordinal()], flags);
				// value3 packs permission flags into bits 1 through 8388608. For example, INTERNET
				// and CAMERA together give 16|64 = 80.
				int permissionsFlag = 0;
				if (appInfo.hasFlag(AppFlag.PERMISSION_ACCESS_COARSE_LOCATION)) {
					permissionsFlag |= 1;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_ACCESS_FINE_LOCATION)) {
					permissionsFlag |= 2;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS)) {
					permissionsFlag |= 4;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_ACCESS_MOCK_LOCATION)) {
					permissionsFlag |= 8;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_INTERNET)) {
					permissionsFlag |= 16;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_ACCESS_NETWORK_STATE)) {
					permissionsFlag |= 32;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_CAMERA)) {
					permissionsFlag |= 64;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_GET_ACCOUNTS)) {
					permissionsFlag |= 128;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_MANAGE_ACCOUNTS)) {
					permissionsFlag |= 256;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_ACCOUNT_MANAGER)) {
					permissionsFlag |= 512;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_AUTHENTICATE_ACCOUNTS)) {
					permissionsFlag |= 1024;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_READ_CONTACTS)) {
					permissionsFlag |= 2048;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_WRITE_CONTACTS)) {
					permissionsFlag |= 4096;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_READ_HISTORY_BOOKMARKS)) {
					permissionsFlag |= 8192;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_WRITE_HISTORY_BOOKMARKS)) {
					permissionsFlag |= 16384;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_WRITE_SECURE_SETTINGS)) {
					permissionsFlag |= 32768;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_READ_PHONE_STATE)) {
					permissionsFlag |= 65536;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_CALL_PHONE)) {
					permissionsFlag |= 131072;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_CALL_PRIVILEGED)) {
					permissionsFlag |= 262144;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_RECEIVE_MMS)) {
					permissionsFlag |= 524288;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_RECEIVE_SMS)) {
					permissionsFlag |= 1048576;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_RECEIVE_WAP_PUSH)) {
					permissionsFlag |= 2097152;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_SEND_SMS)) {
					permissionsFlag |= 4194304;
				}
				if (appInfo.hasFlag(AppFlag.PERMISSION_WRITE_SMS)) {
					permissionsFlag |= 8388608;
				}
				contentValues.put(pkgColumns[PackageColumn.value3.ordinal()], permissionsFlag);
			}
			// Starts at 0 so a thrown update still leads to the insert attempt in the finally
			// block.
			int updateCount = 0;
			try {
				// A row with the same pkgname and version code is replaced in place. A different
				// version code of the same name creates a second row.
				updateCount = this.database.update("w_pkg", contentValues, "pkgname=? AND vc="
					+ Integer.valueOf(appInfo.getVersionCode()).toString(), new String[] { String.valueOf(appInfo.getLabel()) });
				result = updateCount > 0;
			}
			catch (SQLException e) {
				Logger.debug(this, ErrorInfo.describeError(e));
			}
			finally {
				// no existing row was updated, so a new one is inserted
				if (updateCount == 0) {
					try {
						result = this.database.insert("w_pkg", null, contentValues) == -1 ? false : true;
					}
					catch (SQLException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
				}
			}
		}
		// Runs whether or not the write succeeded, so a failed save is not retried through this
		// flag.
		appInfo.setNeedUpdateDatabase(false);
		return result;
	}

	/**
	 * Applies a w_pkg row to appInfo and returns true only when the stored version code and
	 * package size both match the live package. On a mismatch, only flag bits that do not need a
	 * valid package are applied.
	 */
	private static boolean discoverPkgOptions(AppInfo appInfo, Cursor cursor) {
		boolean packageMatch;
		int flags1;

		if ((appInfo == null) || (cursor == null)) {
			return false;
		}
		// The size comparison runs only after the version codes match. For example, vc 12 against
		// stored 12 with size 5000 against "5000" is a match, while any difference takes the stale
		// path.
		packageMatch = appInfo.getVersionCode() == cursor.getInt(PackageColumn.vc.ordinal());
		if (packageMatch) {
			packageMatch = appInfo.getPackageSize() == Long.parseLong(cursor.getString(PackageColumn.date.ordinal()));
		}
		if (!packageMatch) {
			applyFlags(cursor.getInt(PackageColumn.flags1.ordinal()), appInfo, false);
			return false;
		}
		// The same flags1 value was just applied with isPackageValid true, so the label, size,
		// signature and manifest bits take effect.
		flags1 = cursor.getInt(PackageColumn.flags1.ordinal());
		applyFlags(flags1, appInfo, true);
		// Bit 0x10 means savePkg wrote the manifest columns, so flags2, value1 and value3 hold
		// meaningful data only in this case.
		if ((flags1 & 0x10) != 0) {
			int flags2 = cursor.getInt(PackageColumn.flags2.ordinal());
			// The low two bits select the PreferenceMode constant. For example, flags2 22 gives 22
			// & 3 = 2, plus home launcher (4) and widget (16).
			appInfo.setInstallLocation(PreferenceMode.values()[flags2 & 0x3]);
			if ((flags2 & 0x4) != 0) {
				appInfo.setHomeLauncher();
			}
			if ((flags2 & 0x8) != 0) {
				appInfo.markWallpaper();
			}
			if ((flags2 & 0x10) != 0) {
				appInfo.setWidget(true);
			}
			if ((flags2 & 0x20) != 0) {
				appInfo.setFlag(AppFlag.ACTION_BOOT_COMPLETE, true);
			}
			if ((flags2 & 0x40) != 0) {
				appInfo.setFlag(AppFlag.IsReceiver, true);
			}
			if ((flags2 & 0x80) != 0) {
				appInfo.setFlag(AppFlag.IsUnSafeReceiver, true);
			}
			// value1 is decoded in the same bit order savePkg used to encode it.
			int flags3 = cursor.getInt(PackageColumn.value1.ordinal());

			if ((flags3 & 0x1) != 0) {
				appInfo.setFlag(AppFlag.HasAnalyzeUmeng, true);
			}
			if ((flags3 & 0x2) != 0) {
				appInfo.setFlag(AppFlag.HasADMOB, true);
			}
			if ((flags3 & 0x4) != 0) {
				appInfo.setFlag(AppFlag.HasADMM, true);
			}
			if ((flags3 & 0x8) != 0) {
				appInfo.setFlag(AppFlag.HasADWhril, true);
			}
			if ((flags3 & 0x10) != 0) {
				appInfo.setFlag(AppFlag.HasADZest, true);
			}
			if ((flags3 & 0x20) != 0) {
				appInfo.setFlag(AppFlag.HasADYOUMI, true);
			}
			if ((flags3 & 0x40) != 0) {
				appInfo.setFlag(AppFlag.HasADWaps, true);
			}
			if ((flags3 & 0x80) != 0) {
				appInfo.setFlag(AppFlag.HasADWooBoo, true);
			}
			if ((flags3 & 0x100) != 0) {
				appInfo.setFlag(AppFlag.HasADCasee, true);
			}
			if ((flags3 & 0x200) != 0) {
				appInfo.setFlag(AppFlag.HasADWiYun, true);
			}
			if ((flags3 & 0x400) != 0) {
				appInfo.setFlag(AppFlag.HasADYiChuanMei, true);
			}
			if ((flags3 & 0x800) != 0) {
				appInfo.setFlag(AppFlag.HasADGuoHead, true);
			}
			if ((flags3 & 0x1000) != 0) {
				appInfo.setFlag(AppFlag.HasADYiDong, true);
			}
			if ((flags3 & 0x2000) != 0) {
				appInfo.setFlag(AppFlag.HasADMoBus, true);
			}
			if ((flags3 & 0x4000) != 0) {
				appInfo.setFlag(AppFlag.HasADDOMOB, true);
			}
			if ((flags3 & 0x8000) != 0) {
				appInfo.setFlag(AppFlag.HasADMOGO, true);
			}
			if ((flags3 & 0x10000) != 0) {
				appInfo.setFlag(AppFlag.HasADWO, true);
			}
			// value3 is decoded in the same bit order as the permissionsFlag built in savePkg.
			int permissionFlags = cursor.getInt(PackageColumn.value3.ordinal());
			if ((permissionFlags & 0x1) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_ACCESS_COARSE_LOCATION, true);
			}
			if ((permissionFlags & 0x2) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_ACCESS_FINE_LOCATION, true);
			}
			if ((permissionFlags & 0x4) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS, true);
			}
			if ((permissionFlags & 0x8) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_ACCESS_MOCK_LOCATION, true);
			}
			if ((permissionFlags & 0x10) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_INTERNET, true);
			}
			if ((permissionFlags & 0x20) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_ACCESS_NETWORK_STATE, true);
			}
			if ((permissionFlags & 0x40) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_CAMERA, true);
			}
			if ((permissionFlags & 0x80) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_GET_ACCOUNTS, true);
			}
			if ((permissionFlags & 0x100) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_MANAGE_ACCOUNTS, true);
			}
			if ((permissionFlags & 0x200) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_ACCOUNT_MANAGER, true);
			}
			if ((permissionFlags & 0x400) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_AUTHENTICATE_ACCOUNTS, true);
			}
			if ((permissionFlags & 0x800) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_READ_CONTACTS, true);
			}
			if ((permissionFlags & 0x1000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_WRITE_CONTACTS, true);
			}
			if ((permissionFlags & 0x2000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_READ_HISTORY_BOOKMARKS, true);
			}
			if ((permissionFlags & 0x4000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_WRITE_HISTORY_BOOKMARKS, true);
			}
			if ((permissionFlags & 0x8000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_WRITE_SECURE_SETTINGS, true);
			}
			if ((permissionFlags & 0x10000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_READ_PHONE_STATE, true);
			}
			if ((permissionFlags & 0x20000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_CALL_PHONE, true);
			}
			if ((permissionFlags & 0x40000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_CALL_PRIVILEGED, true);
			}
			if ((permissionFlags & 0x80000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_RECEIVE_MMS, true);
			}
			if ((permissionFlags & 0x100000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_RECEIVE_SMS, true);
			}
			if ((permissionFlags & 0x200000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_RECEIVE_WAP_PUSH, true);
			}
			if ((permissionFlags & 0x400000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_SEND_SMS, true);
			}
			if ((permissionFlags & 0x800000) != 0) {
				appInfo.setFlag(AppFlag.PERMISSION_WRITE_SMS, true);
			}
		}

		// Restores the text and size fields only when their ready bits were saved, so unset
		// columns are not copied onto appInfo.
		if ((flags1 & 0x1) != 0) {
			appInfo.setPackageName(cursor.getString(PackageColumn.pkglabel.ordinal()));
		}
		if ((flags1 & 0x4) != 0) {
			appInfo.setCodeSize(cursor.getInt(PackageColumn.size.ordinal()));
		}
		return true;
	}

	/**
	 * Writes the per-package settings to w_pkgcfg as an update-then-insert keyed by getLabel().
	 * The same return and flag-clearing rules as savePkg apply. appInfo must not be null.
	 */
	public final synchronized boolean savePkgCfg(AppInfo appInfo) {
		boolean result = false;

		if (database != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(pkgCfgColumns[PackageConfigColumn.pkgname.ordinal()], appInfo.getLabel());
			int flags = 0;

			if (appInfo.isMarkedAsDoNotKill()) {
				flags |= 1;
			}
			if (appInfo.isMarkedAsForceKill()) {
				flags |= 64;
			}

			if (appInfo.isAutorunModified()) {
				flags |= 2;
			}
			if (appInfo.isMarkedNotMoveToSD()) {
				flags |= 4;
			}
			if (appInfo.isMarkedNotRemove()) {
				flags |= 8;
			}
			if (appInfo.is2G3GBlocked()) {
				flags |= 16;
			}
			if (appInfo.isWifiBlocked()) {
				flags |= 32;
			}
			// Bit layout: 1 do-not-kill, 2 autorun modified, 4 not-move-to-SD, 8 not-remove, 16
			// 2G/3G blocked, 32 wifi blocked, 64 force-kill. readFlags decodes the same layout.
			// For example, do-not-kill with wifi blocked gives 1|32 = 33.
			contentValues.put(pkgCfgColumns[PackageConfigColumn.flags1.ordinal()], flags);

			// Stays 0 if the update throws, so the finally block still attempts an insert.
			int updateCount = 0;
			try {
				updateCount = this.database.update("w_pkgcfg", contentValues,
						"pkgname=?", new String[] { String.valueOf(appInfo.getLabel()) });
				result = updateCount > 0;
			}
			catch (SQLException e) {
				Logger.debug(this, ErrorInfo.describeError(e));
			}
			finally {
				// no existing row was updated, so a new one is inserted
				if (updateCount == 0) {
					try {
						result = this.database.insert("w_pkgcfg", null, contentValues) == -1 ? false : true;
					}
					catch (SQLException e) {
						Logger.debug(this, ErrorInfo.describeError(e));
					}
				}
			}
		}
		appInfo.setNeedUpdateDatabase(false);
		return result;
	}

	/**
	 * Waits for a load or save under way. Afterward database is null, so every other method
	 * becomes a no-op.
	 */
	@Override
	public final synchronized void release() {
		// The database is closed before the helper is released, and both fields are nulled so a
		// second call does nothing.
		if (this.database != null) {
			this.database.close();
			this.database = null;
		}
		if (this.dbHelper != null) {
			dbHelper.release();
			dbHelper = null;
		}
	}
}
