/*
 * Confirmation handler holding one app entry and a target placement mode. A click passes both to
 * the fragment's showMoveProgress.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.OwnedAppInfo;
import com.app.base.data.types.PreferenceMode;

final class MoveConfirmListener implements DialogInterface.OnClickListener {
   final OwnedAppInfo entry;
   final PreferenceMode location;
   final AppListFragment owner;

   MoveConfirmListener(AppListFragment fragment, OwnedAppInfo appInfo, PreferenceMode mode) {
      this.owner = fragment;
      this.entry = appInfo;
      this.location = mode;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.owner.showMoveProgress(this.entry, this.location);
   }
}
