/*
 * Dialog listener with an empty click handler, attached to the notice that internal storage info
 * could not be read.
 */
package com.app.manager;

import android.content.DialogInterface;

final class SettingsCancelListener implements DialogInterface.OnClickListener {

	final SettingsActivity activity;

	SettingsCancelListener( final SettingsActivity activity ) {

		this.activity = activity;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {}
}
