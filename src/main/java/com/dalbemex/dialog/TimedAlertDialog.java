/*
 * Alert dialog base that records its creation time in a static field shared by all instances.
 * Cancelling a dialog and clicking an item in a list dialog both reset that field to -1.
 */
package com.dalbemex.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class TimedAlertDialog extends AlertDialog {

    private static long	shownAt = -1;

    protected TimedAlertDialog(Context context)
	{
		super(context);
		shownAt = System.currentTimeMillis();
        this.setOnCancelListener(new DialogCancelListener(this));
	}

    protected static void
    resetTimestamp()
    {
        shownAt = -1;
    }
}
