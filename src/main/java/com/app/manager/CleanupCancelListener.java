/*
 * Ignores the dialog and leaves stopping the task to AppOperations.cancelCleanThread.
 */
package com.app.manager;

import android.content.DialogInterface;

/**
 * Cancelling the clean-up progress stops the running clean-up task.
 */
final class CleanupCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public final void onCancel( final DialogInterface dialog ) {

		AppOperations.cancelCleanThread();
	}
}
