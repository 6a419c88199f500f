/*
 * Handles the "more" buttons of payment rows by calling onShow on the AdLifecycle stored as the
 * button's tag.
 */
package com.app.license;

import android.view.View;

import com.ads.mediation.banner.AdLifecycle;

final class SubItemClickListener implements View.OnClickListener {

	final LicenseActivity activity;

	SubItemClickListener(LicenseActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public final void onClick(View v) {
		AdLifecycle p = (AdLifecycle) v.getTag();
		if (p != null) {
			p.onShow();
		}
	}

}
