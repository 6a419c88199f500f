/*
 * Leaves the app by sending the main screen's task to the back and then finishing that screen.
 */
package com.common.app;

import android.app.Activity;

/**
 * Leaves the app from its main screen.
 */
public final class AppExit {
   private AppExit() {
   }

   /**
    * Finishes the main screen and sends its task to the back, so the app is left at once.
    */
   public static void exit(Activity activity) {
      activity.moveTaskToBack(true);
      activity.finish();
   }
}
