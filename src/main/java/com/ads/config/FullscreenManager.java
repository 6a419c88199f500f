/*
 * Manager for the fscr group; addProvider attaches this manager to each AdBase by weak reference,
 * then adds it through AdManagerBase.
 */
package com.ads.config;

import com.ads.sdk.Stoppable;
import com.ads.mediation.banner.AdProviderControl;

public final class FullscreenManager extends AdManagerBase {
	public FullscreenManager(AdConfigManager owner) {
		super(owner);
	}

	@Override
	public final boolean addProvider(Stoppable ad) {
		final AdProviderControl control = (AdProviderControl)ad;
		// Providers must be AdBase instances, or the cast throws ClassCastException.
		final AdBase adBase = (AdBase)control;
		if (adBase != null) {
			adBase.attachManager(this);
		}
		return super.addProvider(control);
	}
	@Override
	public final void release() {
		super.release();
	}
}
