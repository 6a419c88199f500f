/*
 * Close button handler for WhatsNewActivity; it only finishes the activity.
 */
package com.app.core.android.common.ui;

import android.view.View;

final class WhatsNewCloseListener implements View.OnClickListener {

	final WhatsNewActivity activity;

	WhatsNewCloseListener(WhatsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}

}
