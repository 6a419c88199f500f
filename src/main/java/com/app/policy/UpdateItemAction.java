/*
 * Per-item action that calls swapStale on each entry and returns true so that every item is
 * accepted.
 */
package com.app.policy;

final class UpdateItemAction implements AppFilter {
	
	final InstalledPackages owner;
	
	UpdateItemAction(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final boolean accept(AppInfo packageData) {
		
		PackageUsageStats packageInfo = (PackageUsageStats)packageData;
		
		if (packageInfo != null) {
			
			packageInfo.swapStale();
			
		}
		
		return(true);
		
	}
	
}
