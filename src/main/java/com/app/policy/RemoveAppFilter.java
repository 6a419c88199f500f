/*
 * Removes each visited app from the held registry by label and version text, and never stops the
 * walk.
 */
package com.app.policy;

final class RemoveAppFilter implements AppFilter {
	final AppRegistry registry;

	RemoveAppFilter(AppRegistry registry) {
		this.registry = registry;
	}

	@Override
	public final boolean accept(AppInfo app) {
		registry.removeApp(app);
		return true;
	}
}
