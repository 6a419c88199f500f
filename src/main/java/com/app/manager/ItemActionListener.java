/*
 * Forwards a tapped row of the per-app action dialog to the fragment's onMenuAction, together with
 * the app the dialog was opened for.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import com.app.policy.OwnedAppInfo;

final class ItemActionListener implements AdapterView.OnItemClickListener {
    final AppListFragment activity;
    private OwnedAppInfo item = null;

    public ItemActionListener(AppListFragment activity, OwnedAppInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View v, int index, long id) {
        // The raw row index is passed on unchanged.
        this.activity.onMenuAction(index, this.item);
    }
}
