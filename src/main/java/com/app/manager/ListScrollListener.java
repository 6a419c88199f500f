/*
 * Keeps the fragment's busy flag true while the list scrolls or flings and false once it is idle.
 * PeriodicRefreshTask skips refreshing while the flag is set.
 */
package com.app.manager;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final AppListFragment activity;

    ListScrollListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            this.activity.busy = false;
            return;
        }
        this.activity.busy = true;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
