/*
 * Keeps the fragment and the app given when the dialog was built. Any button it is attached to
 * calls moveAppToSd with that app, since which is not read.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.OwnedAppInfo;

/**
 * Confirming the not-to-move warning moves the app to the SD card anyway.
 */
final class MoveToSdConfirmListener implements DialogInterface.OnClickListener {
   final OwnedAppInfo entry;
   final AppListFragment owner;

   MoveToSdConfirmListener(AppListFragment fragment, OwnedAppInfo appInfo) {
      this.owner = fragment;
      this.entry = appInfo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.owner.moveAppToSd(this.entry);
   }
}
