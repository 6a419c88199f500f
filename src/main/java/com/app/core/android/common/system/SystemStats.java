/*
 * Reads memory and storage figures for the running device through Android system services.
 * getProcessMemoryBytes asks ActivityManager for one process's memory info and returns its PSS in
 * bytes. The storage methods all go through getStorageStats, which measures a directory with
 * StatFs and packs the total and available byte counts into a TimeSpan. The class holds no state
 * and cannot be instantiated.
 */
package com.app.core.android.common.system;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.app.base.data.types.TimeSpan;
import com.common.android.util.intent.ContextNotifier;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.a.c.a.file.FileUtil;

import java.io.File;

public final class SystemStats {

	private SystemStats() {
	}

	/** Sum of the dalvik, native and other PSS of the process, in bytes. */
	public static long getProcessMemoryBytes(Context context, int pid) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] mi = null;
		// Below ECLAIR, as ContextNotifier reports it, no query is made and the method returns 0.
		if (ContextNotifier.getSdkVersion() >= Build.VERSION_CODES.ECLAIR) {
			mi = am.getProcessMemoryInfo((new int[] { pid }));
		}
		long totalPss = 0;
		if (mi != null && mi.length > 0) {
			totalPss = mi[0].dalvikPss + mi[0].nativePss + mi[0].otherPss;
		}
		// Debug.MemoryInfo reports PSS in kilobytes, so 10,000 kB of combined PSS becomes
		// 10,240,000 bytes.
		return totalPss * 1024l;
	}

	public static TimeSpan getInternalStorage() {
		File internalDir = Environment.getDataDirectory();
		return getStorageStats(internalDir);
	}

	/** Total size goes to {@code end}, available size to {@code start}. */
	public static TimeSpan getStorageStats(File storageDir) {
		TimeSpan stats = new TimeSpan();
		// A null directory yields the TimeSpan exactly as constructed. So does any exception from
		// StatFs, such as a path that does not exist, which is only logged.
		if (storageDir != null) {
			try {
				StatFs statFs = new StatFs(storageDir.getAbsolutePath());
				long blockSize = statFs.getBlockSize();
				long totalBlocks = statFs.getBlockCount();
				long availableBlocks = statFs.getAvailableBlocks();
				// blockSize is a long, so both products are computed in 64 bits: 1,000,000 blocks
				// of 4096 bytes give 4,096,000,000 without int overflow.
				stats.end = totalBlocks * blockSize;
				stats.start = availableBlocks * blockSize;
			} catch (Exception e) {
				Logger.error(SystemStats.class, e.getLocalizedMessage());
			}
		}
		return stats;
	}

	public static TimeSpan getExternalStorage() {
		String storageState = Environment.getExternalStorageState();
		// Only a mounted volume, read-only or writable, is measured; any other state returns null,
		// so callers must check for it.
		if (TextUtil.equalsText(Environment.MEDIA_MOUNTED_READ_ONLY,
				storageState)
				|| TextUtil
						.equalsText(Environment.MEDIA_MOUNTED, storageState)) {
			String externalStoragePath = FileUtil.getExternalStoragePath();
			File externalDir = new File(externalStoragePath);
			return getStorageStats(externalDir);
		}
		return null;
	}

	/**
	 * Measures the same directory as getInternalStorage.
	 */
	public static TimeSpan getDataStorage() {
		File dataDir = Environment.getDataDirectory();
		return getStorageStats(dataDir);
	}

}
