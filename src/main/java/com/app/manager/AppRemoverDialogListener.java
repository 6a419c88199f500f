package com.app.manager;

import android.content.DialogInterface;

import com.ads.mediation.network.AdServiceFacade;

/**
 * Opens the second candidate package's store page; the clicked button (which) is not checked.
 */
final class AppRemoverDialogListener implements DialogInterface.OnClickListener {
   final MainActivity activity;

   AppRemoverDialogListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      String packageName = AdServiceFacade.getStringById(524);
      this.activity.operations.isPackageMovable(packageName);
   }
}
