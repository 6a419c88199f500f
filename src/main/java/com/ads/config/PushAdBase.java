/*
 * Base for push-ad providers; PushManager.addProvider stores itself here by weak reference, and no
 * session is passed to AdStats.
 */
package com.ads.config;

import java.lang.ref.WeakReference;

import com.ads.mediation.banner.CachedProvider;

public abstract class PushAdBase extends AdStats implements CachedProvider {

	private WeakReference cfg;
	protected final void attachPushManager(PushManager cfg) {
		this.cfg = new WeakReference(cfg);
	}

	protected PushAdBase() {
		super(null);
	}
}
