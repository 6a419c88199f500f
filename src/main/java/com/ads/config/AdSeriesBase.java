/*
 * Base for apwal-series providers; ApwalManager.addProvider stores itself here by weak reference,
 * and no session is passed to AdStats.
 */
package com.ads.config;

import java.lang.ref.WeakReference;

import com.ads.mediation.banner.AdProviderType;

public abstract class AdSeriesBase extends AdStats implements AdProviderType {

	private WeakReference cfg;
	protected final void attachApwalManager(ApwalManager cfg) {
		this.cfg = new WeakReference(cfg);
	}

	protected AdSeriesBase() {
		super(null);
	}
}
