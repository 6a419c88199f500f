/*
 * Startable adapter whose start() runs the owning controller's Command, read afresh from its
 * callback field.
 */
package com.a.c.a.controller;

import com.app.base.lifecycle.Startable;

final class ControllerCallback implements Startable {
	final AbstractController owner;

	ControllerCallback(AbstractController abstractController) {
		this.owner = abstractController;
	}

	@Override
	public final void start() {
		this.owner.callback.execute();
	}
}
