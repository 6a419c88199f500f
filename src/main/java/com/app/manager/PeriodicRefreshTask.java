/*
 * Polls once per second. When the list is not scrolling and reports that it needs a refresh, the
 * task sends command 7 and refreshes the list, then reposts itself.
 */
package com.app.manager;

final class PeriodicRefreshTask implements Runnable {
    final AppListFragment activity;

    PeriodicRefreshTask(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!this.activity.busy && this.activity.packageList.needsRefresh()) {
            this.activity.handler.sendCommand(7);
            this.activity.packageList.refresh();
        }
        this.activity.handler.postDelayed(this.activity.refreshTask, 1000L);
    }
}
