/*
 * Loads a package's launcher icon through the platform PackageManager and ignores the key object.
 */
package com.app.policy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.cache.DrawableLoader;

final class PackageIconLoader implements DrawableLoader {
	
	final InstalledPackages owner;
	
	PackageIconLoader(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final Drawable load(String packageName, Object keyObject) {
		
		Drawable drawable = null;
		
		PackageManager pm = owner.getContext().getPackageManager();
		
		try {
			
			// Looked up with no extra flags; a package that is not installed raises
			// NameNotFoundException.
			ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
			
			drawable = appInfo.loadIcon(pm);
			
		} catch (PackageManager.NameNotFoundException e) {
			
			// unknown package: no icon
			
		}
				
		// Null when the package is unknown.
		return(drawable);
		
	}
	
}
