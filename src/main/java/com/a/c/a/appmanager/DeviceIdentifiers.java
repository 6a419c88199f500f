/*
 * Picks one device identifier: the telephony device ID first and, only when the caller allows it,
 * the secure-settings Android ID. The result is tagged with TYPE_IMEI or TYPE_ANDROID_ID. Both
 * sources turn refusal or absence into null, so callers only need to check for a null result.
 */
package com.a.c.a.appmanager;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

/**
 * Reads the device's identifiers. Each read that the platform refuses gives null.
 */
public final class DeviceIdentifiers {

	/**
	 * Type codes stored in IdentifierResult; callers compare getType() against these constants.
	 */
	public static final int TYPE_IMEI = 1;
	public static final int TYPE_ANDROID_ID = 2;

	private DeviceIdentifiers() {
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A device without the telephony service gives null here. A missing permission throws
			// SecurityException, which is caught below.
			return manager == null ? null : manager.getDeviceId();
		} catch (SecurityException | UnsupportedOperationException e) {
			Logger.debug(DeviceIdentifiers.class, ErrorInfo.describeError(e));
			return null;
		}
	}

	/**
	 * The IMEI if readable; otherwise, when allowFallback is set, the Android ID. Null if none.
	 */
	public static IdentifierResult collectIdentifier(Context context, boolean allowFallback) {
		String imei = getImei(context);
		// An empty ID counts as unreadable, so it falls through to the fallback instead of being
		// returned.
		if (imei != null && imei.length() > 0) {
			return new IdentifierResult(imei, TYPE_IMEI);
		}
		if (allowFallback) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (androidId != null && androidId.length() > 0) {
				return new IdentifierResult(androidId, TYPE_ANDROID_ID);
			}
		}
		return null;
	}
}
