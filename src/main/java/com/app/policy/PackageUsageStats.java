/*
 * Extends OwnedAppInfo with usage data kept in two pairs of double-buffered lists. getPendingList
 * and getSpareList expose the back lists. swapActive makes the pending list active, and swapStale
 * moves spare into stale; each hands back the old front list, cleared, as the new back list.
 * getMaxTimestamp scans only the active list. The swaps and the scan synchronize on this object,
 * but the getters do not.
 */
package com.app.policy;

import com.app.core.android.common.ui.LicenseHost;
import com.app.core.android.common.ui.SecondaryLogControl;
import com.app.core.engine.config.cache.CacheHandler;
import com.storage.util.TextUtil;

import java.util.LinkedList;
import java.util.List;

public final class PackageUsageStats extends OwnedAppInfo implements SecondaryLogControl {
    private int count;
    private CacheHandler meter;
    private float speed;
    private long lastTime;
    private List activeEntries;
    private List pendingEntries;
    private List staleEntries;
    private List spareEntries;

    public PackageUsageStats(LicenseHost licenseHost, String packageName, String label, int versionCode) {
        super(licenseHost, packageName, label, versionCode);
        this.meter = new CacheHandler();
        this.speed = 0.0f;
        this.lastTime = 0;
        this.activeEntries = new LinkedList();
        this.pendingEntries = new LinkedList();
        this.staleEntries = new LinkedList();
        this.spareEntries = new LinkedList();
        this.count = 0;
    }

    @Override
    public final void release() {
        super.release();
        this.activeEntries = null;
        this.staleEntries = null;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final long getLastTime() {
        return this.lastTime;
    }

    public final List getPendingList() {
        return this.pendingEntries;
    }

    public final synchronized void swapActive() {
        // Example: active [a] and pending [b, c] become active [b, c], and pending becomes the old
        // list with a removed.
        List list = this.activeEntries;
        this.activeEntries = this.pendingEntries;
        this.pendingEntries = list;
        this.pendingEntries.clear();
    }

    public final synchronized long getMaxTimestamp() {
        // The maximum starts at 0, so an empty list, or one whose timestamps are all 0 or below,
        // returns 0. Timestamps 5, 9 and 3 return 9.
        long j = 0;
        // Each active element is cast to CounterEntry, and an element of another type throws
        // ClassCastException.
        for (CounterEntry counterEntry : (List<CounterEntry>) this.activeEntries) {
            if (counterEntry.timestamp > j) {
                j = counterEntry.timestamp;
            }
        }
        return j;
    }

    public final List getSpareList() {
        return this.spareEntries;
    }

    public final synchronized void swapStale() {
        List list = this.staleEntries;
        this.staleEntries = this.spareEntries;
        this.spareEntries = list;
        this.spareEntries.clear();
    }

    @Override
    public final void reset() {
        // All four lists are cleared in place, so lists obtained earlier from the getters are
        // emptied too.
        this.speed = 0.0f;
        this.activeEntries.clear();
        this.staleEntries.clear();
        this.pendingEntries.clear();
        this.spareEntries.clear();
        super.reset();
    }

    public final String getMaxTimestampText() {
        return TextUtil.formatSize(getMaxTimestamp(), "");
    }

    public final int getCount() {
        return this.count;
    }
}
