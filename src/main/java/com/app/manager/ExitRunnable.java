/*
 * Posted by scheduleExit with a five-second delay; it sends command 6, which UiHandler handles by
 * calling AppExit.exit.
 */
package com.app.manager;

final class ExitRunnable implements Runnable {
   final MainActivity activity;

   ExitRunnable(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.handler.sendCommand(6);
   }
}
