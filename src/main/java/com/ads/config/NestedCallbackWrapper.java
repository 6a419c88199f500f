/*
 * Forwards every scroll event unchanged to the wrapped listener; AdCallbackWrapper routes the
 * failure values through it.
 */
package com.ads.config;

import com.dralafen.api.pages.ScrollListener;

final class NestedCallbackWrapper implements ScrollListener {
	final AdCallbackWrapper wrapper;
	private final ScrollListener listener;
	NestedCallbackWrapper(AdCallbackWrapper wrapper, ScrollListener listener) {
		this.wrapper = wrapper;
		this.listener = listener;
	}
	@Override
	public final void onScroll(boolean visible, int xt, int yt, int yTop) {
		listener.onScroll(visible, xt, yt, yTop);
	}
}
