/*
 * Shows the "whatisnew.htm" page inside a custom layout with rate, upgrade and close buttons. It
 * reuses HtmlActivity's page loading by assigning the inherited webView in createContentView. The
 * rate and upgrade buttons appear only once VersionTracker has recorded more than one version for
 * this package. showShareDialog builds the same subject and body as the about dialog's share
 * action and hands them to the host's prompt; WhatsNewUpgradeListener calls it.
 */
package com.app.core.android.common.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.manager.R;
import com.storage.util.VersionTracker;
import com.common.ui.DialogHost;
import com.ads.mediation.network.AdServiceFacade;

public class WhatsNewActivity extends HtmlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public static void showShareDialog(Activity activity) {
		CharSequence appLabel = activity.getPackageManager()
				.getApplicationLabel(activity.getApplicationInfo());
		String appName = activity.getString(R.string.mail_subject)
				+ " to \"" + appLabel + "\"";
		// The activity must implement DialogHost; any other activity makes this cast throw
		// ClassCastException.
		DialogHost host = ((DialogHost) activity);
		if (host != null) {
			host.getPrompt().showShare(activity, AdServiceFacade.getSdkKey(),
					appName,
					String.format(activity.getString(
									R.string.mail_body),
							activity.getPackageManager()
									.getApplicationLabel(
											activity
													.getApplicationInfo()),
							Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE));
		}
	}


	@Override
	protected final View createContentView(Context context) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.whats_new, null);
		// Assigning webView here is what lets HtmlActivity.onCreate load the page into the
		// inflated view.
		this.webView = (WebView) layout
				.findViewById(R.id.whats_new_web);
		// A count of 1 leaves both extra buttons hidden; a count of 2 or more shows them.
		boolean hasSeenUpdate = (VersionTracker.countSeenVersions(this,
				this.getPackageName()) > 1);
		Button rateButton = (Button) layout
				.findViewById(R.id.whats_new_rate);
		rateButton.setText(context.getString(R.string.whatsnew_rate));
		rateButton.setOnClickListener(new WhatsNewRateListener(this));
		if (!hasSeenUpdate) {
			rateButton.setVisibility(View.GONE);
		}
		Button upgradeButton = (Button) layout
				.findViewById(R.id.whats_new_upgrade);
		upgradeButton.setText(context.getString(R.string.menu_feedback));
		upgradeButton.setOnClickListener(new WhatsNewUpgradeListener(this));
		if (!hasSeenUpdate) {
			upgradeButton.setVisibility(View.GONE);
		}
		Button closeButton = (Button) layout
				.findViewById(R.id.whats_new_close);
		closeButton.setText(context.getString(R.string.whatsnew_close));
		closeButton.setOnClickListener(new WhatsNewCloseListener(this));
		return layout;
	}

	@Override
	protected final String getPageUrl() {
		return getString(R.string.help_base_url) + "whatisnew.htm";
	}
}
