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

import com.storage.util.VersionTracker;
import com.common.ui.DialogHost;
import com.ads.mediation.network.AdServiceFacade;

public class WhatsNewActivity extends HtmlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Shares the app through the host's prompt. The subject and body are built the same way as in
	 * ShareClickListener.
	 */
	public static void showShareDialog(Activity activity) {
		CharSequence appLabel = activity.getPackageManager()
				.getApplicationLabel(activity.getApplicationInfo());
		String appName = activity.getString(2131165209)
				+ " to \"" + appLabel + "\"";
		// The activity must implement DialogHost, or this cast throws ClassCastException.
		DialogHost host = ((DialogHost) activity);
		if (host != null) {
			host.getPrompt().showShare(activity, AdServiceFacade.getSdkKey(),
					appName,
					String.format(activity.getString(
									2131165211),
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
				2130903044, null);
		// Assigning webView here lets HtmlActivity.onCreate load getPageUrl(). If it is left null,
		// no page loads.
		this.webView = (WebView) layout
				.findViewById(2131296282);
		// Rate and upgrade are shown only when at least two versions have been seen. On a first
		// install, only Close appears.
		boolean hasSeenUpdate = (VersionTracker.countSeenVersions(this,
				this.getPackageName()) > 1);
		Button rateButton = (Button) layout
				.findViewById(2131296284);
		rateButton.setText(context.getString(2131165184));
		rateButton.setOnClickListener(new WhatsNewRateListener(this));
		if (!hasSeenUpdate) {
			rateButton.setVisibility(View.GONE);
		}
		Button upgradeButton = (Button) layout
				.findViewById(2131296285);
		upgradeButton.setText(context.getString(2131165191));
		upgradeButton.setOnClickListener(new WhatsNewUpgradeListener(this));
		if (!hasSeenUpdate) {
			upgradeButton.setVisibility(View.GONE);
		}
		Button closeButton = (Button) layout
				.findViewById(2131296286);
		closeButton.setText(context.getString(2131165185));
		closeButton.setOnClickListener(new WhatsNewCloseListener(this));
		return layout;
	}

	@Override
	protected final String getPageUrl() {
		// The URL is the base string resource with whatisnew.htm appended.
		return getString(2131165224) + "whatisnew.htm";
	}
}
