/*
 * Exit button handler for AboutDialog: it closes the dialog, then calls release to drop the
 * references the dialog holds.
 */
package com.app.core.android.common.ui;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final AboutDialog dialog;

	DismissClickListener(AboutDialog aboutDialog) {
		this.dialog = aboutDialog;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		this.dialog.dismiss();
		this.dialog.release();
	}

}
