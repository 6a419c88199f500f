/*
 * Subclasses set the four protected flags as the walk meets tags; they start false and nothing
 * here resets them. release does nothing in this class.
 */
package com.app.policy;

import com.app.core.base.Releasable;

/**
 * Base of a manifest walk's handler: records whether the walk met the application tag and which
 * kinds of component tags.
 */
abstract class ComponentScanHandler implements ParseHandler, Releasable {
	protected boolean receiverFound = false;
	protected boolean applicationFound = false;
	protected boolean activityFound = false;
	protected boolean serviceFound = false;

	/**
	 * True once the walk met the application tag or any component tag, that is, the manifest was
	 * read and understood.
	 */
	public boolean isValid() {
		return receiverFound || applicationFound || activityFound || serviceFound;
	}

	@Override
	public void release() {
	}
}
