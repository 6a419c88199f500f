/*
 * Dialog button handler that sends a report mail through the activity's report sender, then
 * finishes the activity. The mail carries the SDK key, a localized subject, and a body with the
 * app label, device brand, device name and OS release.
 */
package com.app.manager;

import android.content.DialogInterface;
import android.os.Build;

import com.common.support.ReportSender;
import com.ads.mediation.network.AdServiceFacade;

final class ResultDialogListener implements DialogInterface.OnClickListener {
   final UiHandler handler;

   ResultDialogListener(UiHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ReportSender sender = this.handler.activity.getReportSender();
      // With no sender, or one that is not available, the click does nothing and the activity
      // stays open.
      if (sender != null && sender.isAvailable(this.handler.activity)) {
         String subject = this.handler.activity.getString(R.string.mail_subject);
         sender.send(this.handler.activity, AdServiceFacade.getSdkKey(), subject,
               String.format(this.handler.activity.getString(R.string.mail_body),
               this.handler.activity.getPackageManager().getApplicationLabel(this.handler.activity.getApplicationInfo()),
               Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE));
         this.handler.activity.finish();
      }

   }
}
