/*
 * Reboots the device through Rebooter on click. SettingsHandler attaches it to the message shown
 * when the install record could not be read.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.root.shell.Rebooter;

final class HandlerRetryListener implements DialogInterface.OnClickListener {

	final SettingsHandler handler;

	HandlerRetryListener( final SettingsHandler handler ) {

		this.handler = handler;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {

		Rebooter.reboot();
	}
}
