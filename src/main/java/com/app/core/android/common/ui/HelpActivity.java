/*
 * Shows the page "help.htm" under the help_base_url string, in the WebView that HtmlActivity
 * creates and loads.
 */
package com.app.core.android.common.ui;

import android.os.Bundle;

import com.app.manager.R;

public class HelpActivity extends HtmlActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final String getPageUrl() {
		return getString(R.string.help_base_url) + "help.htm";
	}
}
