/*
 * Posted by MainActivity.onResume for non-premium users so the page loader reloads.
 */
package com.app.manager;

final class RefreshRunnable implements Runnable {
   final MainActivity activity;

   RefreshRunnable(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.getPageLoader().reload();
   }
}
