/*
 * Icon loader that first reads the icon through a PackageInfoXml task into one reused scratch
 * AppInfo. If that yields nothing, it falls back to ApkPackageLoader.
 */
package com.app.policy;

import android.graphics.drawable.Drawable;

import com.app.core.base.gui.ImageSource;
import com.app.core.base.Releasable;
import com.storage.util.TextUtil;
import com.app.cache.DrawableLoader;

final class IconTask implements Releasable, DrawableLoader {
	
	final InstalledPackages owner;
	
	private PackageInfoXml task = null;
	
	private AppInfo currentItem = null;
	
	public IconTask(InstalledPackages owner, PackageInfoXml task) {
		
		this.owner = owner;
		
		// Scratch item created once and refilled on every load instead of allocating per call.
		this.currentItem = owner.createPackage(null, null, 0, true);
		this.task = task;
		
	}
	
	@Override
	public final Drawable load(String keyName, Object keyObject) {
		
		Drawable result = null;
		
		// The task is attached only for the duration of this load and detached right after it.
		task.setPackageInfo(currentItem);
		
		task.enableIcons();
		task.disableAttributes();
		
		task.load(keyName);
		
		task.clearPackageInfo();
		
		ImageSource image = currentItem.getSource();
		
		if (image != null) {
			
			result = image.getDrawable(false);
			
			// Clears the scratch item so that the next key does not see this icon.
			currentItem.reset();
			
		}
		
		if (result == null) {
			
			AppInfo appInfo = (AppInfo)keyObject;
			
			// The fallback runs only when the key object supplies a non-empty getVersion() value,
			// which is passed to ApkPackageLoader.
			String apkName = appInfo != null ? appInfo.getVersion() : null;
			
			if (appInfo != null && !TextUtil.isEmpty(apkName)) {
				
				ApkPackageLoader loader = new ApkPackageLoader(owner.context, apkName);
				
				result = loader.getIcon();
				
			}
			
		}
				
		return(result);
		
	}
	
	@Override
	public final void release() {
		
		task = null;
		
	}
	
}
