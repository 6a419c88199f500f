/*
 * Manager for the push group; addProvider attaches this manager to each PushAdBase provider by
 * weak reference before AdManagerBase adds it.
 */
package com.ads.config;

import com.ads.sdk.Stoppable;
import com.ads.mediation.banner.AdProviderControl;

public final class PushManager extends AdManagerBase {
	public PushManager(AdConfigManager owner) {
		super(owner);
	}

	@Override
	public final boolean addProvider(Stoppable ad) {
		final AdProviderControl control = (AdProviderControl)ad;
		// Providers that are not PushAdBase make this cast throw ClassCastException.
		final PushAdBase proxy = (PushAdBase)control;
		if (proxy != null) {
			proxy.attachPushManager(this);
		}
		return super.addProvider(control);
	}
	@Override
	public final void release() {
		super.release();
	}
}
