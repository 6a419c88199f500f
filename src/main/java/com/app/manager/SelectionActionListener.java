/*
 * Batch uninstall handler. The uninstallList filter gets a fresh result list and packageList fills
 * it through countMatching. Only when something matched is the delete progress shown and the
 * delete task started on those entries.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.AppEntryList;

final class SelectionActionListener implements DialogInterface.OnClickListener {
   final AppListFragment owner;

   SelectionActionListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      AppEntryList entries = new AppEntryList();
      this.owner.uninstallList.setResultList(entries);
      this.owner.packageList.countMatching(this.owner.uninstallList);
      if(entries.size() > 0) {
         this.owner.showDeleteProgress();
         this.owner.startDeleteTask(entries);
         String.format(this.owner.getString(R.string.batch_uninstall_status), entries.getNames());
         entries.getPackageNames();
      }

   }
}
