/*
 * Static lookups about the running app and platform. The SDK level and manifest meta-data come
 * through ContextNotifier, and the locale and version code come from the context's resources and
 * package manager.
 */
package com.a.c.a.appmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.android.util.intent.ContextNotifier;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.util.Locale;

/**
 * Facts about the running app and platform.
 */
public final class AppHelper {

	private AppHelper() {
	}

	public static int getSdkVersion() {
		return ContextNotifier.getSdkVersion();
	}

	public static Locale getLocale(Context context) {
		// The first entry of the configuration's locale list is the preferred one. A null entry
		// falls back to the JVM default locale.
		Locale locale = context.getResources().getConfiguration().getLocales().get(0);
		return locale == null ? Locale.getDefault() : locale;
	}

	public static int getVersionCode(Context context) {
		try {
			// Flag 0 asks for no extra package details. If the app's own package cannot be found,
			// the error is logged and the version is reported as 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(AppHelper.class, ErrorInfo.describeError(e));
			return 0;
		}
	}

	/**
	 * A meta-data value of a package's application entry as text; a null package means this app.
	 * Null when the package or the key is missing.
	 */
	public static String getMetaData(Context context, String packageName, String key) {
		return ContextNotifier.getMetaString(context, packageName == null ? context.getPackageName() : packageName, key);
	}
}
