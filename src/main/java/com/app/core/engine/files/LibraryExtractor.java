/*
 * Concatenates raw resources into one file in the app's files folder and reuses that file while
 * the version stored under the given key matches. The version is recorded only after a complete
 * write.
 */
package com.app.core.engine.files;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a binary kept as raw resource parts into the app's files folder as one executable file.
 */
public final class LibraryExtractor {
   /**
    * Version of the packaged binary; a file extracted with another version is written again.
    */
   public static final int extractVersion = 1;

   private LibraryExtractor() {
   }

   /**
    * Joins the parts in order into files/name and records version under versionKey. Returns the
    * file's path, or null when a part cannot be read or the file cannot be written.
    */
   public static String extractLibrary(Context context, String name, int[] partIds, int version, String versionKey) {
      File target = new File(context.getFilesDir(), name);
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Both tests must pass: a missing file or a different recorded version leads to a fresh
      // write.
      if(target.exists() && prefs.getInt(versionKey, -1) == version) {
         return target.getAbsolutePath();
      }

      try {
         // Opening the stream truncates any older file; the parts are appended in array order, and
         // an empty array gives an empty file.
         OutputStream out = new FileOutputStream(target);
         try {
            byte[] buffer = new byte[8192];
            for(int partId : partIds) {
               InputStream in = context.getResources().openRawResource(partId);
               try {
                  int read;
                  while((read = in.read(buffer)) > 0) {
                     out.write(buffer, 0, read);
                  }
               } finally {
                  in.close();
               }
            }
         } finally {
            out.close();
         }
      } catch (Exception e) {
         Logger.debug(LibraryExtractor.class, ErrorInfo.describeError(e));
         // The partial file is removed and no version is recorded, so the next call extracts
         // again.
         target.delete();
         return null;
      }

      // Executable for all users, not only the owner; the result of this call is ignored.
      target.setExecutable(true, false);
      prefs.edit().putInt(versionKey, version).commit();
      return target.getAbsolutePath();
   }
}
