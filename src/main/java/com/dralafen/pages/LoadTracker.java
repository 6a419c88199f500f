/*
 * Joins many asynchronous ad loads into one summary report. Each load gets its own listener from
 * track, which raises the count that finish and the loads' reports are measured against. All
 * counters share the tracker's monitor. The summary fires from whichever call completes the set,
 * finish or the last load's report.
 */
package com.dralafen.pages;

import com.ads.config.AdBase;
import com.dralafen.api.pages.ScrollListener;

/**
 * Counts the ad loads handed out by track. A load that succeeds with a positive amount adds it to
 * the usage list under the ad's name. Once finish has been called and every tracked load has
 * reported, next is called once with (no failures, tracked, succeeded, failed).
 */
final class LoadTracker {
    private final UsageList usage;
    private final ScrollListener next;
    private int tracked = 0;
    private int succeeded = 0;
    private int failed = 0;
    private boolean finished = false;
    private boolean reported = false;

    LoadTracker(UsageList usage, ScrollListener next) {
        this.usage = usage;
        this.next = next;
    }

    final synchronized ScrollListener track(AdBase ad) {
        this.tracked++;
        return new TrackedLoad(ad.getName());
    }

    final void finish() {
        synchronized (this) {
            this.finished = true;
        }
        reportIfDone();
    }

    private void onLoaded(String name, boolean success, int amount) {
        synchronized (this) {
            if (success) {
                this.succeeded++;
                // Zero or negative amounts still count as successes but add no usage record.
                if (amount > 0) {
                    this.usage.addRecord(amount, name);
                }
            } else {
                this.failed++;
            }
        }
        reportIfDone();
    }

    private void reportIfDone() {
        boolean report;
        synchronized (this) {
            // Example: three loads tracked, then finish, then reports of success with 5, success
            // with 0 and a failure. Usage gets one record of 5, and next receives (false, 3, 2,
            // 1). With nothing tracked, finish reports (true, 0, 0, 0) at once.
            report = this.finished && !this.reported && this.succeeded + this.failed >= this.tracked;
            if (report) {
                // Set under the lock, so even when finish and a last report race, only one summary
                // goes out.
                this.reported = true;
            }
        }
        // next runs outside the lock. With a null next the tracker is only marked reported.
        if (report && this.next != null) {
            this.next.onScroll(this.failed == 0, this.tracked, this.succeeded, this.failed);
        }
    }

    private final class TrackedLoad implements ScrollListener {
        private final String name;
        private boolean done = false;

        TrackedLoad(String name) {
            this.name = name;
        }

        @Override
        public final void onScroll(boolean success, int amount, int b, int c) {
            // Only the first report of a load counts.
            synchronized (LoadTracker.this) {
                // done is read and set under the tracker's monitor, the same lock as the counters,
                // so two concurrent reports of one load cannot both get through.
                if (this.done) {
                    return;
                }
                this.done = true;
            }
            onLoaded(this.name, success, amount);
        }
    }
}
