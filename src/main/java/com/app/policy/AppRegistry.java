/*
 * Groups apps under their getLabel key, each key holding a PackageVersions. Insert, primary-set
 * and take are synchronized on the registry, while reads and walks rely only on the synchronized
 * map. Walks hand apps to an AppFilter: filterApps visits the version lists and filterAppsUntil
 * visits primary apps. linkRegistries combines two such walks to move apps between registries.
 */
package com.app.policy;

import com.app.core.base.Releasable;
import com.media.state.StateHolder;
import com.storage.util.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps a label to a PackageVersions that holds one optional primary app plus a list of apps unique by
 * version text. The synchronized map guards single calls only; iterating it is not guarded.
 */
public class AppRegistry implements Releasable {
	/**
	 * Nulled by release, so the registry cannot be used afterwards.
	 */
	private Map appsByPackage;

	public AppRegistry() {
		appsByPackage = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Copies every version-list app of srcApps into destApps. It then removes from srcApps each
	 * app of destApps that has a matching label and version, so the copied apps leave srcApps.
	 */
	public static void linkRegistries(AppRegistry destApps, AppRegistry srcApps) {
		if (destApps == null || srcApps == null) {
			Logger.debug(AppRegistry.class, "Illegal Argument");
		}
		srcApps.filterApps(new AddAppFilter(destApps));
		destApps.filterApps(new RemoveAppFilter(srcApps));
	}

	public final AppInfo getApp(String packageName) {
		PackageVersions entry = (PackageVersions) appsByPackage.get(packageName);
		return (entry != null) ? entry.getPrimaryApp() : null;
	}

	/**
	 * Takes the primary app stored under the target's label, which need not be the target itself.
	 */
	public final AppInfo takeApp(AppInfo target) {
		return takeAppByName(target.getLabel());
	}

	/**
	 * Returns the first entry whose findApp matches the text, the same lookup insertApp does with
	 * version text. HashMap order is undefined, so if several entries match, which one is returned
	 * is not fixed.
	 */
	public final AppInfo findAppByName(String packageName) {
		AppInfo app = null;
		for (Iterator it = appsByPackage.entrySet().iterator(); it.hasNext();) {
			Map.Entry mapEntry = (Map.Entry) it.next();
			PackageVersions entry = (PackageVersions) mapEntry.getValue();

			if (entry != null && (app = entry.findApp(packageName)) != null) {
				break;
			}
		}
		return app;
	}

	/**
	 * Adds the app unless its label's list already holds the same version text, in which case the
	 * existing app is returned. A new version under a known label returns null. A new label
	 * returns whatever PackageVersions.addApp gives.
	 */
	public final synchronized AppInfo insertApp(AppInfo app) {
		PackageVersions entry = (PackageVersions) appsByPackage.get(app.getLabel());
		AppInfo found = null;
		if (entry != null) {
			found = entry.findApp(app.getVersion());
			if (found == null) {
				entry.addApp(app);
			}
		} else {
			entry = new PackageVersions();
			found = entry.addApp(app);
			appsByPackage.put(app.getLabel(), entry);
		}
		return found;
	}

	/**
	 * Sets or replaces the primary app under the target's label, creating the entry if needed; the
	 * version list is left as it is.
	 */
	public final synchronized void addApp(AppInfo target) {
		PackageVersions entry = (PackageVersions) appsByPackage.get(target.getLabel());
		if (entry == null) {
			entry = new PackageVersions();
		}
		entry.setPrimaryApp(target);
		appsByPackage.put(target.getLabel(), entry);
	}

	/**
	 * Removes the version matching label and version text and returns it, or null. The entry is
	 * dropped once it reports empty. Unlike insertApp, this method is not synchronized.
	 */
	public final AppInfo removeApp(AppInfo app) {
		PackageVersions entry = (PackageVersions) appsByPackage.get(app.getLabel());
		AppInfo found = null;
		if (entry != null) {
			String version = app.getVersion();
			found = entry.findApp(version);
			entry.removeAppByName(version);

			if (entry.isEmpty()) {
				appsByPackage.remove(app.getLabel());
			}
		}
		return found;
	}

	/**
	 * Clears and returns the primary app; the entry is removed only when nothing else is left in
	 * it.
	 */
	public final synchronized AppInfo takeAppByName(String packageName) {
		PackageVersions entry = (PackageVersions) appsByPackage.get(packageName);
		AppInfo take = null;
		if (entry != null) {
			take = entry.getPrimaryApp();
			entry.setPrimaryApp(null);
			if (entry.isEmpty()) {
				appsByPackage.remove(packageName);
			}
		}
		return take;
	}

	/**
	 * Visits primary apps only. It stops when the filter returns false, or when stateHolder is
	 * active, which is checked before each entry.
	 */
	public final void filterAppsUntil(AppFilter accepter, StateHolder stateHolder) {
		if (accepter != null) {
			for (Iterator itEntry = appsByPackage.entrySet().iterator(); itEntry.hasNext();) {
				if (stateHolder != null && stateHolder.isActive()) {
					break;
				}
				Map.Entry mapEntry = (Map.Entry) itEntry.next();
				if (mapEntry.getValue() != null) {
					PackageVersions entry = (PackageVersions) mapEntry.getValue();

					AppInfo info = entry.getPrimaryApp();
					if (info != null && !accepter.accept(info)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * A false result only ends the current label's list; the walk then goes on with the next
	 * label.
	 */
	public final void filterApps(AppFilter accepter) {
		if (accepter != null) {
			for (Iterator itEntry = appsByPackage.entrySet().iterator(); itEntry.hasNext();) {
				Map.Entry mapEntry = (Map.Entry) itEntry.next();
				if (mapEntry.getValue() != null) {
					PackageVersions entry = (PackageVersions) mapEntry.getValue();

					for (Iterator itApp = entry.getApps().iterator(); itApp.hasNext();) {
						AppInfo info = (AppInfo) itApp.next();
						if (info != null && !accepter.accept(info)) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Calls setRunningApp(false) on every primary app whose label is not a key of packageMap.
	 */
	public final void disableUnlisted(Map packageMap) {
		filterAppsUntil(new DisableUnlistedFilter(this, packageMap), null);
	}

	public final void hideUnlisted(Map packageMap) {
		filterAppsUntil(new HideUnlistedFilter(this, packageMap), null);
	}

	/**
	 * Walks a single label's version list and stops at the first false.
	 */
	public final void filterAppsInPackage(String packageName, AppFilter filter) {
		if (filter != null) {
			PackageVersions entry = (PackageVersions) appsByPackage.get(packageName);
			if (entry != null) {
				Iterator it = entry.getApps().iterator();
				while (it.hasNext()) {
					AppInfo info = (AppInfo) it.next();
					if (info != null && !filter.accept(info)) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Releases each PackageVersions, then clears and drops the map.
	 */
	@Override
	public final void release() {
		for (Iterator itEntry = appsByPackage.entrySet().iterator(); itEntry.hasNext();) {
			Map.Entry mapEntry = (Map.Entry) itEntry.next();
			PackageVersions entry = (PackageVersions) mapEntry.getValue();
			entry.release();
		}
		appsByPackage.clear();
		appsByPackage = null;
	}
}
