/*
 * Feedback button handler for AboutDialog. It composes an email to the feedback address and uses
 * that same address as the subject. The body is formatted with the application label, fetched two
 * ways, and the email goes to ContextNotifier.sendEmail.
 */
package com.app.core.android.common.ui;

import android.content.DialogInterface;

import com.app.manager.R;
import com.common.android.util.intent.ContextNotifier;

final class FeedbackClickListener implements DialogInterface.OnClickListener {

	final AboutDialog dialog;

	FeedbackClickListener(AboutDialog aboutDialog) {
		this.dialog = aboutDialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		String emailTo = this.dialog.context
				.getString(R.string.feedback_address);
		String defaultSubject = emailTo;
		ContextNotifier notifier = new ContextNotifier(this.dialog.context);
		String message = String.format(
				this.dialog.context.getString(R.string.about_feedback_body),
				this.dialog.context.getApplicationInfo().loadLabel(
						this.dialog.context.getPackageManager()).toString()
						, notifier.getAppLabel(this.dialog.context.getPackageName()).toString()
						);
		notifier.sendEmail(defaultSubject, emailTo, message);
		// release nulls dialog.context, so it has to come after every use of the context above.
		this.dialog.dismiss();
		this.dialog.release();
	}

}
