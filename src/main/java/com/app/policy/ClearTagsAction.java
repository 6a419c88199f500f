/*
 * Per-item action that empties each entry's pending list and returns true so that every item is
 * accepted.
 */
package com.app.policy;

final class ClearTagsAction implements AppFilter {
	
	final InstalledPackages owner;
	
	ClearTagsAction(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final boolean accept(AppInfo packageData) {
		
		// Items must be PackageUsageStats, or the cast throws.
		PackageUsageStats packageInfo = (PackageUsageStats)packageData;
		
		if (packageInfo != null) {
			
			packageInfo.getPendingList().clear();
			
		}
		
		return(true);
		
	}
	
}
