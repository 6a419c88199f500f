/*
 * Cancel handler for the batch task's dialog. A running batch task is flagged cancelled and
 * joined, an interrupted join is only logged, and then refreshAll runs. It dismisses the dialog
 * passed in rather than the fragment's progressDialog.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.a.c.a.thread.ControlledThread;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
   final AppListFragment owner;

   TaskCancelListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      if(ControlledThread.isRunning(this.owner.batchTask)) {
         this.owner.batchTask.getController().setCancelled(true);

         try {
            this.owner.batchTask.join();
         } catch (InterruptedException e) {
            Logger.debug(this, ErrorInfo.describeError(e));
         }

         this.owner.refreshAll();
      }

      dialog.dismiss();
   }
}
