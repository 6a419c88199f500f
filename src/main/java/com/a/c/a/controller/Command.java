/*
 * A releasable action with a single execute method, run by ControllerCallback.
 */
package com.a.c.a.controller;

import com.app.core.base.Releasable;

public interface Command extends Releasable {
	
	void execute();
	
}
