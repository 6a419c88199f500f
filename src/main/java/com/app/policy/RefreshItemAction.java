/*
 * Per-item action that calls swapActive on each entry and returns true so that every item is
 * accepted.
 */
package com.app.policy;

final class RefreshItemAction implements AppFilter {
	
	final InstalledPackages owner;
	
	RefreshItemAction(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final boolean accept(AppInfo packageData) {
		
		PackageUsageStats packageInfo = (PackageUsageStats)packageData;
		
		if (packageInfo != null) {
			
			packageInfo.swapActive();
			
		}
		
		return(true);
		
	}
	
}
