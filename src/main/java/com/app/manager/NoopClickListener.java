/*
 * Dialog button handler whose click does nothing; it only keeps a reference to its fragment.
 */
package com.app.manager;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
   final AppListFragment owner;

   NoopClickListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
