/*
 * Reboots the device through Rebooter on click. SettingsHandler attaches it to the success message
 * after the policy was set.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.root.shell.Rebooter;

final class SettingsConfirmListener implements DialogInterface.OnClickListener {

	final SettingsHandler handler;

	SettingsConfirmListener( final SettingsHandler handler ) {

		this.handler = handler;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {

		Rebooter.reboot();
	}
}
