/*
 * Controlled thread whose run() returns at once without doing any work.
 */
package com.app.manager;

import com.a.c.a.thread.ControlledThread;

final class NoopTask extends ControlledThread {
   final MainActivity owner;

   NoopTask(MainActivity activity) {
      this.owner = activity;
   }

   @Override
   public final void run() {
   }
}
