/*
 * Banner provider base whose availability follows the banner config's location flag, read through
 * a weak reference that BannerManager sets.
 */
package com.ads.config;

import java.lang.ref.WeakReference;

import com.ads.sdk.AdSession;
import com.ads.mediation.banner.AdProvider;

public abstract class FillQueueBase extends AdStats implements AdProvider {

	protected FillQueueBase(AdSession owner) {
		super(owner);
	}

	private WeakReference cfg = null;
	protected final void attachBannerManager(BannerManager cfg) {
		this.cfg = new WeakReference(cfg);
	}

	@Override
	public final void release() {
		// Clearing the reference before super.release makes isAvailable return false afterwards.
		if (this.cfg != null) {
			this.cfg.clear();
		}
		this.cfg = null;
		super.release();
	}

	/**
	 * False when no manager is attached, after release, or once the manager has been garbage
	 * collected.
	 */
	@Override
	public final boolean isAvailable() {
		BannerManager mgr = null;
		if (this.cfg != null) {
			mgr = (BannerManager)this.cfg.get();
		}
		return mgr != null ? mgr.isLocationEnabled() : false;
	}
}
