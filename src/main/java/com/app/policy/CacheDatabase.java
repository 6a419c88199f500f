/*
 * The helper is made and opened for writing at construction, so a failure shows up there and is
 * only logged. release closes it and nulls the field, so any further release does nothing.
 */
package com.app.policy;

import android.content.Context;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

/**
 * Keeps the database of external APK records (w_extapk) open while the model lives.
 */
final class CacheDatabase implements Releasable {
	private ApkInfoDbHelper dbHelper = null;

	CacheDatabase(Context context) {
		try {
			dbHelper = new ApkInfoDbHelper(context);
			dbHelper.getWritableDatabase();
		} catch (Exception e) {
			// If only the open failed, dbHelper is still set and release will close it.
			Logger.debug(this, ErrorInfo.describeError(e));
		}
	}

	@Override
	public final void release() {
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
}
