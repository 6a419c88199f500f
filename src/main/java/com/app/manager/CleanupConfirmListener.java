/*
 * Any button this listener is attached to starts the clean-up, since which is not read. The task
 * reports as message 2, or as message 3 when the package list can't be read.
 */
package com.app.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.storage.util.MessageHandler;

/**
 * Confirming the clean-up question shows its progress and starts the clean-up task, which
 * reports to the settings handler as message 2.
 */
final class CleanupConfirmListener implements DialogInterface.OnClickListener {

	final Context context;
	final MessageHandler handler;

	CleanupConfirmListener( final Context context, final MessageHandler handler ) {

		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {

		// Progress goes up before the task starts. The message code 2 is fixed here, not passed
		// in.
		AppOperations.showCleanupProgress(this.context);
		AppOperations.startCleanup(this.handler, 2);
	}
}
