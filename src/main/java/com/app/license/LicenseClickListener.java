/*
 * Dialog button handler that logs the stored package name through the error logger. It then has a
 * ContextNotifier built on the owner's activity launch that same package.
 */
package com.app.license;

import android.content.DialogInterface;

import com.common.android.util.intent.ContextNotifier;
import com.common.pkg.ui.log.ErrorLogger;

final class LicenseClickListener implements DialogInterface.OnClickListener {
   final String packageName;
   final ResultHandler owner;

   LicenseClickListener(ResultHandler handler, String packageName) {
      this.owner = handler;
      this.packageName = packageName;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      ErrorLogger.logError(this.packageName);
      new ContextNotifier(this.owner.activity).launch(this.packageName);
   }
}
