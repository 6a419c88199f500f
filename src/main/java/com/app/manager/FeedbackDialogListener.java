/*
 * Sends a feedback mail once the user confirms the feedback dialog, whichever button was pressed.
 * The subject quotes the app's label, and the body fills the mail_body template with that label
 * and the device brand, device name and OS release.
 */
package com.app.manager;

import android.content.DialogInterface;
import android.os.Build;

import com.ads.mediation.network.AdServiceFacade;

final class FeedbackDialogListener implements DialogInterface.OnClickListener {
   final MainActivity activity;

   FeedbackDialogListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      CharSequence label = this.activity.getPackageManager().getApplicationLabel(this.activity.getApplicationInfo());
      String subject = this.activity.getString(R.string.mail_subject) + " to \"" + label + "\"";
      String body = String.format(this.activity.getString(R.string.mail_body), label, Build.BRAND, Build.DEVICE, Build.VERSION.RELEASE);
      // The session's mailer gets the activity, the key from AdServiceFacade.getSdkKey, the
      // subject and the body.
      this.activity.getSession().getMailer().send(this.activity, AdServiceFacade.getSdkKey(), subject, body);
   }
}
