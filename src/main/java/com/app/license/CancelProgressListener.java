/*
 * Runs when the user cancels LicenseActivity's payment progress dialog, and dismisses it through
 * the activity's progressDialog field.
 */
package com.app.license;

import android.content.DialogInterface;

final class CancelProgressListener implements DialogInterface.OnCancelListener {

	final LicenseActivity activity;

	CancelProgressListener(LicenseActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.progressDialog.dismiss();
	}

}
