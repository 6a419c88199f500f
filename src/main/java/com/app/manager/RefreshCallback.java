/*
 * Adapter change callback that has the fragment update its buttons whenever the list data changes.
 */
package com.app.manager;

import com.melriza.ui.adapter.ChangeCallback;

final class RefreshCallback implements ChangeCallback {
    final AppListFragment activity;

    RefreshCallback(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void notifyChanged() {
        this.activity.updateButtons();
    }
}
