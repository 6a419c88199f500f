/*
 * Dialog listener with an empty click handler; SettingsHandler uses it for the close button of its
 * failure message.
 */
package com.app.manager;

import android.content.DialogInterface;

final class HandlerCancelListener implements DialogInterface.OnClickListener {

	final SettingsHandler handler;

	HandlerCancelListener( final SettingsHandler handler ) {

		this.handler = handler;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {}
}
