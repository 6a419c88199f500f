/*
 * Page callback that LicenseActivity registers with the application. It turns each load result for
 * the loader's own key into a numbered message for the activity's handler.
 */
package com.app.license;

import com.storage.util.TextUtil;
import com.dalbemex.dialog.DialogUtils;
import com.dralafen.api.pages.PageCallback;
import com.dralafen.api.pages.PageOptions;
import com.common.ui.payment.Pager;

public final class ResultCallback implements PageCallback {

	final LicenseActivity activity;

	public ResultCallback(LicenseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageLoaded(PageOptions page, Pager source, int error) {
		int msgType = 2;
		// Any open progress dialog is closed on every callback, including one whose page is
		// ignored below.
		if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
		if (page != null
				&& TextUtil.equalsText(page.getName(), this.activity
						.getPageLoader().getKey())) {
			// result 0 -> message 2, result 3 -> message 4 without item, any other -> message 3
			if (error != 0) {
				if (error == 3) {
					msgType = 4;
					source = null;
				} else {
					msgType = 3;
				}
			}
			int loaded = this.activity.getPageLoader().getCount();
			float progress = page.getRatio();
			int total = this.activity.getPageLoader().getTotal();
			// The ratio scales the loader's total and the result is truncated, so a ratio of 0.25
			// with a total of 40 sends 10.
			int percent = (int) (progress * total);
			this.activity.handler.dispatch(msgType, loaded, percent, source);
		}
	}

}
