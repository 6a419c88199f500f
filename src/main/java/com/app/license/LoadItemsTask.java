/*
 * Background task that calls recycle on every non-null pager the activity's page loader lists, off
 * the main thread.
 */
package com.app.license;

import android.os.AsyncTask;

import com.common.ui.payment.PageLoader;
import com.common.ui.payment.Pager;

import java.util.List;

final class LoadItemsTask extends AsyncTask<String, String, Boolean> {

	final LicenseActivity activity;

	LoadItemsTask(LicenseActivity _activity) {
		this.activity = _activity;
	}

	@Override
	protected final Boolean doInBackground(String... params) {
		PageLoader loader = activity.getPageLoader();
		if (loader != null) {
			List<Pager> pagers = loader.getPagers();
			for (Pager pager : pagers) {
				if (pager != null) {
					pager.recycle();
				}
			}
		}
		// Returns true even when the activity has no loader.
		return true;
	}

}
