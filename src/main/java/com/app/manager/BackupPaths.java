/*
 * The root is fixed lazily: the first path request calls initPaths if nothing has yet. So
 * setCustomRoot takes effect only when it is called before that first request or followed by
 * another initPaths. Every folder getter joins the root, tag and a fixed name, and calls makeDirs
 * each time.
 */
package com.app.manager;

import android.content.Context;

import com.a.c.a.file.FileUtil;
import com.storage.util.TextUtil;

/**
 * Where backups and app data copies are kept: a folder named tag under the storage root, which is
 * the external storage directory unless a custom root was set before initPaths.
 */
public final class BackupPaths {
   public static final String tag = "AppManager";
   private static String customRoot = null;
   private static String root = null;

   private BackupPaths() {
   }

   /**
    * An empty root is ignored, so the external storage directory is used.
    */
   public static void setCustomRoot(String path) {
      customRoot = TextUtil.isEmpty(path) ? null : path;
   }

   /**
    * Fixes the root that every path is derived from; the folders are made on first use.
    */
   public static void initPaths() {
      // Running this again replaces the root, so paths handed out earlier may still point under
      // the old one.
      root = customRoot != null ? customRoot : FileUtil.getExternalStoragePath();
   }

   private static String getRoot() {
      if(root == null) {
         initPaths();
      }

      return root;
   }

   private static String getPath(String name) {
      // makeDirs is called on every request, not only the first.
      String path = FileUtil.joinPath(getHint(null), name);
      FileUtil.makeDirs(path);
      return path;
   }

   public static String getApkPath() {
      return getPath("apk");
   }

   public static String getSysApkPath() {
      return getPath("sysapk");
   }

   public static String getApkInfoPath() {
      return getPath("apkinfo");
   }

   public static String getAppDataPath() {
      return getPath("data");
   }

   public static String getAppExtDataPath() {
      return getPath("extdata");
   }

   /**
    * The licence file of package pkg.
    */
   public static String getFormattedPath(String pkg) {
      // Example: pkg com.example.app gives root/AppManager/license/com.example.app.lic, with the
      // license folder made first.
      return FileUtil.joinPath(getPath("license"), pkg + ".lic");
   }

   /**
    * Batch moves write their copies under the root, so it must be writable.
    */
   public static boolean isRootWritable() {
      return FileUtil.canWriteFile(getRoot());
   }

   /**
    * Tells where the backups are kept.
    */
   public static String getHint(Context context) {
      // Every folder getter builds on this one; for a root of /sdcard it gives /sdcard/AppManager.
      return FileUtil.joinPath(getRoot(), tag);
   }
}
