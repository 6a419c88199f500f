/*
 * Base for fullscreen ads, which FullscreenManager attaches to itself through a weak reference;
 * loading reports back through the caller's ScrollListener.
 */
package com.ads.config;

import java.lang.ref.WeakReference;

import com.dralafen.api.pages.ScrollListener;
import com.ads.mediation.banner.AdLifecycle;

public abstract class AdBase extends AdStats implements AdLifecycle {

	/**
	 * Sends the failure values (false, 100, -1, -1); a null callback is ignored.
	 */
	public static void notifyFailure(ScrollListener callback) {
		if (callback != null) {
			callback.onScroll(false, 100, -1, -1);
		}
	}

	/**
	 * Weak, so the ad does not keep its manager reachable.
	 */
	private WeakReference cfg = null;
	protected final void attachManager(FullscreenManager cfg) {
		this.cfg = new WeakReference(cfg);
	}

	private boolean loaded = false;

	/**
	 * A non-null callback gets failure at once through AdCallbackWrapper, which turns the hidden
	 * event into (false, 100, -1, -1); a null callback does nothing.
	 */
	public final void loadAd(ScrollListener callback) {
		if (callback != null) {
			callback = new AdCallbackWrapper(this, callback);
			callback.onScroll(false, 100, -1, -1);
			return;
		}
	}
	public final boolean isLoaded() {
		return this.loaded;
	}

	protected AdBase() {
		super(null);
	}
}
