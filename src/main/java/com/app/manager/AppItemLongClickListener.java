/*
 * Handles long presses on the package list by looking up the tapped item and reporting the press
 * as not consumed.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

final class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final AppListFragment activity;

    AppItemLongClickListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long id) {
        this.activity.packageList.getItem(index);
        return false;
    }
}
