/*
 * Batch move-to-SD handler. It gives the fragment's moveToSdList filter a fresh result list and
 * the chosen placement, and lets packageList fill that list through countMatching. When anything
 * matched, it shows progress sized to the count and starts the move task.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.AppEntryList;
import com.app.base.data.types.PreferenceMode;

final class MoveDialogListener implements DialogInterface.OnClickListener {
   final PreferenceMode location;
   final AppListFragment owner;

   MoveDialogListener(AppListFragment fragment, PreferenceMode mode) {
      this.owner = fragment;
      this.location = mode;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppEntryList entries = new AppEntryList();
      // The result list must be attached before countMatching, because the size check below reads
      // that same list.
      this.owner.moveToSdList.setResultList(entries);
      this.owner.moveToSdList.setLocation(this.location);
      this.owner.packageList.countMatching(this.owner.moveToSdList);
      // With no matches the click does nothing.
      if(entries.size() > 0) {
         this.owner.showProgress(entries.size());
         this.owner.startMoveTask(entries);
         if(this.location == PreferenceMode.preferExternal) {
            String.format(this.owner.getString(R.string.batch_move_sd_status), entries.getNames());
         } else {
            String.format(this.owner.getString(R.string.batch_move_phone_status), entries.getNames());
         }

         entries.getPackageNames();
      }

   }
}
