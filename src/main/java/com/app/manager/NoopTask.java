package com.app.manager;

import com.a.c.a.thread.ControlledThread;

final class NoopTask extends ControlledThread {
   final MainActivity owner;

   private NoopTask(MainActivity activity) {
      this.owner = activity;
   }

   /**
    * The byte argument is ignored and only reaches the private constructor.
    */
   NoopTask(MainActivity activity, byte unused) {
      this(activity);
   }

   @Override
   public final void run() {
   }
}
