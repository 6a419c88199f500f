package com.a.c.a.appmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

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
		return Build.VERSION.SDK_INT;
	}

	public static Locale getLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().getLocales().get(0);
		return locale == null ? Locale.getDefault() : locale;
	}

	public static int getVersionCode(Context context) {
		try {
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
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					packageName == null ? context.getPackageName() : packageName, PackageManager.GET_META_DATA);
			Bundle data = info.metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(AppHelper.class, ErrorInfo.describeError(e));
			return null;
		}
	}
}
