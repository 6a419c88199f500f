/*
 * Dialog button handler that calls the fragment's confirmUninstall, whatever button index it is
 * given.
 */
package com.app.manager;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final AppListFragment activity;

    CancelClickListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.confirmUninstall();
    }
}
