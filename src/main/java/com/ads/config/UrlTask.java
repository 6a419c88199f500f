/*
 * Task that fetches the URL given at construction while the device is online; ConfigTask overrides
 * getUrl to build its own URL.
 */
package com.ads.config;

import android.content.Context;

import com.a.c.a.connectivity.NetworkUtils;

class UrlTask extends BaseTask {
	final RequestQueue owner;
	private String url = null;

	public UrlTask(RequestQueue owner, Context context, String url) {
		super(context);

		this.owner = owner;
		this.url = url;
	}

	protected String getUrl() {
		return this.url;
	}

	/**
	 * Returns the fetched body, not the URL; null without a network connection, which RequestQueue
	 * skips.
	 */
	@Override
	public final String getKey() {
		String res = null;
		final Context context = owner.getContext();
		if (NetworkUtils.isNetworkConnected(context)) {
			res = NetworkUtils.fetchUrl(getUrl());
		}
		return res;
	}
}
