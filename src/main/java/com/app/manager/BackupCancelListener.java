/*
 * Ignores which dialog was cancelled and leaves stopping the task wholly to
 * AppOperations.cancelSetupThread.
 */
package com.app.manager;

import android.content.DialogInterface;

/**
 * Cancelling the partition set-up progress stops the running set-up task.
 */
final class BackupCancelListener implements DialogInterface.OnCancelListener {

	@Override
	public final void onCancel( final DialogInterface dialog ) {

		AppOperations.cancelSetupThread();
	}
}
