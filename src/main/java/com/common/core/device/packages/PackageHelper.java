/*
 * Wraps package actions around one context until release drops it. Actions that open a screen go
 * through start, which always adds FLAG_ACTIVITY_NEW_TASK and turns any failure into false.
 * Package lookups go through getApplicationInfo, which turns any failure into null. After release,
 * every method that touches the context throws, so release must be the last call.
 */
package com.common.core.device.packages;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.common.android.util.intent.ContextNotifier;
import com.storage.util.TextUtil;

/**
 * The device's package facilities for one context: launching, store and details screens,
 * sharing, cache clearing and stopping packages.
 */
public final class PackageHelper implements Releasable {
   private Context context;

   public PackageHelper(Context context) {
      this.context = context;
   }

   private boolean start(Intent intent) {
      // The flag is added for every context, so starting also works when the held context is not
      // an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
         this.context.startActivity(intent);
         return true;
      } catch (Exception e) {
         Logger.debug(this, ErrorInfo.describeError(e));
         return false;
      }
   }

   private ApplicationInfo getApplicationInfo(String pkg) {
      try {
         return this.context.getPackageManager().getApplicationInfo(pkg, 0);
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Opens the package's main screen; false when it has none or is not installed.
    */
   public final boolean launch(String pkg) {
      // An empty or null name skips the lookup and gives false directly.
      Intent intent = TextUtil.isEmpty(pkg) ? null : this.context.getPackageManager().getLaunchIntentForPackage(pkg);
      return intent != null && this.start(intent);
   }

   /**
    * Opens the package's page in the store. System packages that were never updated are not in
    * the store, so false is returned for them without opening anything.
    */
   public final boolean showInStore(String pkg) {
      ApplicationInfo info = this.getApplicationInfo(pkg);
      // Example: flags with FLAG_SYSTEM and without FLAG_UPDATED_SYSTEM_APP give false. A package
      // that is not installed gives null info and still goes on to the store.
      if(info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
         return false;
      }

      // The store follows ContextNotifier's shared market type and falls back to the store's web
      // page.
      return new ContextNotifier(this.context).openMarket(pkg);
   }

   /**
    * Opens the system's details screen of the package.
    */
   public final boolean showDetails(String pkg) {
      return this.start(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null)));
   }

   /**
    * Offers text to the apps that can send it, with subject as the message subject and title as
    * the chooser's title.
    */
   public final boolean shareText(String subject, String title, String text) {
      Intent send = new Intent(Intent.ACTION_SEND);
      send.setType("text/plain");
      send.putExtra(Intent.EXTRA_SUBJECT, subject);
      send.putExtra(Intent.EXTRA_TEXT, text);
      return this.start(Intent.createChooser(send, title));
   }

   public final boolean hasSdCard() {
      return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
   }

   /**
    * An install location can be applied only while an SD card is there to install to.
    */
   public final boolean hasPendingMove() {
      // Returns exactly hasSdCard, so it reports whether an SD card is mounted, not whether any
      // move is queued.
      return this.hasSdCard();
   }

   public final boolean isInstalled(String pkg) {
      return !TextUtil.isEmpty(pkg) && this.getApplicationInfo(pkg) != null;
   }

   /**
    * Asks the package manager to free size bytes of cached files on the internal volume (a null
    * volume, as the two-argument form passes it). When it refuses, the observer is told at once,
    * so whoever waits on it is not left waiting.
    */
   public final boolean clearCache(long size, IPackageDataObserver observer) {
      try {
         this.context.getPackageManager().freeStorageAndNotify(null, size, observer);
         return true;
      } catch (Throwable e) {
         Logger.debug(this, ErrorInfo.describeError(e));
         try {
            // The inner try keeps a null or failing observer from throwing out of the error path.
            observer.onRemoveCompleted(null, false);
         } catch (Exception ignored) {
         }

         return false;
      }
   }

   /**
    * The package's store link, as an app is shared.
    */
   public final String getStoreLink(String pkg) {
      // Always uses the market scheme, regardless of the store chosen in ContextNotifier.
      return "market://details?id=" + pkg;
   }

   /**
    * Ends the package's background processes.
    */
   public final boolean forceStop(String pkg) {
      ActivityManager am = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
      // The result does not depend on this call: true is always returned.
      am.killBackgroundProcesses(pkg);
      return true;
   }

   public final boolean stopService(ComponentName service) {
      // Returns stopService's result, which is true only when a matching running service was
      // stopped.
      return this.context.stopService(new Intent().setComponent(service));
   }

   @Override
   public final void release() {
      this.context = null;
   }
}
