/*
 * Task whose URL is rebuilt on every fetch from the queue's ProviderManager parameters;
 * RequestQueue.runCheck adds one whenever none is queued.
 */
package com.ads.config;

import android.content.Context;

final class ConfigTask extends UrlTask {
	final RequestQueue owner;

	public ConfigTask(RequestQueue owner, Context context) {
		super(owner, context, null);
		this.owner = owner;
	}

	@Override
	public final String getUrl() {
		return owner.manager.getParams().buildStartUrl(this.context);
	}
}
