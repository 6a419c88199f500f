/*
 * Builds mailto intents and uses a blank one to test whether any mail app exists. It then fills
 * both the feedback and the share prompt roles by delegating to send.
 */
package com.common.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.app.FeedbackProvider;
import com.common.ui.AdPrompt;

/**
 * Sends mail through the device's mail app: feedback, reports and the share prompt all go this
 * way. Available only when some app handles mailto links.
 */
public final class ReportSender implements FeedbackProvider, AdPrompt {

   private static Intent buildIntent(String to, String subject, String body) {
      // A null address becomes empty, so the mailto URI can still be built.
      Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to == null ? "" : to, null));
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      intent.putExtra(Intent.EXTRA_TEXT, body);
      return intent;
   }

   @Override
   public final boolean isAvailable(Context context) {
      return buildIntent("", null, null).resolveActivity(context.getPackageManager()) != null;
   }

   /**
    * Opens the mail app with the message filled in; false when no mail app is there.
    */
   public final boolean send(Activity activity, String to, String subject, String body) {
      // Checking first keeps startActivity from throwing when no mail app is installed.
      if(!this.isAvailable(activity)) {
         return false;
      }

      activity.startActivity(buildIntent(to, subject, body));
      return true;
   }

   @Override
   public final boolean canShow(Activity activity) {
      return this.isAvailable(activity);
   }

   @Override
   public final void showShare(Activity activity, String to, String subject, String body) {
      // The send result is dropped, since the interface returns nothing.
      this.send(activity, to, subject, body);
   }
}
