/*
 * Lets the user buy or load a licence. onCreate lays out one row per payment source the page
 * loader accepts, registers ResultCallback with the application and starts LoadItemsTask. A row
 * click goes to PaymentItemClickListener, which records the Pager in selected and may show
 * progressDialog. ResultCallback turns results into numbered messages for handler, a ResultHandler
 * that reports them. These collaborators all share the package-visible fields handler, selected,
 * progressDialog and logView.
 */
package com.app.license;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.manager.R;
import com.app.manager.BackupPaths;
import com.app.core.android.common.ui.LogView;
import com.app.core.base.gui.ImageSource;
import com.app.core.base.gui.ImageType;
import com.common.lang.data.license.LicenseEntry;
import com.storage.util.MessageHandler;
import com.storage.util.TextUtil;
import com.a.c.a.file.FileUtil;
import com.common.ui.AppListenerHost;
import com.common.ui.BaseActivity;
import com.common.ui.payment.PageLoader;
import com.common.ui.payment.PageProvider;
import com.common.ui.payment.Pager;
import com.ads.mediation.banner.AdLifecycle;

import java.util.LinkedList;
import java.util.List;

public class LicenseActivity extends BaseActivity {

	/**
	 * Created in onCreate before ResultCallback is registered, because every matching callback
	 * dispatches through it.
	 */
	MessageHandler handler = null;
	/**
	 * The last pager whose button was clicked; ResultHandler reports failures only while this is
	 * set.
	 */
	Pager selected = null;
	private ScrollView scrollView = null;
	private LinearLayout contentLayout = null;
	/**
	 * Set by PaymentItemClickListener when a payment starts; ResultCallback or ResultHandler
	 * dismiss it and set it to null when an outcome arrives.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * The button of the last PageProvider row added; onResume clicks it again when the loader
	 * reports a pending click.
	 */
	private Button payButton = null;
	LogView logView = null;
	private View.OnClickListener itemClickListener = new PaymentItemClickListener(
			this);
	private View.OnClickListener subItemClickListener = new SubItemClickListener(
			this);
	private ResultCallback resultCallback = null;

	private boolean addPaymentRow(ViewGroup parent, Pager pager) {
		Context context = parent.getContext();
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		parent.addView(rowLayout);

		TextView titleView = new TextView(context);
		// The pager type picks the title, prompt and button text. "paypal", "alipay" and "google"
		// have their own strings; any other type gets the default.
		String type = pager.getType();
		int titleId = R.string.licence_title_default;
		if (TextUtil.equalsText("paypal", type)) {
			titleId = R.string.licence_title_paypal;
		} else if (TextUtil.equalsText("alipay", type)) {
			titleId = R.string.licence_title_alipay;
		} else if (TextUtil.equalsText("google", type)) {
			titleId = R.string.licence_title_google;
		}
		titleView.setText(this.getString(titleId));
		titleView.setBackgroundColor(Color.BLACK);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(20);
		rowLayout.addView(titleView);

		TextView promptView = new TextView(context);
		type = pager.getType();
		int promptId = R.string.licence_prompt_default;
		if (TextUtil.equalsText("paypal", type)) {
			promptId = R.string.licence_prompt_paypal;
		} else if (TextUtil.equalsText("alipay", type)) {
			promptId = R.string.licence_prompt_alipay;
		} else if (TextUtil.equalsText("google", type)) {
			promptId = R.string.licence_prompt_google;
		}
		promptView.setText(promptId);
		promptView.setBackgroundColor(Color.GRAY);
		promptView.setTextColor(Color.WHITE);
		rowLayout.addView(promptView);

		Button button = new Button(context);

		type = pager.getType();
		int buttonId = R.string.licence_button_default;
		if (TextUtil.equalsText("paypal", type)) {
			buttonId = R.string.licence_button_paypal;
		} else if (TextUtil.equalsText("alipay", type)) {
			buttonId = R.string.licence_button_alipay;
		} else if (TextUtil.equalsText("google", type)) {
			buttonId = R.string.licence_button_google;
		}
		button.setText(buttonId);
		button.setTextSize(20);
		// The pager is stored as the tag so PaymentItemClickListener can recover it from the
		// clicked view.
		button.setTag(pager);
		button.setOnClickListener(itemClickListener);
		rowLayout.addView(button);

		// With several PageProvider rows, payButton ends up pointing to the last one added.
		if (pager instanceof PageProvider) {
			payButton = button;
		}

		if (pager instanceof PageProvider) {
			PageProvider provider = (PageProvider) pager;
			// Each subpage that can show has onDismiss called, then gets a "more" button tagged
			// with it for SubItemClickListener. Subpages that cannot show add nothing.
			List<AdLifecycle> subpages = provider.loadPages(true);
			for (AdLifecycle subpage : subpages) {
				if (subpage.canShow(this)) {
					subpage.onDismiss();
					Button moreButton = new Button(context);
					moreButton.setText(this
							.getString(R.string.licence_more));
					moreButton.setTextSize(20);
					moreButton.setTag(subpage);
					moreButton.setOnClickListener(subItemClickListener);
					rowLayout.addView(moreButton);
				}
			}
		}

		return true;
	}

	private void buildPaymentList() {
		this.contentLayout = new LinearLayout(this);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		// scrollView must already exist, which is why onCreate builds it before calling this
		// method.
		this.scrollView.addView(this.contentLayout);

		TextView headTextView = new TextView(this);
		headTextView.setText(R.string.licence_heading);
		headTextView.setBackgroundResource(R.drawable.license_head_bg);
		headTextView.setTextColor(Color.WHITE);
		headTextView.setTextSize(12);
		contentLayout.addView(headTextView);

		PageLoader loader = getPageLoader();

		// Without a loader, no rows are added and the heading keeps its default visibility.
		if (loader != null) {
			List<Pager> pagers = loader.getPagers();
			// Null pagers and those the loader cannot open are dropped first, so the size check
			// below counts only rows that will be shown. For example, three pagers with one
			// rejected give two rows and a visible heading.
			List<Pager> acceptedPagers = new LinkedList<Pager>();
			for (Pager pager : pagers) {
				if (pager != null && loader.canOpen(pager)) {
					acceptedPagers.add(pager);
				}
			}

			for (Pager accepted : acceptedPagers) {
				if (accepted != null && loader.canOpen(accepted)) {
					addPaymentRow(contentLayout, accepted);
				}
			}

			// the heading is only shown when there is more than one way to pay
			headTextView.setVisibility(acceptedPagers.size() > 1 ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	public final void release() {
		if (payButton != null) {
			payButton.setOnClickListener(null);
			payButton = null;
		}
		scrollView = null;
		selected = null;
		// logView is created in onCreate, so this call assumes onCreate has already run.
		logView.release();
		logView = null;
		super.release();
	}

	@Override
	protected final void configureWindow() {
		super.configureWindow();
		this.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		this.setTitle(R.string.licence_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logView = new LogView(this);
		scrollView = new ScrollView(this);
		scrollView.setBackgroundColor(Color.LTGRAY);
		setContentView(scrollView);

		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);

		handler = new ResultHandler(this);

		buildPaymentList();

		resultCallback = new ResultCallback(this);
		ResultCallback listener = this.resultCallback;
		AppListenerHost host = (AppListenerHost) getApplication();
		if (host != null) {
			host.addListener(listener);
		}
		LoadItemsTask itemsTask = new LoadItemsTask(this);
		// LoadItemsTask ignores the empty string argument; it only recycles the loader's pagers
		// off the main thread.
		itemsTask.execute("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are ordinal plus one, so no item gets id 0, which Menu reserves as NONE. The
		// order values place Load before Exit.
		menu.add(0, LicenseAction.LoadLic.ordinal() + 1, 0,
				R.string.menu_load_licence);
		menu.add(0, LicenseAction.Exit.ordinal() + 1, 1,
				R.string.menu_exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The callback is unregistered first so the application stops delivering results to this
		// activity as it is destroyed.
		ResultCallback listener = this.resultCallback;
		AppListenerHost host = (AppListenerHost) getApplication();
		if (host != null) {
			host.removeListener(listener);
		}
		this.resultCallback = null;
		// Drops any queued messages with codes 1 to 5, which covers every code ResultHandler acts
		// on (2 to 5), so none is handled after destruction.
		for (int i = 1; i <= 5; i++) {
			handler.removeMessages(i);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean licenseLoaded = false;

		int action = item.getItemId();

		// The licence file path comes from BackupPaths, and a token read from an existing file is
		// checked by the loader. A missing file, an empty token or a failed check all fall through
		// to showPrompt.
		if (action == LicenseAction.LoadLic.ordinal() + 1) {
			String packageName = this.getPackageName();
			String importPath = BackupPaths.getFormattedPath(packageName);
			if (FileUtil.fileExists(importPath)) {
				LicenseEntry le = new LicenseEntry(packageName, (byte) 0);
				le.setPath(importPath);
				String token = le.getToken(this);
				if (!TextUtil.isEmpty(token)) {
					PageLoader loader = getPageLoader();
					licenseLoaded = loader.checkKey(this, token);
				}
			}
			if (!licenseLoaded) {
				getPageLoader().showPrompt(this);
			}
			// The "checking" notice appears in every case, with an empty string filling its format
			// argument.
			logView.show(new ImageSource(
					ImageType.ResourceId),
					String.format(getString(R.string.licence_checking), ""), 1, null);
		} else if (action == LicenseAction.Exit.ordinal() + 1) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		PageLoader loader = getPageLoader();
		// A pending click is replayed on the stored pay button, which reruns
		// PaymentItemClickListener for its pager. Without a PageProvider row, nothing happens.
		boolean hasPendingClick = loader.hasPendingClick();
		if (hasPendingClick) {
			if (payButton != null) {
				payButton.performClick();
			}
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
