/*
 * Batch link handler. The moveToPhoneList filter gets a fresh result list and the chosen
 * placement, and packageList fills the list through countMatching. When anything matched, progress
 * is shown and the link task starts on those entries.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.AppEntryList;
import com.app.base.data.types.PreferenceMode;

final class MoveOptionListener implements DialogInterface.OnClickListener {
   final PreferenceMode location;
   final AppListFragment owner;

   MoveOptionListener(AppListFragment fragment, PreferenceMode mode) {
      this.owner = fragment;
      this.location = mode;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppEntryList entries = new AppEntryList();
      this.owner.moveToPhoneList.setResultList(entries);
      this.owner.moveToPhoneList.setLocation(this.location);
      this.owner.packageList.countMatching(this.owner.moveToPhoneList);
      if(entries.size() > 0) {
         this.owner.showProgress(entries.size());
         // The cancel listener is set before the link task starts, so cancelling the dialog flags
         // and joins that task.
         this.owner.progressDialog.setOnCancelListener(new MoveCancelListener(this.owner));
         this.owner.startLinkTask(entries);
         if(this.location == PreferenceMode.preferExternal) {
            String.format(this.owner.getString(R.string.batch_link_status), entries.getNames());
         } else {
            String.format(this.owner.getString(R.string.batch_unlink_status), entries.getNames());
         }

         entries.getPackageNames();
      }

   }
}
