/*
 * Click handler that opens the app store page for this package through ContextNotifier, then
 * dismisses and releases the about dialog. AboutDialog attaches it to its hidden feedback button.
 */
package com.app.core.android.common.ui;

import android.view.View;

import com.common.android.util.intent.ContextNotifier;

final class RateClickListener implements View.OnClickListener {

	final AboutDialog dialog;

	RateClickListener(AboutDialog aboutDialog) {
		this.dialog = aboutDialog;
	}

	@Override
	public final void onClick(View v) {
		ContextNotifier notifier = new ContextNotifier(this.dialog.context);
		notifier.openMarket(this.dialog.context.getPackageName());
		this.dialog.dismiss();
		this.dialog.release();
	}

}
