/*
 * Upgrade button handler for WhatsNewActivity. It shows the share dialog only when the activity's
 * prompt exists and reports it can show, and it finishes the activity in every case.
 */
package com.app.core.android.common.ui;

import android.view.View;

import com.common.ui.AdPrompt;

final class WhatsNewUpgradeListener implements View.OnClickListener {

	final WhatsNewActivity activity;

	WhatsNewUpgradeListener(WhatsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AdPrompt prompt = this.activity.getPrompt();
		if (prompt != null && prompt.canShow(this.activity)) {
			WhatsNewActivity.showShareDialog(this.activity);
		}
		this.activity.finish();
	}

}
