/*
 * Click handler for the batch action button. When the host activity's task state is neither active
 * nor pending, it starts a move that fits the fragment's storage mode; otherwise it only refreshes
 * the menu items.
 */
package com.app.manager;

import android.view.View;

import com.app.base.data.types.PreferenceMode;
import com.common.support.TaskState;

final class ActionClickListener implements View.OnClickListener {
   final AppListFragment owner;

   ActionClickListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      TaskState state = (TaskState)this.owner.getActivity();
      if(!state.isActive() && !state.isPending()) {
         // Unlink mode moves no particular app (null) and asks for internal-only placement.
         if(this.owner.storageMode == MoveMode.unlinkfromsd) {
            this.owner.moveApp(null, PreferenceMode.internalOnly);
         } else {
            // The other modes need SD moves to be possible. phone2sd confirms a batch toward
            // external storage, and every other mode confirms a batch toward internal only.
            if(AppOperations.canMoveToSd()) {
               if(this.owner.storageMode == MoveMode.phone2sd) {
                  this.owner.confirmBatchMove(PreferenceMode.preferExternal);
               } else {
                  this.owner.confirmBatchMove(PreferenceMode.internalOnly);
               }
            } else {
               this.owner.callback.getLogView().showMessage(this.owner.getString(R.string.cannot_move_to_sd));
            }
         }
      } else {
         this.owner.updateMenuItems();
      }

   }
}
