/*
 * On the negative button, dismisses and releases the dialog without notifying any caller listener.
 */
package com.dalbemex.dialog;

import android.content.DialogInterface;

final class NegativeButtonListener implements DialogInterface.OnClickListener {

	final ListChoiceDialog	dialog;

	NegativeButtonListener(ListChoiceDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void
	onClick(DialogInterface dlg, int result)
	{
    	this.dialog.dismiss();
    	this.dialog.release();
	}
}
