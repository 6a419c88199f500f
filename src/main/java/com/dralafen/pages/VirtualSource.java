/*
 * Page source named "virtual" that is built on fullscreen ads from the settings' stats reporter.
 * It is available when some ready ad is available in the given context, and ready when any ready
 * ad exists. showPage loads a persisted UsageList on first use and gives it, together with each
 * loaded ad, to a LoadTracker. It then runs VirtualStepThreeCallback, which leads to
 * VirtualStepOneCallback, and the step callbacks save the list again. Counts are reported
 * multiplied by scale.
 */
package com.dralafen.pages;

import android.content.Context;

import com.ads.config.AdBase;
import com.dralafen.api.pages.PageOptions;
import com.common.ui.payment.PageProvider;
import com.dralafen.api.pages.PageSession;
import com.dralafen.api.pages.ScrollListener;
import com.ads.request.ProviderManager;
import com.ads.core.request.task.StatusSyncTask;
import com.storage.util.TextUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class VirtualSource extends BaseCachedSource implements PageProvider {
    /**
     * Multiplier for the reported counts; default 100, and setScale only accepts values above 0.
     */
    private double scale = 100.0D;
    /**
     * Package-visible so that VirtualStepOneCallback can set it and compare it with the session
     * height.
     */
    double completed = 0.0D;
    private double total = 0.0D;
    private UsageList pending = null;

    protected VirtualSource() {
    }

    public final double getScale() {
        return this.scale;
    }

    public final void setScale(double value) {
        if (value > 0.0D) {
            this.scale = value;
        }
    }

    @Override
    public final List loadPages(boolean all) {
        List result = new LinkedList();
        ProviderManager settings = this.getSettings();
        if (settings != null) {
            List ads = settings.getStatsReporter().getFullscreenItems(all);
            if (ads != null) {
                for (AdBase ad : (List<AdBase>) ads) {
                    if (ad.isReady()) {
                        result.add(ad);
                    }
                }
                return result;
            }
        }

        return result;
    }

    @Override
    public final String getName() {
        return "virtual";
    }

    public final int getCompletedCount() {
        // The cast truncates toward zero: completed 0.257 with scale 100 gives 25.
        return (int) (this.completed * this.scale);
    }

    public final int getTotalCount() {
        return (int) (this.total * this.scale);
    }

    /**
     * Starts a status sync whose result goes to listener; nothing happens without a listener or
     * without settings.
     */
    public final void loadWithListener(ScrollListener listener) {
        if (listener != null) {
            ProviderManager settings = this.getSettings();
            if (settings != null) {
                StatusSyncTask task = new StatusSyncTask(settings, listener);
                task.execute("");
            }
        }
    }

    public final void setCompleted(double value) {
        this.completed = value;
    }

    public final void setTotal(double value) {
        this.total = value;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final void release() {
        super.release();
    }

    /**
     * Checks every ready ad without stopping early; true if any one of them is loaded.
     */
    public final boolean hasPendingSegments() {
        List ads = this.loadPages(false);
        if (ads != null) {
            boolean found = false;
            for (AdBase ad : (List<AdBase>) ads) {
                AdBase cached = ad;
                if (cached != null && cached.isLoaded()) {
                    found = true;
                }
            }
            return found;
        }

        return false;
    }

    @Override
    public final boolean isReady() {
        boolean ready = false;
        List ads = this.loadPages(false);
        if (ads != null) {
            int count = ads.size();
            if (count > 0) {
                ready = true;
            }
        }

        return ready;
    }

    @Override
    public final void showPage(PageSession session) {
        PageOptions options = session.getOptions();
        VirtualStepOneCallback stepOne = new VirtualStepOneCallback(this, session, options);
        // The usage list is created once per source and reused by later calls.
        if (this.pending == null) {
            this.pending = new UsageList();
            UsageList saved = this.pending;
            if (saved != null) {
                // restore the usage list persisted by the earlier runs
                String json = this.getSettings().getPrefs().get(TextUtil.bytesToText(PrefKeys.usageKey), null);
                if (!TextUtil.isEmpty(json)) {
                    saved.fromJsonString(json);
                }
            }
        }

        UsageList usage = this.pending;
        // Uses every ad (loadPages(true)), whereas availability and readiness use
        // loadPages(false).
        List ads = this.loadPages(true);
        VirtualStepThreeCallback stepThree = new VirtualStepThreeCallback(this, usage, stepOne);
        LoadTracker tracker = new LoadTracker(usage, stepThree);
        if (ads != null) {
            for (AdBase ad : (List<AdBase>) ads) {
                AdBase cached = ad;
                if (cached != null && cached.isLoaded()) {
                    cached.loadAd(tracker.track(cached));
                }
            }

            // finish runs after every loaded ad has been passed to track.
            tracker.finish();
        }
    }

    @Override
    public final boolean isAvailable(Context context) {
        boolean available = false;
        List ads = this.loadPages(false);
        if (ads != null) {
            int count = ads.size();
            if (count > 0) {
                Iterator iterator = ads.iterator();

                while (iterator.hasNext()) {
                    AdBase ad = (AdBase) iterator.next();
                    if (ad.isAvailable(context)) {
                        available = true;
                        break;
                    }
                }
            }
        }

        return available;
    }

}
