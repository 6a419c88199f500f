/*
 * Dialog button handler bound to one app: a click uninstalls that app through the fragment,
 * whichever button was pressed.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.app.policy.OwnedAppInfo;

final class ConfirmActionListener implements DialogInterface.OnClickListener {
    final AppListFragment activity;
    final OwnedAppInfo item;

    ConfirmActionListener(AppListFragment activity, OwnedAppInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.uninstallApp(this.item);
    }
}
