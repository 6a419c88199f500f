/*
 * Background thread that scans installed apps and then, unless cancelled, refreshes with progress
 * and saves changed packages. It reports to the UI handler with command 1 after the scan and
 * command 2 at the end.
 */
package com.app.manager;

import com.a.c.a.thread.ControlledThread;

final class MoveCheckTask extends ControlledThread {
   final MainActivity owner;

   MoveCheckTask(MainActivity activity) {
      this.owner = activity;
   }

   @Override
   public final void run() {
      try {
         boolean prepared;
         try {
            prepared = this.owner.policyManager.scanInstalledApps(this.getController());
         } catch (Throwable e) {
            // A failing scan still sends command 1 before rethrowing.
            this.owner.handler.sendCommand(1);
            throw e;
         }

         // After a scan that returns normally, command 1 is sent only when the scan returned true.
         if(prepared) {
            this.owner.handler.sendCommand(1);
         }

         if(!this.getController().isCancelled()) {
            boolean checked = false;
            try {
               if(prepared) {
                  checked = this.owner.policyManager.refreshWithProgress(this.getController(), 1, 1);
               }

               // Saving runs only when the refresh returned true.
               if(checked) {
                  this.owner.policyManager.saveChangedPackages(this.getController());
               }
            } catch (Throwable e) {
               // Command 2 also follows any exception from check or commit.
               this.owner.handler.sendCommand(2);
               throw e;
            }
         }

         // Command 2 is sent on normal exit, whether or not the work was cancelled.
         this.owner.handler.sendCommand(2);
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   // rethrows checked exceptions from run() without wrapping them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
