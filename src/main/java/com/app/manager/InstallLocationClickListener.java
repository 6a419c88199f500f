/*
 * Applies the install location picked in the install-location list dialog. When operations reports
 * a pending move, the row position selects a PreferenceMode, ShellCommands applies it,
 * MainActivity.installLocation records it, and a toast confirms it. Otherwise nothing changes and
 * only the no-SD-card toast is shown.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.app.base.data.types.PreferenceMode;
import com.root.shell.ShellCommands;

final class InstallLocationClickListener implements AdapterView.OnItemClickListener {
   final MainActivity activity;

   InstallLocationClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      if(this.activity.operations.hasPendingMove()) {
         String message;
         // The position indexes PreferenceMode.values() directly, so the dialog rows must stay in
         // enum order, and a position past the enum's end throws. Every constant except
         // internalOnly and preferExternal, including unknown, falls through to auto.
         switch(PreferenceMode.values()[position]) {
         case internalOnly:
            ShellCommands.applyMode(PreferenceMode.internalOnly);
            this.activity.installLocation = PreferenceMode.internalOnly;
            message = this.activity.getString(R.string.location_set_internal);
            break;
         case preferExternal:
            ShellCommands.applyMode(PreferenceMode.preferExternal);
            this.activity.installLocation = PreferenceMode.preferExternal;
            message = this.activity.getString(R.string.location_set_external);
            break;
         default:
            ShellCommands.applyMode(PreferenceMode.auto);
            this.activity.installLocation = PreferenceMode.auto;
            message = this.activity.getString(R.string.location_set_auto);
            break;
         }

         Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
      } else {
         Toast.makeText(this.activity, this.activity.getString(R.string.no_sd_card), Toast.LENGTH_LONG).show();
      }
   }
}
