/*
 * Per-item action that empties each entry's spare list and returns true so that every item is
 * accepted.
 */
package com.app.policy;

final class ClearFiltersAction implements AppFilter {
	
	final InstalledPackages owner;
	
	ClearFiltersAction(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final boolean accept(AppInfo packageData) {
		
		// Items must be PackageUsageStats, or the cast throws.
		PackageUsageStats packageInfo = (PackageUsageStats)packageData;
		
		if (packageInfo != null) {
			
			packageInfo.getSpareList().clear();
			
		}
		
		return(true);
		
	}
	
}
