/*
 * Groups the entries of one package: a primary entry plus further entries kept unique by their
 * version text. addApp and removeAppByName lock the object, while findApp and getApps do not.
 */
package com.app.policy;

import com.app.core.base.Releasable;
import com.storage.util.TextUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds one optional primary app and a list of apps kept unique by version text, compared with
 * TextUtil.equalsText.
 */
public final class PackageVersions implements Releasable {
	/**
	 * Kept apart from the list, so it is never checked against listed versions.
	 */
	private AppInfo primaryApp;
	/** app list. of type AppInfo */
	private List apps;

	public final AppInfo getPrimaryApp() {
		return primaryApp;
	}

	public final void setPrimaryApp(AppInfo target) {
		primaryApp = target;
	}

	public PackageVersions() {
		primaryApp = null;
		apps = new LinkedList();
	}

	/**
	 * Keeps versions unique. If the same version is already listed, that app is returned and
	 * newApp is not added.
	 */
	public final synchronized AppInfo addApp(AppInfo newApp) {
		// Example: with a listed entry of version "A", adding another "A" returns the listed one
		// and the list stays the same size.
		AppInfo found = findApp(newApp.getVersion());
		if (found == null) {
			apps.add(newApp);
		} else {
			newApp = found;
		}
		return newApp;
	}

	public final synchronized boolean removeAppByName(String name) {
		boolean result = false;
		// The name is matched against version text, and only the first match is removed.
		AppInfo found = findApp(name);
		if (found != null) {
			result = apps.remove(found);
		}
		return result;
	}

	public final AppInfo findApp(String version) {
		AppInfo found = null;
		for (Iterator it = apps.iterator(); it.hasNext();) {
			AppInfo app = (AppInfo) it.next();
			if (TextUtil.equalsText(app.getVersion(), version)) {
				found = app;
				break;
			}
		}
		return found;
	}

	/**
	 * Releases both the listed apps and the primary app. The list is then null, so the entry
	 * cannot be used again.
	 */
	@Override
	public final void release() {
		for (Iterator it = apps.iterator(); it.hasNext();) {
			AppInfo info = (AppInfo) it.next();
			info.release();
		}
		// After this, any call that reads the list, such as isEmpty or addApp, throws
		// NullPointerException.
		apps.clear();
		apps = null;
		if (primaryApp != null) {
			primaryApp.release();
			primaryApp = null;
		}
	}

	public final List getApps() {
		// The internal list itself is returned, so changes made through it skip the uniqueness
		// check in addApp.
		return apps;
	}

	public final boolean isEmpty() {
		return (primaryApp == null) && apps.size() == 0;
	}
}
