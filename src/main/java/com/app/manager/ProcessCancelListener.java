package com.app.manager;

import android.content.DialogInterface;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.a.c.a.thread.ControlledThread;

final class ProcessCancelListener implements DialogInterface.OnCancelListener {
   final AppListFragment owner;

   ProcessCancelListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      // Marks the running delete task cancelled and waits for it to end before the follow-up call.
      // An interrupt is only logged.
      if(ControlledThread.isRunning(this.owner.deleteTask)) {
         this.owner.deleteTask.getController().setCancelled(true);

         try {
            this.owner.deleteTask.join();
         } catch (InterruptedException e) {
            Logger.debug(this, ErrorInfo.describeError(e));
         }

         this.owner.refreshAll();
      }

      // The progress dialog closes whether or not a task was running.
      this.owner.progressDialog.dismiss();
   }
}
