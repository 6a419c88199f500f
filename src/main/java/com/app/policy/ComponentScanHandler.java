package com.app.policy;

import com.app.core.base.Releasable;

/**
 * Base of a manifest walk's handler: records which kinds of component tags the walk met.
 */
abstract class ComponentScanHandler implements ParseHandler, Releasable {
	protected boolean receiverFound = false;
	protected boolean activityFound = false;
	protected boolean serviceFound = false;
	protected boolean providerFound = false;

	/**
	 * True once the walk met any component tag, that is, the manifest was read and understood.
	 */
	public boolean isValid() {
		return receiverFound || activityFound || serviceFound || providerFound;
	}

	@Override
	public void release() {
	}
}
