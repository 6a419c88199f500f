/*
 * Builds and shows message dialogs from one private builder path. The public overloads differ only
 * in which button texts and listeners they pass on, and all of them return a dialog that is
 * already on screen.
 */
package com.dalbemex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs. The click listener is attached to the positive button only; the negative
 * button just closes the dialog unless it gets a listener of its own.
 */
public final class DialogUtils {

	private DialogUtils() {
	}

	/**
	 * Null-tolerant, so callers can test a dialog they may never have created.
	 */
	public static boolean isDialogShowing(Dialog dialog) {
		return dialog != null && dialog.isShowing();
	}

	/**
	 * A yes/no question: OK runs listener, Cancel closes.
	 */
	public static AlertDialog showDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		return showDialog(context, message, listener, null);
	}

	public static AlertDialog showDialog(Context context, String message, DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative) {
		// Uses the system's own OK and Cancel strings, so the labels follow the device language.
		return show(context, message, context.getString(android.R.string.ok), positive,
				context.getString(android.R.string.cancel), negative);
	}

	/**
	 * A null negativeText leaves out the negative button.
	 */
	public static AlertDialog showDialog(Context context, String message, String positiveText, String negativeText,
			DialogInterface.OnClickListener listener) {
		return show(context, message, positiveText, listener, negativeText, null);
	}

	private static AlertDialog show(Context context, String message, String positiveText,
			DialogInterface.OnClickListener positive, String negativeText, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(positiveText, positive);
		// Without this check a null text would still add a negative button.
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negative);
		}
		// show() both creates and displays the dialog, so callers get a visible dialog back and
		// need not call show themselves.
		return builder.show();
	}
}
