/*
 * Opens the per-app action dialog when a row of the fragment's package list is tapped.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import com.app.policy.PackageUsageStats;
import com.dalbemex.dialog.ListDialogBuilder;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AppListFragment activity;

    AppItemClickListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        PackageUsageStats status = (PackageUsageStats) this.activity.packageList.getItem(index);
        // A null item at the tapped position is ignored, so no dialog opens.
        if (status != null) {
            // updateMenu runs first, so the dialog is built from itemMenu after it has been
            // adjusted for this status.
            this.activity.updateMenu(status);
            // The dialog's icon comes from the item, its title fills action_to_which with the
            // item's title, and ItemActionListener receives the chosen row together with this
            // item.
            new ListDialogBuilder(this.activity.getActivity(), status.getIcon().getDrawable(this.activity.getActivity()), String.format(this.activity.getString(R.string.action_to_which), status.getTitle()), this.activity.itemMenu, new ItemActionListener(this.activity, status), (byte) 0).create().show();
        }
    }
}
