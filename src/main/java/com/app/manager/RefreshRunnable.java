package com.app.manager;

import com.common.ui.payment.PageLoader;

/**
 * Reloads the activity's page loader when run from the handler queue.
 */
final class RefreshRunnable implements Runnable {
   final MainActivity activity;

   RefreshRunnable(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      PageLoader pageLoader = this.activity.getPageLoader();
      pageLoader.reload();
   }
}
