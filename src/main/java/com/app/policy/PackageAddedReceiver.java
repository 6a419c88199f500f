/*
 * Handles package-added broadcasts. If the notification preference is on and the new package
 * passes isUserInstalled, it calls notifyPackageAdded on the AppManagerApplication.
 * isUserInstalled looks the package up in the PackageManager and filters out excluded, system,
 * updated system, external-storage and path-matched packages.
 */
package com.app.policy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.storage.base.broadcast.BaseReceiver;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.app.manager.AppManagerApplication;

 public class PackageAddedReceiver extends BaseReceiver {
     /**
      * Returns false for packages that ApkConstants excludes, and for a null PackageInfo or
      * ApplicationInfo. It also returns false for flags that AppInfo reports as system, updated
      * system or external storage, and for a source path that AppInfo.isMatchingPath accepts. An
      * exception during the lookup is logged, and the method then returns true, the same as for a
      * package that passed every check.
      */
     protected boolean isUserInstalled(Context context, String packageName) {
         boolean result = false;
         if (!ApkConstants.isExcludedPackage(packageName)) {
             try {
                 PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

                 if (packageInfo == null) {
                     return result;
                 }
                 ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                 if (applicationInfo == null || AppInfo.isSystemApp(applicationInfo.flags)
                         || AppInfo.isUpdatedSystemApp(applicationInfo.flags)
                         || AppInfo.isOnExternalStorage(applicationInfo.flags)) {
                     return result;
                 }
                 if (AppInfo.isMatchingPath(applicationInfo.sourceDir)) {
                     return result;
                 }
             } catch (Exception e) {
                 Logger.debug(this, ErrorInfo.describeError(e));
             }
             result = true;
         }
         return result;
     }

     /**
      * Acts only on ACTION_PACKAGE_ADDED. The preference defaults to true, so notifications are
      * sent unless the key has been stored as false.
      */
     @Override
     public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
             // such as, package:com.app.demo
             SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
             boolean autoNotification = preferences.getBoolean("PREFKEY_GMUTILS_SHOWNOTIFICATION", true);
             if (autoNotification) {
                 String dataString = intent.getDataString();
                 // The data string is a package URI, so removing the length of "package:" (eight
                 // characters) from its front leaves the bare package name.
                 boolean userInstalledEligibleApp = this.isUserInstalled(context, dataString
                         .substring("package:".length()));
                 if (userInstalledEligibleApp) {
                     // Get the globals
                     AppManagerApplication appContext = (AppManagerApplication)context.getApplicationContext();
                     // The cast requires the application object to be an AppManagerApplication;
                     // the null check only covers a missing application context.
                     if (appContext != null) {
                         appContext.notifyPackageAdded();
                     }
                 }
             }
         }
     }
 }
