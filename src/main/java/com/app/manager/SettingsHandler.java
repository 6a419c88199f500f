/*
 * Turns settings results into dialogs. Both handled codes first dismiss the progress shown through
 * AppOperations, and the buttons of each dialog either reboot or do nothing.
 */
package com.app.manager;

import android.os.Message;

import com.dalbemex.dialog.DialogUtils;
import com.storage.util.MessageHandler;

final class SettingsHandler extends MessageHandler {

	final SettingsActivity activity;

	SettingsHandler( final SettingsActivity activity ) {

		this.activity = activity;
	}

	@Override
	public final void handleMessage( final Message msg ) {

		// Message codes other than 2 and 3 are ignored.
		switch( msg.what ) {

			case 2:
				AppOperations.dismissProgress();

				// arg1 equal to 1 means success and offers a reboot. Any other value, including 0,
				// shows the failure message.
				final boolean allSucceeded = (msg.arg1 == 1);
				if( allSucceeded ) {

					DialogUtils.showDialog(
							this.activity, this.activity.getString(R.string.msg_policy_set_success),
							this.activity.getString(R.string.lbl_ok), this.activity.getString(R.string.lbl_cancel),
							new SettingsConfirmListener(this)
							);
				} else {

					DialogUtils.showDialog(
							this.activity, this.activity.getString(R.string.msg_policy_set_fail),
							this.activity.getString(R.string.lbl_close), null, new HandlerCancelListener(this)
							);
				}
				break;

			// Code 3 means the install record could not be read, and the dialog offers a reboot.
			case 3:
				AppOperations.dismissProgress();
				DialogUtils.showDialog(
						this.activity, this.activity.getString(R.string.msg_policy_failed_to_get_install_record),
						this.activity.getString(R.string.lbl_ok), this.activity.getString(R.string.lbl_cancel),
						new HandlerRetryListener(this)
						);
				break;
		}
	}
}
