/*
 * Confirmation handler that shows batch progress for one item and wraps the stored app in a
 * single-entry list with external-preferred placement. It then starts the fragment's batch task on
 * that list.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.OwnedAppInfo;
import com.app.base.data.types.PreferenceMode;

final class MoveAllListener implements DialogInterface.OnClickListener {
   final OwnedAppInfo entry;
   final AppListFragment owner;

   MoveAllListener(AppListFragment fragment, OwnedAppInfo appInfo) {
      this.owner = fragment;
      this.entry = appInfo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The count of 1 matches the single entry built below.
      this.owner.showBatchProgress(1);
      AppEntryList entries = new AppEntryList();
      entries.add(new AppEntry(this.entry, PreferenceMode.preferExternal));
      this.owner.startBatchTask(entries);
   }
}
