/*
 * Dialog confirmation handler that passes its stored app entry to the fragment's moveAppToPhone
 * whichever button is pressed.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.OwnedAppInfo;

final class UninstallConfirmListener implements DialogInterface.OnClickListener {
   final OwnedAppInfo entry;
   final AppListFragment owner;

   UninstallConfirmListener(AppListFragment fragment, OwnedAppInfo appInfo) {
      this.owner = fragment;
      this.entry = appInfo;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.owner.moveAppToPhone(this.entry);
   }
}
