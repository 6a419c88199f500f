/*
 * Inserts each visited app into the held registry and never stops the walk.
 */
package com.app.policy;

final class AddAppFilter implements AppFilter {
	final AppRegistry registry;

	AddAppFilter(AppRegistry registry) {
		this.registry = registry;
	}

	@Override
	public final boolean accept(AppInfo app) {
		registry.insertApp(app);
		return true;
	}
}
