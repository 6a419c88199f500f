/*
 * Keeps the app list in step with the Android package manager. refreshPackageList lists or reuses
 * one entry per installed package through entryFor and fills its quick facts with processPackage
 * at flag 0. refreshWithProgress later loads the rest, waiting in runOperation while pause is in
 * force. The process, service and widget steps then mark entries from system services, each gated
 * by a refreshFlags bit. release drops the loader, helper and context, after which the
 * Context-based calls fail.
 */
package com.app.policy;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.app.base.data.types.PreferenceMode;
import com.app.cache.ImageLoader;
import com.app.core.android.common.system.SystemStats;
import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;
import com.media.image.ThumbnailView;
import com.media.state.StateHolder;
import com.root.shell.ShellCommands;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.toolkit.install.MoveResult;

import java.io.File;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The model of the installed packages: one primary entry per listed package (user apps and updated
 * system apps) in packageList, with backup versions beside it. A scan builds the entries from the
 * package manager with their basic facts; a second pass loads the costly ones (label, size,
 * manifest) for entries that lack them. Each refresh step runs only while its RefreshTask flag is
 * set; all but the installed list's clear it when done.
 */
public abstract class InstalledPackages implements Releasable {
	/**
	 * Primary entries are found with getApp by package name, and backup entries with findAppByName
	 * by APK path, which getOrLoadPackage stores as their version.
	 */
	AppRegistry packageList = null;
	Context context = null;
	PackageFileManager helper = null;

	/**
	 * One bit per RefreshTask ordinal; set by invalidate and setRefreshFlags, and cleared only by
	 * the steps that finish.
	 */
	private final BitSet refreshFlags = new BitSet(RefreshTask.values().length);
	/** Entries prepared before their package is scanned (see PackageValidator), by package name. */
	private final Map packageCache = Collections.synchronizedMap(new HashMap());
	private ImageLoader iconLoader = null;
	/** While above zero the background pass waits (a view is being sorted, see pause/resume). */
	private int pauseCount = 0;

	public InstalledPackages(Application application, ThumbnailView thumbnailView) {
		context = application;
		packageList = new AppRegistry();
		helper = new PackageFileManager(context);
		iconLoader = new ImageLoader(context);
		// Every step starts due, so the first refresh runs all of them.
		invalidate();
	}

	/**
	 * Subclasses build the concrete entry; backup is false for installed packages and true for
	 * entries read from an APK file.
	 */
	protected abstract AppInfo createPackage(String displayName, String pkgName, int versionCode, boolean backup);

	public final Context getContext() {
		return context;
	}

	public final PackageManager getPackageManager() {
		return context.getPackageManager();
	}

	public final Map getPackageCache() {
		return packageCache;
	}

	public final boolean isRefreshFlagSet(RefreshTask task) {
		return refreshFlags.get(task.ordinal());
	}

	/**
	 * Only sets bits; a step's own bit is cleared by that step when it finishes.
	 */
	public final void setRefreshFlags(RefreshTask[] tasks) {
		for (int i = 0; i < tasks.length; i++) {
			refreshFlags.set(tasks[i].ordinal());
		}
	}

	/** Marks every refresh step as due. */
	public final void invalidate() {
		setRefreshFlags(RefreshTask.values());
	}

	/** Pauses the background pass while a view sorts its entries; resume() lets it go on. */
	public final synchronized void pause() {
		// Calls nest: two pauses need two resumes before the count is back to zero.
		pauseCount++;
	}

	public final synchronized void resume() {
		if (pauseCount > 0) {
			pauseCount--;
		}
		// Wakes threads waiting in runOperation so they recheck the count at once.
		notifyAll();
	}

	/**
	 * Waits while the model is paused; true when the pass may go on (the model is not released
	 * and stateHolder asks no stop).
	 */
	static boolean runOperation(InstalledPackages owner, StateHolder stateHolder, int position, int option) {
		synchronized (owner) {
			// Waiting also ends when stateHolder becomes active, so a stop is not held up by a
			// pause.
			while (owner.pauseCount > 0 && (stateHolder == null || !stateHolder.isActive())) {
				try {
					// A timed wait, so the loop rechecks even without notifyAll; position 5 waits
					// 15 ms per round.
					owner.wait(10L + position);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return false;
				}
			}
		}
		return owner.packageList != null && (stateHolder == null || !stateHolder.isActive());
	}

	public final void setPathInfo(String apkPath, String sysApkPath, String apkInfoPath, String dataPath, String extDataPath) {
		helper.setApkPath(apkPath);
		helper.setBackupDir(sysApkPath);
		helper.setCacheDir(apkInfoPath);
		helper.setDataDir(dataPath);
		helper.setTmpDir(extDataPath);
	}

	/** Backs up the package's APK (flag 512), and its info XML with flag 256. */
	public final boolean backupApk(AppInfo appInfo, int flags, StateHolder stateHolder) {
		return helper.backupApk(appInfo, appInfo.getApkPath(), flags, stateHolder);
	}

	public AppInfo findPackage(String pkgName) {
		return packageList.getApp(pkgName);
	}

	private PackageInfo getInstalledInfo(String pkgName) {
		try {
			// Flags 0 asks for no extra sections; a missing package gives null rather than an
			// exception.
			return getPackageManager().getPackageInfo(pkgName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private ImageSource loadIcon(AppInfo appInfo) {
		return iconLoader.load(appInfo.getLabel(), new PackageIconLoader(this), new ImageLoadListener(this), appInfo);
	}

	/**
	 * The primary entry of the installed package. When there is none for its version, a new one is
	 * listed, taken from the package cache when one was prepared for this version.
	 */
	private AppInfo entryFor(PackageInfo packageInfo) {
		AppInfo appInfo = packageList.getApp(packageInfo.packageName);
		// A listed entry is reused only when its version code equals the installed one.
		if (appInfo != null && appInfo.getVersionCode() == packageInfo.versionCode) {
			return appInfo;
		}
		// remove, not get: a prepared entry is used at most once, and one prepared for another
		// version is dropped here too.
		appInfo = (AppInfo) packageCache.remove(packageInfo.packageName);
		if (appInfo == null || appInfo.getVersionCode() != packageInfo.versionCode) {
			appInfo = createPackage(null, packageInfo.packageName, packageInfo.versionCode, false);
		}
		// Only newly listed entries start an icon load; a reused entry keeps its icon.
		appInfo.setSource(loadIcon(appInfo));
		packageList.addApp(appInfo);
		return appInfo;
	}

	/**
	 * Builds the entries of the given packages and drops those of packages not in the list. Runs
	 * only while refreshInstPkgList is set; the flag stays, so every refresh (as the one on return
	 * to the main screen) re-reads the installed list and an app removed meanwhile leaves it.
	 */
	protected boolean refreshPackageList(List pkgList, StateHolder stateHolder) {
		if (!isRefreshFlagSet(RefreshTask.refreshInstPkgList)) {
			return true;
		}
		final Set names = new HashSet();
		for (Iterator it = pkgList.iterator(); it.hasNext();) {
			// Stopping here returns false before the removal pass, so entries of removed packages
			// stay until a run completes.
			if (stateHolder != null && stateHolder.isActive()) {
				return false;
			}
			PackageInfo packageInfo = (PackageInfo) it.next();
			names.add(packageInfo.packageName);
			// Flag 0 copies only the quick facts; label, size and manifest wait for
			// refreshWithProgress.
			processPackage(entryFor(packageInfo), packageInfo, 0);
		}
		// Names are gathered during the walk and removed after it, so the registry is not changed
		// while it is being walked.
		final List gone = new LinkedList();
		packageList.filterAppsUntil(app -> {
			// getLabel holds the package name here, matching the names collected above.
			if (!names.contains(app.getLabel())) {
				gone.add(app.getLabel());
			}
			return true;
		}, null);
		for (Iterator it = gone.iterator(); it.hasNext();) {
			packageList.takeAppByName((String) it.next());
		}
		return true;
	}

	/**
	 * Second pass: every entry goes through OperationAction, which loads what the entry lacks (see
	 * processPackage with flag 1) and waits delay ms after an entry that loaded something.
	 */
	public boolean refreshWithProgress(StateHolder stateHolder, int delay, int flags) {
		// The action is released after the walk returns, whether the walk finished or was stopped.
		OperationAction action = new OperationAction(this, stateHolder, delay, flags);
		packageList.filterAppsUntil(action, stateHolder);
		action.release();
		return stateHolder == null || !stateHolder.isActive();
	}

	/**
	 * Copies the package manager's facts onto the entry. With flag 1 it also loads the label, the
	 * code size and the manifest where they are not ready yet, and marks the entry for the
	 * database when it loaded any. True when something was loaded.
	 */
	boolean processPackage(AppInfo appInfo, PackageInfo packageInfo, int flags) {
		if (appInfo == null || packageInfo == null || packageInfo.applicationInfo == null) {
			return false;
		}
		ApplicationInfo info = packageInfo.applicationInfo;
		// The label stores the package name; the display label goes to setPackageName at flag 1,
		// and the getLabel lookups elsewhere rely on this.
		appInfo.setLabel(packageInfo.packageName);
		appInfo.setVersionCode(packageInfo.versionCode);
		// The version name is stored through setDataDir and the data directory through
		// setOdexPath, as getOrLoadPackage also does for version names.
		appInfo.setDataDir(packageInfo.versionName);
		appInfo.setApkPath(info.sourceDir);
		appInfo.setOdexPath(info.dataDir);
		appInfo.setUid(info.uid);
		appInfo.setSystemPackage(AppInfo.isSystemApp(info.flags));
		appInfo.setUpdatedSystemPackage(AppInfo.isUpdatedSystemApp(info.flags));
		appInfo.setPersistent(AppInfo.isPersistentApp(info.flags));
		appInfo.setStoredInSDCard(AppInfo.isOnExternalStorage(info.flags));
		appInfo.setLinkedToSD(com.a.c.a.file.FileUtil.isSymbolicLink(info.sourceDir));
		appInfo.setPackageDisabled(!info.enabled);
		appInfo.setInstalledPackage(true);
		appInfo.setInstalledSameVersion(true);
		appInfo.setInstallTime(packageInfo.firstInstallTime);
		// setPackageSize receives the last update time, which the LastUpdateTime comparators read
		// back through getPackageSize.
		appInfo.setPackageSize(packageInfo.lastUpdateTime);
		appInfo.setLastUpdateDateReady(true);
		boolean loaded = false;
		// Only bit 1 matters; flags 0 leaves the costly facts and the ready mark alone, and flags
		// 3 behaves like 1.
		if ((flags & 1) != 0) {
			// Loaded only while missing, so a second flag-1 call on a ready entry returns false
			// and asks no database update.
			if (!appInfo.hasPackageLabel()) {
				appInfo.setPackageName(String.valueOf(info.loadLabel(getPackageManager())));
				appInfo.setPackageLabelReady(true);
				loaded = true;
			}
			if (!appInfo.hasPackageSize() && !TextUtil.isEmpty(info.sourceDir)) {
				// The code size is the APK file length; File.length gives 0 for a missing file,
				// and the size is still marked ready.
				appInfo.setCodeSize(new File(info.sourceDir).length());
				appInfo.setPackageSizeReady(true);
				loaded = true;
			}
			if (!appInfo.hasAndroidManifest()) {
				// Released and marked ready even when no parser opens, so an unreadable APK is not
				// retried on later passes.
				ApkXmlReader reader = new ApkXmlReader(info.sourceDir);
				org.xmlpull.v1.XmlPullParser parser = reader.openParser();
				if (parser != null) {
					AppInfo.applyVisitor(new ManifestReader(parser), appInfo);
				}
				reader.release();
				appInfo.setAndroidManifestReady();
				loaded = true;
			}
			appInfo.setAppInfoReady(true);
		}
		// The package manager knows the manifest's install location; -1 (unspecified) keeps ours.
		if (packageInfo.installLocation >= 0 && packageInfo.installLocation <= PreferenceMode.preferExternal.ordinal()) {
			// Indexed by ordinal, so PreferenceMode's constants must keep the package manager's
			// numbering; values past preferExternal are also left alone.
			appInfo.setInstallLocation(PreferenceMode.values()[packageInfo.installLocation]);
		}
		if (loaded) {
			// Set only when something was loaded, so unchanged entries are not marked for the
			// database again.
			appInfo.setNeedUpdateDatabase(true);
		}
		return loaded;
	}

	/** Brings the entry of one installed package up to date, making a new one for a new version. */
	final void addOrUpdatePackage(PackageInfo packageInfo) {
		// Uses flag 1, so the entry gets its label, size and manifest at once rather than in the
		// second pass.
		AppInfo appInfo = entryFor(packageInfo);
		processPackage(appInfo, packageInfo, 1);
		onPackageAdded(appInfo);
	}

	/** Asks the package manager for the package's sizes; StatsObserver stores them. */
	final void requestPackageSizes(PackageUsageStats appInfo) {
		try {
			// The result comes later through StatsObserver; exceptions are only logged and the
			// sizes stay as they were.
			getPackageManager().getPackageSizeInfo(appInfo.getLabel(), new StatsObserver(this));
		} catch (Exception e) {
			Logger.debug(this, ErrorInfo.format(e));
		}
	}

	/** Re-reads one package, dropping its entry when it is no longer installed. */
	private boolean syncPackage(String pkgName) {
		PackageInfo packageInfo = getInstalledInfo(pkgName);
		if (packageInfo == null) {
			packageList.takeAppByName(pkgName);
			return false;
		}
		addOrUpdatePackage(packageInfo);
		return true;
	}

	/**
	 * Uninstalls the package: through the system's uninstall screen when interactive, otherwise
	 * with pm as root. The entry then follows the package manager. True when the uninstall ran.
	 */
	public boolean uninstallPackage(Context context, String pkgName, boolean interactive) {
		boolean done;
		if (interactive) {
			Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", pkgName, null));
			// Needed because the given context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// True once the screen starts, whatever the user chooses there.
			done = true;
		} else {
			// Success is read from pm's output; the name is quoted for the shell.
			done = ShellCommands.run("pm uninstall " + ShellCommands.quote(pkgName)).output.contains("Success");
		}
		syncPackage(pkgName);
		return done;
	}

	/** Installs (replacing) the APK at apkPath as root, where mode asks. A MoveResult code. */
	public final int installApk(String apkPath, PreferenceMode mode) {
		if (TextUtil.isEmpty(apkPath)) {
			return MoveResult.FAILED;
		}
		// Example: internalOnly gives "pm install -r -f path", preferExternal gives "-s", and any
		// other mode gives no location option; -r replaces the installed app.
		String option = mode == PreferenceMode.internalOnly ? " -f" : mode == PreferenceMode.preferExternal ? " -s" : "";
		String answer = ShellCommands.run("pm install -r" + option + " " + ShellCommands.quote(apkPath)).output;
		if (answer.contains("Success")) {
			return MoveResult.SUCCESS;
		}
		return answer.contains("INSUFFICIENT_STORAGE") ? MoveResult.INSUFFICIENT_STORAGE : MoveResult.FAILED;
	}

	/** Moves an installed package to the phone (internalOnly) or the SD card (preferExternal). */
	public final int movePackage(AppInfo appInfo, PreferenceMode mode) {
		boolean onSd = appInfo.isStoredInSDCard();
		// Example: an app on the SD card with preferExternal returns NO_CHANGE without running pm;
		// any other mode reinstalls without a location option.
		if ((mode == PreferenceMode.preferExternal && onSd) || (mode == PreferenceMode.internalOnly && !onSd)) {
			return MoveResult.NO_CHANGE;
		}
		return installApk(appInfo.getApkPath(), mode);
	}

	/** Re-reads the package after a move to the SD card; true when it is installed there now. */
	public final boolean canMove(AppInfo appInfo) {
		// Reads the package fresh and updates its entry before checking the storage flag.
		PackageInfo packageInfo = getInstalledInfo(appInfo.getLabel());
		if (packageInfo == null) {
			return false;
		}
		addOrUpdatePackage(packageInfo);
		return AppInfo.isOnExternalStorage(packageInfo.applicationInfo.flags);
	}

	/** The entry of a backup APK by its path, read from the file the first time. */
	public final AppInfo getOrLoadPackage(String apkPath) {
		// Backup entries are found by APK path, so each archive is parsed only the first time.
		AppInfo appInfo = packageList.findAppByName(apkPath);
		if (appInfo == null) {
			PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(apkPath, 0);
			if (packageInfo != null) {
				appInfo = createPackage(null, packageInfo.packageName, packageInfo.versionCode, true);
				// The APK path is stored as the entry's version, the text PackageVersions uses to
				// keep entries unique.
				appInfo.setVersion(apkPath);
				appInfo.setDataDir(packageInfo.versionName);
				appInfo.setBackupApkExist(true);
				appInfo.setInstalledPackage(getInstalledInfo(packageInfo.packageName) != null);
				// Icons of backup entries load from the APK path through AppIconLoader.
				appInfo.setSource(iconLoader.load(apkPath, new AppIconLoader(this), new ImageLoadListener(this), appInfo));
				// On null from insertApp, the entry listed under this path is returned instead of
				// the new one.
				appInfo = packageList.insertApp(appInfo) == null ? packageList.findAppByName(apkPath) : appInfo;
			}
		}
		return appInfo;
	}

	/** Gives an entry whose icon was asked for but missing its icon request. */
	final void addPending(AppInfo appInfo) {
		if (appInfo != null && appInfo.getSource() == null && iconLoader != null) {
			appInfo.setSource(loadIcon(appInfo));
		}
	}

	protected void onPackageIcon(Drawable drawable, String pkgName, Object userData) {
		if (userData instanceof AppInfo) {
			((AppInfo) userData).setPackageIconReady(drawable != null);
		}
	}

	protected void onPackageIconUpdated(Drawable drawable, String pkgName, Object userData) {
		onPackageIcon(drawable, pkgName, userData);
	}

	/** Called after an entry was added or its facts changed. */
	public void onPackageAdded(AppInfo appInfo) {
	}

	/** Marks the entries whose package has a running process, keeping one record per process. */
	public boolean refreshRunningApps(StateHolder stateHolder) {
		if (!isRefreshFlagSet(RefreshTask.refreshInstPkgRunningInfo)) {
			return true;
		}
		// Order: ClearTagsAction walks the entries before new process records are added, and
		// RefreshItemAction walks them after all are in.
		packageList.filterAppsUntil(new ClearTagsAction(this), stateHolder);
		final Set running = new HashSet();
		List processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// A null process list adds no records, so every entry ends up not running.
		for (Iterator it = processes != null ? processes.iterator() : null; it != null && it.hasNext();) {
			ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo) it.next();
			// A process can host several packages; each listed entry gets its own record with the
			// process memory.
			for (int i = 0; process.pkgList != null && i < process.pkgList.length; i++) {
				AppInfo appInfo = packageList.getApp(process.pkgList[i]);
				// Only PackageUsageStats entries take records and can be marked running.
				if (appInfo instanceof PackageUsageStats) {
					((PackageUsageStats) appInfo).getPendingList().add(new CounterEntry(process.processName, process.uid,
							process.pid, SystemStats.getProcessMemoryBytes(context, process.pid)));
					running.add(appInfo.getLabel());
				}
			}
		}
		packageList.filterAppsUntil(new RefreshItemAction(this), stateHolder);
		packageList.filterAppsUntil(app -> {
			app.setRunningApp(running.contains(app.getLabel()));
			return true;
		}, stateHolder);
		// Cleared here, so the step runs again only after invalidate or setRefreshFlags.
		refreshFlags.clear(RefreshTask.refreshInstPkgRunningInfo.ordinal());
		return true;
	}

	/** Marks the entries whose package has a running service, keeping one record per service. */
	public boolean refreshRunningServices(StateHolder stateHolder) {
		if (!isRefreshFlagSet(RefreshTask.refreshInstPkgServiceInfo)) {
			return true;
		}
		// ClearFiltersAction walks the entries before new service records are added, and
		// UpdateItemAction walks them after.
		packageList.filterAppsUntil(new ClearFiltersAction(this), stateHolder);
		final Set running = new HashSet();
		List services = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
		for (Iterator it = services != null ? services.iterator() : null; it != null && it.hasNext();) {
			ActivityManager.RunningServiceInfo service = (ActivityManager.RunningServiceInfo) it.next();
			AppInfo appInfo = packageList.getApp(service.service.getPackageName());
			if (appInfo instanceof PackageUsageStats) {
				((PackageUsageStats) appInfo).getSpareList().add(
						new CounterEntry(service.service.getClassName(), service.uid, service.pid, service.activeSince));
				running.add(appInfo.getLabel());
			}
		}
		packageList.filterAppsUntil(new UpdateItemAction(this), stateHolder);
		packageList.filterAppsUntil(app -> {
			app.setRunningSvr(running.contains(app.getLabel()));
			return true;
		}, stateHolder);
		refreshFlags.clear(RefreshTask.refreshInstPkgServiceInfo.ordinal());
		return true;
	}

	/** Marks the entries that provide home-screen widgets, and those with a widget placed. */
	public boolean refreshWidgetProviders(StateHolder stateHolder) {
		if (!isRefreshFlagSet(RefreshTask.refreshInstPkgWidgetInfo)) {
			return true;
		}
		// ResetItemAction walks the entries before the widget marks are set.
		packageList.filterAppsUntil(new ResetItemAction(this), stateHolder);
		AppWidgetManager widgets = AppWidgetManager.getInstance(context);
		List providers = widgets != null ? widgets.getInstalledProviders() : null;
		for (Iterator it = providers != null ? providers.iterator() : null; it != null && it.hasNext();) {
			AppWidgetProviderInfo provider = (AppWidgetProviderInfo) it.next();
			AppInfo appInfo = packageList.getApp(provider.provider.getPackageName());
			if (appInfo != null) {
				appInfo.setWidget(true);
				// At least one widget id for the provider means a widget of it is placed.
				if (widgets.getAppWidgetIds(provider.provider).length > 0) {
					appInfo.setFlag(AppFlag.IsRunningWidget, true);
				}
			}
		}
		refreshFlags.clear(RefreshTask.refreshInstPkgWidgetInfo.ordinal());
		return true;
	}

	@Override
	public void release() {
		if (iconLoader != null) {
			iconLoader.release();
			iconLoader = null;
		}
		if (helper != null) {
			helper.release();
			helper = null;
		}
		packageCache.clear();
		context = null;
	}
}
