/*
 * Extends the installed-package tracker with view bookkeeping and persistence. Registered
 * AbstractAppList views sit in a synchronized list and are refreshed after most package events and
 * refresh steps this class overrides, while packageStore and settingsStore hold per-package data.
 * scanInstalledApps drives a full scan: it gathers user and updated system packages, rebuilds the
 * package list and reconciles stored versions. It then refreshes running apps, services and widget
 * providers in that order, stopping at the first step that reports false. release nulls the owned
 * stores and lists, so no other method may be called after it.
 */
package com.app.policy;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.app.core.android.common.ui.LicenseHost;
import com.app.core.android.common.ui.LogControl;
import com.app.core.base.gui.ImageSource;
import com.media.image.ThumbnailView;
import com.media.state.StateHolder;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.RangeUtil;
import com.a.c.a.controller.Listener;
import com.a.c.a.controller.Marker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class AppPolicyManager
        extends InstalledPackages
        implements Listener,
        LicenseHost {
    /**
     * Created in the constructor and otherwise touched only by release.
     */
    private CacheDatabase cacheDatabase = null;

    /**
     * Package-private and also returned by getPackageStore. refreshPackageList reconciles its
     * stored version records, and saveChangedPackages writes flagged entries to it.
     */
    PackageStore packageStore = null;
    /**
     * Keeps a reference to this manager and reads its packageList while reading and writing
     * settings XML. It is the first store released in release.
     */
    private PackageSettingsStore settingsStore = null;

    /**
     * Views refreshed by notifyListeners and pruned by uninstallPackage; addToList and
     * removeFromList keep it free of duplicates.
     */
    private List views = null;
    /**
     * Refreshed only from onPackageIconUpdated, apart from the views in views.
     */
    private List iconUpdateViews = null;
    /**
     * Holds one image per PermissionType, indexed by ordinal(). It is static, so all instances
     * share it, and release() empties it for everyone.
     */
    public static ImageSource[] policyTable = new ImageSource[PermissionType.values().length];


    public AppPolicyManager(
            Application application,
            ThumbnailView thumbnailView) {
        super(application, thumbnailView);
        // The synchronized wrappers guard single calls only; walking a list needs an explicit lock
        // on it, which notifyListeners and uninstallPackage take.
        views = Collections.synchronizedList(new LinkedList());
        iconUpdateViews = Collections.synchronizedList(new LinkedList());
        packageStore = new PackageStore(getContext());
        cacheDatabase = new CacheDatabase(getContext());
        settingsStore = new PackageSettingsStore(this);
    }


    /**
     * Positions that RangeUtil.isInRange rejects against the PermissionType count are ignored
     * without any error.
     */
    public static void setPolicyAt(int position, ImageSource imageSource) {
        if (RangeUtil.isInRange(position, PermissionType.values().length)) {
            policyTable[position] = imageSource;
        }
    }


    /**
     * Only forwards the name to ApkConstants.setCacheSuffix.
     */
    public static void loadPackage(String pkgName) {
        ApkConstants.setCacheSuffix(pkgName);
    }

    /**
     * Null entries are skipped; every other registered view is refreshed. The list's lock is held
     * for the walk, so views registering meanwhile wait.
     */
    private void notifyListeners() {
        AbstractAppList abstractAppList;
        synchronized (views) {
            for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
                abstractAppList = (AbstractAppList) iterator.next();
                if (abstractAppList != null)
                    abstractAppList.refresh();
            }
        }
    }

    @Override
    protected final AppInfo createPackage(String displayName, String pkgName, int versionCode,
                                          boolean backup) {
        // backup picks the concrete entry type: true gives ApkPackage, false gives
        // PackageUsageStats.
        if (backup) {
            return new ApkPackage(this, displayName, pkgName, versionCode);
        }
        return new PackageUsageStats(this, displayName, pkgName, versionCode);
    }

    public final PackageStore getPackageStore() {
        return packageStore;
    }

    @Override
    protected final void onPackageIcon(Drawable drawable, String pkgName, Object userData) {
        // The superclass handles the icon first; then every registered view is refreshed so it can
        // show it.
        super.onPackageIcon(drawable, pkgName, userData);
        notifyListeners();
    }

    /**
     * Rebuilds a view from scratch: it is cleared and refilled while packageList is locked, so
     * code holding that lock cannot change the list between clear and refill. Type 1 uses
     * filterAppsUntil with no StateHolder and type 2 uses filterApps; a null view or any other
     * type is left untouched.
     */
    public final void processPending(Marker iView) {
        AbstractAppList abstractAppList = (AbstractAppList) iView;
        if (abstractAppList != null) {
            if (abstractAppList.getViewType() == 1) {
                synchronized (packageList) {
                    abstractAppList.clear();
                    packageList.filterAppsUntil(new AddBlockedAppCallback(this, abstractAppList), null);
                }
            } else if (abstractAppList.getViewType() == 2) {
                synchronized (packageList) {
                    abstractAppList.clear();
                    packageList.filterApps(new AddBlockedAppAsyncCallback(this, abstractAppList));
                }
            }
        }
    }

    @Override
    public final void onPackageAdded(AppInfo appInfo) {
        // The superclass records the entry before the views refresh, so they can include it.
        super.onPackageAdded(appInfo);
        notifyListeners();
    }

    /**
     * contains and add run under this manager's lock, which removeFromList also takes, so two
     * concurrent calls with the same view cannot add it twice.
     */
    public final synchronized void addToList(AbstractAppList abstractAppList) {
        if (!views.contains(abstractAppList))
            views.add(abstractAppList);
    }

    @Override
    public final synchronized void attachControl(LogControl logControl) {
        // The control is cast to AppInfo and queued through addPending; any other type fails with
        // ClassCastException.
        super.addPending((AppInfo) logControl);
    }

    @Override
    public final boolean uninstallPackage(Context context, String pkgName, boolean interactive) {
        // Captured before super.uninstallPackage runs, so the old instance can still be removed from
        // the views afterwards.
        PackageUsageStats previousAppInfo = getAppInfo(pkgName);
        boolean result = super.uninstallPackage(context, pkgName, interactive);
        if (result) {
            // Looked up again after the uninstall. It is null when the package is gone, so
            // AccessUpdateCallback clears the installed flags on the entries filterAppsInPackage
            // passes; otherwise it copies the new state onto them.
            PackageUsageStats pkgState = getAppInfo(pkgName);
            packageList.filterAppsInPackage(pkgName, new AccessUpdateCallback(this, pkgState));
            if (previousAppInfo != null) {
                AbstractAppList abstractAppList;
                synchronized (views) {
                    for (Iterator iterator = views.iterator(); iterator.hasNext(); ) {
                        abstractAppList = (AbstractAppList) iterator.next();
                        if (abstractAppList != null && abstractAppList.contains(previousAppInfo))
                            abstractAppList.remove(previousAppInfo);
                    }
                }
            }
        }
        return result;
    }


    @Override
    protected final boolean refreshPackageList(List pkgList,
                                               StateHolder stateHolder) {
        // The superclass rebuilds the in-memory list first, so the version lookups below compare
        // against current entries.
        boolean result = super.refreshPackageList(pkgList, stateHolder);
        Map map = new HashMap();
        try {
            // CollectChangesCallback maps each stored package whose version differs from the live
            // entry to the stored version. For example, stored 12 against live 13 puts name to 12,
            // and that record is then deleted by version 12.
            packageStore.loadPkgs(new CollectChangesCallback(this, map), stateHolder);
            String pkgName;
            int versionCode;
            // The delete sits in the loop's update clause, so it runs after the body has read each
            // key and value; the map itself is not changed during the walk.
            for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); packageStore.deletePkg(pkgName, versionCode)) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                pkgName = (String) entry.getKey();
                versionCode = ((Integer) entry.getValue()).intValue();
            }

            // Configurations load only after the stale version records are deleted, and each name
            // is resolved through AppLookup.
            packageStore.loadPkgCfgs(new AppLookup(this), stateHolder);
        }
        finally {
            // The map is cleared even when loading throws; the exception still propagates and the
            // views are then not refreshed.
            map.clear();
        }

        notifyListeners();
        return result;
    }

    @Override
    public final boolean refreshWithProgress(StateHolder stateHolder, int delay,
                                             int flags) {
        boolean result = super.refreshWithProgress(stateHolder, delay, flags);
        notifyListeners();
        return result;
    }

    @Override
    public final boolean tryAttachControl(LogControl logControl, int flags) {
        boolean added = false;
        PackageInfo packageInfo = null;
        AppInfo appInfo = (AppInfo) logControl;
        try {
            PackageManager packageManager = getContext().getPackageManager();
            // getLabel() serves as the package name here. An unknown name is only logged:
            // processPackage is skipped and false returned, but the views are still refreshed.
            packageInfo = packageManager.getPackageInfo(appInfo.getLabel(), 0);
            added = super.processPackage(appInfo, packageInfo, flags);

        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(this, ErrorInfo.format(e));
        }

        notifyListeners();
        return added;
    }


    public final PackageUsageStats getAppInfo(String pkgName) {
        // findPackage delegates here, so both return the same entry cast to PackageUsageStats.
        return (PackageUsageStats) super.findPackage(pkgName);
    }


    @Override
    public final void release() {
        // Each owned object is released and then nulled; after this, any other method on this
        // instance reaches a null field, so release must be the final call.
        super.helper = null;

        settingsStore.release();
        settingsStore = null;

        packageList.release();
        packageList = null;

        packageStore.release();
        packageStore = null;

        cacheDatabase.release();
        cacheDatabase = null;

        views.clear();
        views = null;

        iconUpdateViews.clear();
        iconUpdateViews = null;

        // Slots never set stay null and are skipped. The table is static: it stays for the other
        // instances, which setPolicyAt can fill again.
        for (int idx = 0; idx < policyTable.length; idx++) {
            if (policyTable[idx] != null)
                policyTable[idx].release();
            policyTable[idx] = null;
        }

        super.release();
    }

    @Override
    protected final void onPackageIconUpdated(Drawable drawable, String pkgName,
                                              Object drawUserData) {
        super.onPackageIconUpdated(drawable, pkgName, drawUserData);
        AbstractAppList abstractAppList;
        // Only icon updates refresh iconUpdateViews; all other events refresh the views
        // views.
        for (Iterator iterator = iconUpdateViews.iterator(); iterator.hasNext(); ) {
            abstractAppList = (AbstractAppList) iterator.next();
            if (abstractAppList != null) {
                abstractAppList.refresh();
            }
        }
    }


    /**
     * Takes the same lock as addToList; a view that is not registered is ignored.
     */
    public final synchronized void removeFromList(AbstractAppList abstractAppList) {
        if (views.contains(abstractAppList)) {
            views.remove(abstractAppList);
        }
    }

    @Override
    public final boolean refreshRunningApps(StateHolder stateHolder) {
        // As in the other refresh overrides, the superclass result is returned unchanged after the
        // views refresh, even when it is false.
        boolean refreshed = super.refreshRunningApps(stateHolder);
        notifyListeners();
        return refreshed;
    }

    @Override
    public final ImageSource getPanel() {
        // Reads the Default slot of the static table. It is null until setPolicyAt fills it, and
        // again after any instance's release.
        return policyTable[PermissionType.Default.ordinal()];
    }

    /**
     * Always returns true. A missing package is only logged, and any exception from
     * addOrUpdatePackage or the size request is caught and logged.
     */
    public final boolean refreshPackage(String pkgName) {

        PackageInfo packageinfo = null;
        PackageManager packagemanager = getContext().getPackageManager();
        try {
            packageinfo = packagemanager.getPackageInfo(pkgName, 0);
        }
        catch (PackageManager.NameNotFoundException nnfe) {
            Logger.debug(this, ErrorInfo.getOriginMethod(nnfe));
        }
        if (packageinfo != null) {
            try {
                addOrUpdatePackage(packageinfo);
                PackageUsageStats appInfo = getAppInfo(pkgName);
                if (appInfo != null) {
                    // The sizes are requested only after the entry exists and only when getAppInfo
                    // finds it.
                    requestPackageSizes(appInfo);
                }
            } catch (Exception e) {
                Logger.debug(this, ErrorInfo.format(e));
            }
        }

        return true;
    }

    @Override
    public final AppInfo findPackage(String pkgName) {
        return getAppInfo(pkgName);
    }

    @Override
    public final boolean refreshWidgetProviders(StateHolder stateHolder) {
        boolean refreshed = super.refreshWidgetProviders(stateHolder);
        notifyListeners();
        return refreshed;
    }


    /**
     * Visits every entry and writes those flagged for a database update back to packageStore. Always
     * returns true.
     */
    public final boolean saveChangedPackages(StateHolder stateHolder) {
        SaveChangedAction action = new SaveChangedAction(this);
        // The caller's StateHolder is handed straight to filterAppsUntil.
        packageList.filterAppsUntil(action, stateHolder);
        return true;
    }

    public final boolean scanInstalledApps(StateHolder stateHolder) {
        boolean flag;
        List appInfoList = new LinkedList();
        PackageManager packageManager;
        List pkgList;

        // PackageManager is asked only when the refreshInstPkgList flag is set; otherwise
        // refreshPackageList gets an empty list.
        if (isRefreshFlagSet(RefreshTask.refreshInstPkgList)) {
            packageManager = getContext().getPackageManager();
            pkgList = packageManager.getInstalledPackages(0);
            for (int idx = 0; idx < pkgList.size(); idx++) {
                PackageInfo packageinfo = (PackageInfo) pkgList.get(idx);
                ApplicationInfo appInfo = packageinfo.applicationInfo;
                if (appInfo == null)
                    continue;
                boolean isSystem = AppInfo.isSystemApp(appInfo.flags);
                boolean isUpdatedSystem = AppInfo.isUpdatedSystemApp(appInfo.flags);
                // Keeps user apps and updated system apps; for example, a pre-installed app that
                // has an update is kept, and one without an update is skipped.
                if (!isSystem || isUpdatedSystem) {
                    appInfoList.add(packageinfo);
                }
            }
        }

        try {
            flag = refreshPackageList(appInfoList, stateHolder);
        } catch (Exception e) {
            Logger.debug(this, ErrorInfo.format(e));
            // a failing package list refresh is reported as a failed scan
            return false;
        }

        try {
            // The && short-circuits. For example, false from refreshRunningApps skips services and
            // widget providers, and the scan returns false.
            flag = flag && refreshRunningApps(stateHolder);
            flag = flag && refreshRunningServices(stateHolder);
            return flag && refreshWidgetProviders(stateHolder);
        } catch (Exception e) {
            Logger.debug(this, ErrorInfo.format(e));
            // flag holds the last result actually assigned, so a throw in refreshRunningServices
            // after the earlier steps succeeded still returns true.
            return flag;
        }
    }

    /**
     * Marks every refresh step as due and scans again (see PackageChangeReceiver).
     */
    public final boolean refreshAll() {
        // invalidate has to run first so that the refreshInstPkgList check in scanInstalledApps
        // passes; a null StateHolder goes to every step.
        invalidate();
        return scanInstalledApps(null);
    }

    @Override
    public final boolean refreshRunningServices(StateHolder stateHolder) {
        boolean refreshed = super.refreshRunningServices(stateHolder);
        notifyListeners();
        return refreshed;
    }

}
