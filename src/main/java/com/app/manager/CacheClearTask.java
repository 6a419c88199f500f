/*
 * Background thread that asks the owner's operations to clear app caches and waits for the
 * observer to report completion. It then sends the freed amount to the UI handler as a ping.
 */
package com.app.manager;

import android.preference.PreferenceManager;

import com.app.core.android.common.system.SystemStats;
import com.app.base.data.types.TimeSpan;
import com.a.c.a.thread.ControlledThread;

final class CacheClearTask extends ControlledThread {
   final MainActivity owner;
   /**
    * Volatile because the observer writes it from another thread while run() polls it.
    */
   volatile boolean removeDone;

   CacheClearTask(MainActivity activity) {
      this.removeDone = false;
      this.owner = activity;
   }

   @Override
   public final void run() {
      long freed;
      try {
         TimeSpan before = SystemStats.getInternalStorage();
         this.removeDone = false;
         // Asks to free up to one less than the span's end, read from storage before clearing.
         this.owner.operations.clearCache(before.end - 1L, new CacheClearObserver(this));
         PreferenceManager.getDefaultSharedPreferences(this.owner);

         // wait for the observer callback, or stop early when cancelled
         while(!this.removeDone) {
            // Polls every 30 ms. A cancelled controller ends the wait even if the observer never
            // answers.
            ControlledThread.sleepQuietly(30);
            if(this.getController() != null && this.getController().isCancelled()) {
               break;
            }
         }

         // Freed space is the rise in the span's start, clamped at zero. For example, a start of
         // 500 before and 480 after gives 0.
         long difference = SystemStats.getInternalStorage().start - before.start;
         freed = difference >= 0L ? difference : 0L;
      } catch (Throwable e) {
         // On failure the handler still gets a ping of 0 before the error is rethrown.
         this.owner.handler.sendPing(0);
         throw e;
      }

      this.owner.handler.sendPing((int)freed);
   }
}
