/*
 * Broadcast receiver that asks the application's app manager to refresh everything when a
 * broadcast arrives.
 */
package com.app.policy;

import android.content.Context;
import android.content.Intent;

import com.app.manager.AppManagerApplication;
import com.storage.base.broadcast.BaseReceiver;

public final class PackageChangeReceiver extends BaseReceiver {
	
	final InstalledPackages owner;
	
	private boolean ignoreNext = false;
	
	public PackageChangeReceiver(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		AppManagerApplication app = (AppManagerApplication)context.getApplicationContext();
		
		// When the application context is not an AppManagerApplication the cast throws; when it is
		// null, nothing happens.
		if (app != null) {
			
			if (ignoreNext == true) {
				
				ignoreNext = false;
				
			} else {
				
				app.getAppManager().refreshAll();
				
			}
			
		}
		
	}
	
}
