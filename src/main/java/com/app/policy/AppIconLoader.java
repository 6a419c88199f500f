/*
 * Loads an icon for a package name through ApkPackageLoader, using the owner's context. The key
 * object serves only as a guard: when it is null, no load happens and null is returned.
 */
package com.app.policy;

import android.graphics.drawable.Drawable;

import com.app.cache.DrawableLoader;

final class AppIconLoader implements DrawableLoader {
	
	final InstalledPackages owner;
		
	AppIconLoader(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final Drawable load(String packageName, Object keyObject) {
		
		Drawable drawable = null;
		
		AppInfo appInfo = (AppInfo)keyObject;
		
		if (appInfo != null) {
			
			ApkPackageLoader loader = new ApkPackageLoader(owner.context, packageName);
			
			drawable = loader.getIcon();
			
		}
				
		return(drawable);
		
	}
	
}
