/*
 * Rate button handler for WhatsNewActivity. It opens the app store page for this package through
 * ContextNotifier, then finishes the activity.
 */
package com.app.core.android.common.ui;

import android.content.Context;
import android.view.View;

import com.common.android.util.intent.ContextNotifier;

final class WhatsNewRateListener implements View.OnClickListener {

	final WhatsNewActivity activity;

	WhatsNewRateListener(WhatsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Context context = this.activity;
		ContextNotifier notifier = new ContextNotifier(context);
		notifier.openMarket(context.getPackageName());
		this.activity.finish();
	}

}
