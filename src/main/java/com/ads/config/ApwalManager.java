/*
 * Manager for the apwal group; addProvider gives each provider a weak back-reference to this
 * manager before AdManagerBase's shared list logic adds it.
 */
package com.ads.config;

import com.ads.sdk.Stoppable;
import com.ads.mediation.banner.AdProviderControl;

public final class ApwalManager extends AdManagerBase {
	public ApwalManager(AdConfigManager owner) {
		super(owner);
	}

	@Override
	public final boolean addProvider(Stoppable ad) {
		final AdProviderControl control = (AdProviderControl)ad;
		// Every provider must be an AdSeriesBase, or this cast throws ClassCastException; null
		// passes through.
		final AdSeriesBase proxy = (AdSeriesBase)control;
		if (proxy != null) {
			proxy.attachApwalManager(this);
		}
		return super.addProvider(control);
	}
	@Override
	public final void release() {
		super.release();
	}
}
