/*
 * Stores, for each package, the set of version codes seen as strings in a private preferences file
 * keyed by package name. It compares the installed versionCode against that set. All reads and
 * writes go through the same helpers, so a package that is not installed is looked up as version
 * "0".
 */
package com.storage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers, per package, which version codes have been seen on this device.
 */
public final class VersionTracker {

	private static final String PREFS_NAME = "seen_versions";

	private VersionTracker() {
	}

	public static boolean isVersionSeen(Context context, String packageName) {
		// True when the installed versionCode, as text, is in the stored set.
		return seenVersions(context, packageName).contains(currentVersion(context, packageName));
	}

	public static int countSeenVersions(Context context, String packageName) {
		return seenVersions(context, packageName).size();
	}

	public static void markVersionSeen(Context context, String packageName) {
		// The set from getStringSet must not be changed in place, so a copy is edited and written
		// back.
		Set<String> seen = new HashSet<String>(seenVersions(context, packageName));
		// add returns false when the version is already stored, so a repeated call writes nothing.
		if (seen.add(currentVersion(context, packageName))) {
			prefs(context).edit().putStringSet(packageName, seen).apply();
		}
	}

	private static Set<String> seenVersions(Context context, String packageName) {
		Set<String> seen = prefs(context).getStringSet(packageName, null);
		// A package that was never marked gives an empty set, so countSeenVersions returns 0.
		return seen == null ? new HashSet<String>() : seen;
	}

	private static String currentVersion(Context context, String packageName) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(packageName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(VersionTracker.class, ErrorInfo.describeError(e));
			// A missing package counts as version "0", so marking it stores "0".
			return "0";
		}
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
