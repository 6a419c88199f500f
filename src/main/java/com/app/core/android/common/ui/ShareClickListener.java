/*
 * Click handler that shares a note about the app through ContextNotifier.shareText, passing the ad
 * SDK key first. It then dismisses and releases the about dialog.
 */
package com.app.core.android.common.ui;

import android.os.Build;
import android.view.View;

import com.app.manager.R;
import com.common.android.util.intent.ContextNotifier;
import com.ads.mediation.network.AdServiceFacade;

final class ShareClickListener implements View.OnClickListener {

	final AboutDialog dialog;

	ShareClickListener(AboutDialog aboutDialog) {
		this.dialog = aboutDialog;
	}

	@Override
	public final void onClick(View v) {
		CharSequence appLabel = this.dialog.context.getPackageManager()
				.getApplicationLabel(
						this.dialog.context.getApplicationInfo());
		// For a label of Foo, the subject is the mail_subject text followed by ' to "Foo"'. The
		// body fills mail_body with the label, the device brand, the device name and the Android
		// release.
		String appName = this.dialog.context
				.getString(R.string.mail_subject) + " to \"" + appLabel
				+ "\"";
		ContextNotifier notifier = new ContextNotifier(this.dialog.context);
		notifier.shareText(AdServiceFacade.getSdkKey(), appName, String.format(
				this.dialog.context.getString(R.string.mail_body),
				appLabel, Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE));
		this.dialog.dismiss();
		this.dialog.release();
	}

}
