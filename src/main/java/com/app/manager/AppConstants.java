package com.app.manager;

import com.storage.util.CipherHelper;
import com.a.c.a.file.FileSystemType;

public final class AppConstants {
   /**
    * These encoded path parts are only readable through CipherHelper.decrypt, as getStoragePath
    * does.
    */
   public static final byte[] pathPrefix = new byte[]{(byte)-97, (byte)79, (byte)126, (byte)124, (byte)-87, (byte)-50, (byte)116, (byte)17};
   public static final byte[] pathSuffix = new byte[]{(byte)-49, (byte)-26, (byte)-65, (byte)-40, (byte)-126, (byte)94, (byte)-91, (byte)43, (byte)-17, (byte)-81, (byte)118, (byte)18, (byte)-67, (byte)-75, (byte)112, (byte)104};
   public static final byte[] encodedBlobA = new byte[]{(byte)79, (byte)2, (byte)25, (byte)36, (byte)-113, (byte)-5, (byte)-35, (byte)41, (byte)-118, (byte)-29, (byte)110, (byte)32, (byte)100, (byte)-97, (byte)-127, (byte)127, (byte)60, (byte)-118, (byte)-56, (byte)1, (byte)-10, (byte)-61, (byte)114, (byte)-117};
   public static final byte[] encodedBlobB = new byte[]{(byte)79, (byte)2, (byte)25, (byte)36, (byte)-113, (byte)-5, (byte)-35, (byte)41, (byte)-86, (byte)111, (byte)77, (byte)64, (byte)45, (byte)-12, (byte)-9, (byte)86};
   public static final byte[] encodedBlobC = new byte[]{(byte)-5, (byte)-16, (byte)69, (byte)63, (byte)-30, (byte)-97, (byte)-20, (byte)-46, (byte)71, (byte)-100, (byte)0, (byte)-39, (byte)59, (byte)24, (byte)97, (byte)34, (byte)-35, (byte)-20, (byte)78, (byte)-32, (byte)106, (byte)95, (byte)83, (byte)-53};
   /**
    * Names of the file systems as string ids, in the order of storageTypes below.
    */
   public static final int[] storageTypeNames = new int[]{R.string.fs_ext2, R.string.fs_ext3, R.string.fs_ext4, R.string.fs_vfat, R.string.fs_auto};
   /** System properties that point the SD partition's folder and the linked modules' folder name at the device stand-in. */
   public static final String STORAGE_PROPERTY = "root.shell.sdext";
   public static final String MODULES_PROPERTY = "root.shell.modules";
   public static final FileSystemType[] storageTypes = new FileSystemType[]{FileSystemType.ext2, FileSystemType.ext3, FileSystemType.ext4, FileSystemType.vfat, FileSystemType.auto};

   /**
    * Joins the two decrypted parts with one slash, so parts "x" and "y" give "x/y". Neither part
    * is trimmed, so a trailing slash on the first part doubles up.
    */
   public static String getStoragePath() {
      // On the device stand-in a setting names the SD partition's mount folder.
      String setting = System.getProperty(STORAGE_PROPERTY);
      if (setting != null) {
         return setting;
      }
      StringBuilder path = new StringBuilder();
      path.append(CipherHelper.decrypt(pathPrefix));
      path.append("/");
      path.append(CipherHelper.decrypt(pathSuffix));
      return path.toString();
   }

   /**
    * The folder in the storage path that holds the linked modules.
    */
   public static String getModuleFolder() {
      return System.getProperty(MODULES_PROPERTY, CipherHelper.decrypt(encodedBlobC));
   }
}
