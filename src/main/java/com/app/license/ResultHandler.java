/*
 * Handles the numbered messages that ResultCallback dispatches for LicenseActivity. Code 5 closes
 * all activities, 2 reports success and finishes, 3 reports a failure, and 4 asks the user to open
 * another app; any other code is ignored. Codes 2, 3 and 4 first close the activity's progress
 * dialog if it is showing.
 */
package com.app.license;

import android.os.Message;

import com.app.manager.R;
import com.dalbemex.dialog.DialogUtils;
import com.app.core.base.gui.ImageSource;
import com.app.core.base.gui.ImageType;
import com.storage.util.MessageHandler;
import com.common.ui.BaseActivity;
import com.common.ui.payment.PageProvider;

final class ResultHandler extends MessageHandler {

	final LicenseActivity activity;

	ResultHandler(LicenseActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5:
			BaseActivity.closeAll(this.activity);
			break;
		case 2:
		{
			if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			String okStr = activity.getString(R.string.payment_ok);
			activity.logView.show(new ImageSource(
					ImageType.ResourceId), okStr, 1, null);
			this.activity.finish();
		}
	
			break;
		case 3:
			if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			// Nothing is reported while no payment row has been clicked.
			if (this.activity.selected != null) {
				String errStr;
				if (this.activity.selected instanceof PageProvider) {
					int total = msg.arg1;
					int remain = msg.arg2;
					// A negative value in either argument selects the plain error. So arg1 3 with
					// arg2 -1 gives payment_error, while 3 with 2 fills payment_error_format with
					// both numbers.
					if (total < 0 || remain < 0) {
						errStr = this.activity
								.getString(R.string.payment_error);
					} else {
						errStr = String.format(this.activity
								.getString(R.string.payment_error_format),
								total, remain);
					}
				} else {
					// Pagers that are not PageProviders always get the not-completed message.
					errStr = this.activity
							.getString(R.string.payment_not_completed);
				}
				this.activity.logView.show(new ImageSource(
						ImageType.ResourceId), errStr, 1, null);
			}
			break;
		case 4:
			if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
				this.activity.progressDialog.dismiss();
				this.activity.progressDialog = null;
			}
			if (this.activity.selected != null) {
				// obj is cast to String and passed to LicenseClickListener as the type.
				// ResultCallback sends code 4 with its source argument set to null.
				String type = (String) msg.obj;
				int messageId = R.string.licence_open_app_prompt;
				DialogUtils.showDialog(this.activity, this.activity
						.getString(messageId),
						new LicenseClickListener(this, type));
			}
			break;
		default:
			break;
				
		}
	}
}
