/*
 * Builds an about box showing the application's label, icon and version name, with feedback and
 * exit actions placed in AlertDialog's button slots. Each of the four listeners it creates holds
 * this dialog and reads its package-visible context. Each then dismisses the dialog and calls
 * release, which drops the view and context references, so a listener must read context before
 * release runs.
 */
package com.app.core.android.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.manager.R;
import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

public final class AboutDialog extends AlertDialog implements Releasable {

	/**
	 * Package-visible so the click listeners can build strings and intents from it; it is null
	 * after release.
	 */
	Context context = null;
	private LayoutInflater inflater = null;
	private LinearLayout layout = null;
	private TextView titleView = null;
	private ImageView iconView = null;
	private TextView versionView = null;
	private Button rateButton = null;
	private Button feedbackButton = null;

	public AboutDialog(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.layout = (LinearLayout) inflater
				.inflate(R.layout.about_dialog, null);
		this.titleView = (TextView) this.layout
				.findViewById(R.id.about_title);
		this.titleView.setText(this.context.getApplicationInfo().loadLabel(
				this.context.getPackageManager()));
		this.iconView = (ImageView) this.layout
				.findViewById(R.id.about_icon);
		this.versionView = (TextView) this.layout
				.findViewById(R.id.about_version);
		PackageManager pm = this.context.getPackageManager();
		// If the package cannot be found, the failure is only logged, and the version text and
		// icon stay as the layout defines them.
		try {
			PackageInfo pi = pm.getPackageInfo(this.context.getPackageName(), 0);
			this.versionView.setText(this.context.getString(R.string.version_prefix)
					+ pi.versionName);
			this.iconView.setImageDrawable(this.context.getPackageManager()
					.getApplicationIcon(this.context.getPackageName()));
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(this, ErrorInfo.describeError(e));
		}
		this.rateButton = (Button) this.layout
				.findViewById(R.id.about_rate_button);
		// The rate and feedback buttons are hidden, yet each still gets a listener: the rate
		// button gets ShareClickListener and the feedback button gets RateClickListener.
		this.rateButton.setVisibility(View.GONE);
		this.rateButton.setOnClickListener(new ShareClickListener(this));
		this.feedbackButton = (Button) this.layout
				.findViewById(R.id.about_feedback_button);
		this.feedbackButton.setVisibility(View.GONE);
		this.feedbackButton.setOnClickListener(new RateClickListener(this));
		// setButton fills the positive slot with the feedback action, and setButton2 fills the
		// negative slot with exit.
		this.setButton(this.context
				.getString(R.string.about_feedback),
				new FeedbackClickListener(this));
		this.setButton2(this.context
				.getString(R.string.menu_exit),
				new DismissClickListener(this));
		setView(this.layout);
	}

	@Override
	public final void release() {
		this.titleView = null;
		this.versionView = null;
		// removeAllViews detaches the inflated children before the layout reference is dropped.
		// The null check lets release run more than once.
		if (this.layout != null) {
			this.layout.removeAllViews();
			this.layout = null;
		}
		this.context = null;
		this.inflater = null;
	}

}
