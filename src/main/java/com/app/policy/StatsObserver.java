/*
 * Binder callback for package size queries that copies the reported sizes into the matching entry
 * of the owner's list.
 */
package com.app.policy;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

final class StatsObserver extends IPackageStatsObserver.Stub {
	
	final InstalledPackages owner;
		
	StatsObserver(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final synchronized void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
		
		// Failed or empty results are dropped.
		if (succeeded == true && pStats != null) {
			
			synchronized (owner.packageList) {
				
				AppInfo packageData = owner.packageList.getApp(pStats.packageName);
				
				if (packageData != null) {

					packageData.setCodeSize(pStats.codeSize);
					packageData.setDataSize(pStats.cacheSize);
					packageData.setCacheSize(pStats.dataSize);
					
					// Marks the entry as ready and needing a database write before the owner is
					// notified.
					packageData.setNeedUpdateDatabase(true);
					packageData.setPackageSizeReady(true);
					
					// The owner is notified while the list lock is still held.
					owner.onPackageAdded(packageData);
					
				}
				
			}
			
		}
		
	}
	
}
