/*
 * Callback that hands each finished icon load, with its key and package object, to the owner's
 * onPackageIcon.
 */
package com.app.policy;

import android.graphics.drawable.Drawable;

import com.app.cache.LoadCallback;

final class ImageLoadListener implements LoadCallback {
	
	final InstalledPackages owner;
				
	ImageLoadListener(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final void onLoaded(Drawable result, String keyName, Object packageInfo) {
		
		owner.onPackageIcon(result, keyName, packageInfo);
		
	}
	
}
