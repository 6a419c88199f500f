/*
 * Filters scroll events for one ad before they reach the caller's listener.
 */
package com.ads.config;

import com.dralafen.api.pages.ScrollListener;

final class AdCallbackWrapper implements ScrollListener {

	private final ScrollListener listener;
	final AdBase ad;
	AdCallbackWrapper(AdBase ad, ScrollListener callback) {
		this.ad = ad;
		this.listener = callback;
	}
	@Override
	public final void onScroll(boolean visible, int xt, int yt, int yTop) {
		// Visible with yt 5: the event goes through NestedCallbackWrapper and notifyFailure, so
		// the listener gets (false, 100, -1, -1); visible with yt 0 or less passes through
		// unchanged.
		if (visible) {
			final int progress = (yt > 0 ? yt : 0);
			if (progress > 0) {
				ScrollListener callback = new NestedCallbackWrapper(this, listener);
				ad.notifyFailure(callback);
				return;
			}
			// notify user
			listener.onScroll(visible, xt, yt, yTop);
		}
		else {
			// Hidden events are replaced by the same failure values.
			listener.onScroll(false, 100, -1, -1);
		}
	}

}
