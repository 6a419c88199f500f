/*
 * Keeps the context, target partition, handler and message code given when the list was built. On
 * a tap it turns the chosen row into a VolumeEntry for the target, mounted at
 * AppConstants.getStoragePath.
 */
package com.app.manager;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.common.core.util.storage.VolumeEntry;
import com.storage.util.MessageHandler;

/**
 * Picking a file system starts the partition set-up for the target with that file system. The
 * rows follow AppConstants.storageTypes, and the task reports to the handler as the given option.
 */
final class BackupOptionClickListener implements AdapterView.OnItemClickListener {

	final Context context;
	final String target;
	final MessageHandler handler;
	final int option;

	BackupOptionClickListener( final Context context, final String target, final MessageHandler handler, final int option ) {

		this.context = context;
		this.target = target;
		this.handler = handler;
		this.option = option;
	}

	@Override
	public final void onItemClick( final AdapterView<?> adapter, final View view, final int position, final long id ) {

		// position indexes storageTypes directly, so the list must show exactly that array in that
		// order; a row past its end throws.
		final VolumeEntry volume = new VolumeEntry(
				this.target, AppConstants.getStoragePath(), AppConstants.storageTypes[position]
				);
		// Progress is shown before the task is started, so it is on screen for the whole run.
		AppOperations.showSetupProgress(this.context);
		AppOperations.startSetup(this.target, volume, this.handler, this.option);
	}
}
