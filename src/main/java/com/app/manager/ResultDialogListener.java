package com.app.manager;

import android.content.DialogInterface;
import android.os.Build;

import com.common.support.ReportSender;
import com.ads.mediation.network.AdServiceFacade;

/**
 * Dialog handler that sends a device report through the owner activity's ReportSender.
 */
final class ResultDialogListener implements DialogInterface.OnClickListener {
   final UiHandler activity;

   ResultDialogListener(UiHandler handler) {
      this.activity = handler;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ReportSender sender = this.activity.activity.getReportSender();
      // With no sender, or one that is unavailable, nothing is sent and the activity stays open.
      if (sender != null && sender.isAvailable(this.activity.activity)) {
         String subject = this.activity.activity.getString(R.string.mail_subject);
         // Format arguments go in this order: app label, brand, device, release.
         sender.send(this.activity.activity, AdServiceFacade.getSdkKey(), subject,
               String.format(this.activity.activity.getString(R.string.mail_body),
               this.activity.activity.getPackageManager().getApplicationLabel(this.activity.activity.getApplicationInfo()),
               Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE));
         this.activity.activity.finish();
      }

   }
}
