/*
 * Shows one web page. onCreate asks createContentView for the view, then loads getPageUrl into
 * webView when both are present. Subclasses override both hooks; a replacement createContentView
 * must assign webView, and the default null URL loads nothing.
 */
package com.app.core.android.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.app.manager.R;
import com.storage.util.TextUtil;
import com.common.ui.BaseActivity;

public class HtmlActivity extends BaseActivity {

	protected WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		View contentView = createContentView(this);
		String pageUrl = getPageUrl();
		if (webView != null && !TextUtil.isEmpty(pageUrl)) {
			webView.loadUrl(pageUrl);
		}
		setContentView(contentView);
		this.getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.icon);
	}

	protected View createContentView(Context context) {
		webView = new WebView(context);
		return webView;
	}

	protected String getPageUrl() {
		return null;
	}

}
