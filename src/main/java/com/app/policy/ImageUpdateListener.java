/*
 * Callback that hands each finished icon load, with its key and package object, to the owner's
 * onPackageIconUpdated.
 */
package com.app.policy;

import android.graphics.drawable.Drawable;

import com.app.cache.LoadCallback;

final class ImageUpdateListener implements LoadCallback {
	
	final InstalledPackages owner;
	
	ImageUpdateListener(InstalledPackages owner) {
		
		this.owner = owner;
		
	}
	
	@Override
	public final void onLoaded(Drawable result, String keyName, Object packageInfo) {
		
		owner.onPackageIconUpdated(result, keyName, packageInfo);
		
	}
	
}
