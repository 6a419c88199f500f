/*
 * On the positive button, notifies the dialog's positiveListener if one was set, then dismisses
 * and releases the dialog.
 */
package com.dalbemex.dialog;

import android.content.DialogInterface;

final class PositiveButtonListener implements DialogInterface.OnClickListener {

	final ListChoiceDialog	dialog;

	PositiveButtonListener(ListChoiceDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void
	onClick(DialogInterface dlg, int result)
	{
		if (this.dialog.positiveListener != null)
		{
			this.dialog.positiveListener.onClick(dlg, result);
		}
    	this.dialog.dismiss();
    	this.dialog.release();
	}
}
