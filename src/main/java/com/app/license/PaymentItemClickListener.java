/*
 * Handles a payment row button. It reads back the Pager that addPaymentRow stored as the view's
 * tag, records it as the activity's selection and asks the loader to open it.
 */
package com.app.license;

import android.app.ProgressDialog;
import android.view.View;

import com.app.manager.R;
import com.common.ui.payment.PageLoader;
import com.common.ui.payment.Pager;

final class PaymentItemClickListener implements View.OnClickListener {

	final LicenseActivity activity;

	PaymentItemClickListener(LicenseActivity _activity) {
		this.activity = _activity;
	}

	@Override
	public final void onClick(View v) {
		Pager pager = (Pager) v.getTag();
		if (pager != null) {
			// selected is set before open is tried, so it stays set even when open reports that
			// nothing started.
			activity.selected = pager;
			PageLoader loader = activity.getPageLoader();
			boolean startedPayment = loader.open(this.activity,
					activity.selected);
			// Only a started payment gets the cancelable spinner. ResultCallback or ResultHandler
			// dismiss it later, and cancelling it runs CancelProgressListener.
			if (startedPayment) {
				activity.progressDialog = new ProgressDialog(this.activity);
				activity.progressDialog
						.setTitle(R.string.payment_progress_title);
				activity.progressDialog
						.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setMessage(String.format(
						activity.getString(R.string.licence_checking), ""));
				activity.progressDialog.setIndeterminate(true);
				activity.progressDialog.setCancelable(true);
				activity.progressDialog
						.setOnCancelListener(new CancelProgressListener(
								this.activity));
				activity.progressDialog.show();
			}
		}
	}

}
