/*
 * On click, opens the partition setup confirmation for the stored partitions, with the activity's
 * handler and option 2. SettingsActivity attaches it to its root-permission notice.
 */
package com.app.manager;

import android.content.DialogInterface;

final class PermissionRetryListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;
	final String[] partitions;

	PermissionRetryListener( final SettingsActivity activity, final String[] partitions ) {

		this.activity = activity;
		this.partitions = partitions;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {

		AppOperations.showPartitionSetupConfirm(
				this.activity, this.partitions, this.activity.handler, 2
				);
	}
}
