/*
 * Static holder: setPath overwrites the single stored path under the class lock, and the private
 * constructor means no instances are made.
 */
package com.app.core.engine.files;

/**
 * Holds the path of the extracted helper binary.
 */
public final class LibraryLoader {
   private static String path = null;

   private LibraryLoader() {
   }

   public static synchronized void setPath(String libraryPath) {
      path = libraryPath;
   }
}
