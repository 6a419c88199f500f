/*
 * Per-item action that clears an entry's widget flag and its running-widget state, returning true
 * for every item.
 */
package com.app.policy;

final class ResetItemAction implements AppFilter {
	
	final InstalledPackages owner;
	
	ResetItemAction(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final boolean accept(AppInfo packageData) {
		
		PackageUsageStats packageInfo = (PackageUsageStats)packageData;
		
		if (packageInfo != null) {
			
			packageInfo.setWidget(false);
			
			packageInfo.clearRunningWidget();
			
		}
		
		return(true);
		
	}
	
}
