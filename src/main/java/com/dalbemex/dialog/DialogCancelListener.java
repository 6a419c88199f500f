/*
 * When a dialog is cancelled, clears the timestamp that TimedAlertDialog shares across all its
 * instances.
 */
package com.dalbemex.dialog;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	final TimedAlertDialog	dialog;

	DialogCancelListener(TimedAlertDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onCancel(DialogInterface dialog)
	{
		TimedAlertDialog.resetTimestamp();
	}
}
