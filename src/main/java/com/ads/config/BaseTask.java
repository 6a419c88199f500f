/*
 * Common task state: enabled, visible and active are all set true in the constructor and nothing
 * here changes them, so RequestQueue runs such a task on every check, saves its accepted text and
 * stops at it.
 */
package com.ads.config;

import android.content.Context;

abstract class BaseTask implements Task {
	protected Context context = null;
	private boolean enabled = false;
	private boolean visible = false;
	private boolean active = false;

	public BaseTask(Context context) {
		this.context = context;

		this.enabled = true;
		this.visible = true;
		this.active = true;
	}

	/**
	 * Has nothing to free; RequestQueue still calls it for each task.
	 */
	@Override
	public final void release() {}

	@Override
	public final boolean isEnabled() {
		return this.enabled;
	}
	@Override
	public final boolean isVisible() {
		return this.visible;
	}
	@Override
	public final boolean isActive() {
		return this.active;
	}
}
