/*
 * Contract for queued config fetches: getKey supplies the text, and the three flags steer
 * RequestQueue.
 */
package com.ads.config;

import com.app.core.base.Releasable;

interface Task extends Releasable {
	boolean isEnabled();
	boolean isVisible();
	boolean isActive();

	String getKey();
}
