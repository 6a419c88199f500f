/*
 * Dialog button handler that passes its stored label to the callback's isOnSdCard when the label
 * is non-empty. Otherwise it passes the ad facade's string for id 524 to isPackageMovable.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.ads.mediation.network.AdServiceFacade;
import com.storage.util.TextUtil;

final class ShareClickListener implements DialogInterface.OnClickListener {
   final String label;
   final AppListFragment owner;

   ShareClickListener(AppListFragment fragment, String text) {
      this.owner = fragment;
      this.label = text;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(!TextUtil.isEmpty((CharSequence)this.label)) {
         this.owner.callback.isOnSdCard(this.label);
      } else {
         this.owner.callback.isPackageMovable(AdServiceFacade.getStringById(524));
      }

   }
}
