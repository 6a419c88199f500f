/*
 * Single-method contract with no arguments for starting something.
 */
package com.app.base.lifecycle;

/**
 * Something that can be started, such as a notifier's callback.
 */
public interface Startable {

	void start();
}
