/*
 * Calls setRunningApp(false) on each visited app whose label is not a key of packageMap, and never
 * stops the walk.
 */
package com.app.policy;

import java.util.Map;

final class DisableUnlistedFilter implements AppFilter {
	final AppRegistry registry;
	final Map packageMap;

	DisableUnlistedFilter(AppRegistry registry, Map packageMap) {
		this.registry = registry;
		this.packageMap = packageMap;

	}

	@Override
	public final boolean accept(AppInfo info) {
		if (!packageMap.containsKey(info.getLabel())) {
			info.setRunningApp(false);
		}
		return true;
	}
}
