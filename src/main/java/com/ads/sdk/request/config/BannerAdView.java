/*
 * Shows one rotating ad banner, picking providers on a timer and swapping their views inside an
 * inner container. A ProviderSelectJob posted on the view's handler asks the banner manager for
 * the next provider and posts a code 0 message, which reaches switchProvider. Provider callbacks
 * post codes 1 and 2, which reach onAdReceived and onAdFailed. At most two banners are kept: the
 * current one, and the previous one, which stays until the new one reports an ad or fails. Window
 * visibility pauses and resumes the cycle, and detaching from the window releases everything.
 */
package com.ads.sdk.request.config;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.base.common.LogLevel;
import com.ads.config.BannerManager;
import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;
import com.ads.core.AdManager;
import com.ads.core.MessageCodes;
import com.ads.mediation.banner.AdBanner;
import com.ads.mediation.banner.AdEventListener;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdProviderControl;
import com.ads.core.adapter.AdSession;
import com.ads.request.FailedProviders;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerAdView extends RelativeLayout
        implements AdEventListener, Releasable
{
    /**
     * The activity and session are held weakly; once either is collected, getActivity and
     * shouldSkip stop the work that needs them.
     */
    private WeakReference activityRef = null;
    /**
     * Passed to selectProvider, and cleared under its own lock in release.
     */
    List adList = null;
    AdMessageHandler handler = null;
    private WeakReference managerRef = null;
    /**
     * prevBanner keeps the last working banner while currBanner loads, so a failure can fall back
     * to it.
     */
    private AdBanner prevBanner = null;
    AdBanner currBanner = null;
    /**
     * Only resume and pause change this; while it is false, shouldSkip makes every handler
     * callback return early.
     */
    private boolean running = false;
    /**
     * Providers that have failed since the last success; selection receives this list and
     * onAdReceived empties it.
     */
    FailedProviders failedProviders = null;
    String providerFilter = null;
    private FrameLayout container = null;
    private RelativeLayout adContainer = null;
    private ImageView closeButton = null;
    private View extraView = null;
    private ProviderSelectJob selectJob = null;
    private ImageSource closeIcon = new ImageSource(android.R.drawable.ic_delete);
    /**
     * Never changed here, so onMeasure always applies the height cap.
     */
    private boolean fixedAspect = true;
    private AdEventListener listener = null;

    public BannerAdView(Activity ctx) {
        super(ctx);
        this.activityRef = new WeakReference(ctx);
        this.handler = new AdMessageHandler(this);
        // Holds the current session from AdManager; shouldSkip treats a collected session the same
        // as no network.
        this.managerRef = new WeakReference(AdManager.getInstance(ctx).getSession());
        this.failedProviders = new FailedProviders();

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.container = new FrameLayout(ctx);
        addView(this.container, lp1);

        this.adContainer = new RelativeLayout(ctx);
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.container.addView(this.adContainer, lp2);

        this.selectJob = new ProviderSelectJob(this);
        // Starts the cycle at once, because resume posts the selection job without delay.
        resume();
    }

    /**
     * Tests bits of getPriority; a null control has no flags. Example: priority 5 sets bits 1 and
     * 4, so sendAdRequest skips its refresh and switchProvider applies the load timeout.
     */
    private static boolean hasFlag(AdProviderControl c, int flag)
    {
        if ((c != null) && (c.getPriority() & flag) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the provider makes no banner, when its view comes back null (the banner is
     * detached first) or on any exception; switchProvider treats null as a failed provider.
     */
    private AdBanner createBannerFor(AdProvider provider)
    {
        AdBanner banner = null;
        try
        {
            banner = provider.createBanner(this);
            if (banner != null) {
                View v = banner.createView(getActivity(), this.adContainer);
                if (v != null)
                {
                    Logger.debug(null, "getAdView ok:" + provider.getName());
                }
                else
                {
                    Logger.debug(null, "getAdView err:" + provider.getName());
                    clearBanner(banner);
                    banner = null;
                }
            }
        }
        catch (Exception ex)
        {
            banner = null;
            Logger.debug(this, ErrorInfo.describeError(ex));
        }
        return banner;
    }

    void scheduleRequest(boolean enable, boolean delayed)
    {
        // Any pending job is removed first, so at most one is queued, and enable false only
        // cancels. Example: a cycle of 30 delays the next run by 30000 ms. Nothing happens once
        // release has set the handler to null.
        if ((this.handler != null) && (this.selectJob != null)) {
            synchronized (this.selectJob) {
                this.handler.removeCallbacks(this.selectJob);
                if (enable) {
                    if (delayed) {
                        this.handler.postDelayed(this.selectJob, getCycle() * 1000);
                    } else {
                        this.handler.post(this.selectJob);
                    }
                }
            }
        }
    }

    private boolean clearBanner(AdBanner banner) {
        // A null banner counts as cleared; false means detaching threw.
        if (banner != null) {
            try
            {
                AdProvider provider = banner.getProvider();
                getActivity();
                banner.detachView(this.adContainer);
                Logger.debug(null, "clearAdView:" + provider.getName());
            }
            catch (Exception e)
            {
                Logger.debug(this, ErrorInfo.describeError(e));
                return false;
            }
        }
        return true;
    }

    private boolean sendAdRequest(AdBanner banner) {
        try
        {
            AdProvider pv = banner.getProvider();
            // Providers with flag 1 are not refreshed, yet the call still reports success.
            if (!hasFlag(pv, 1))
            {
                banner.refresh();
                Logger.debug(null, "sendAdRequest:" + pv.getName());
            }
        }
        catch (Exception e)
        {
            Logger.debug(this, ErrorInfo.describeError(e));
            return false;
        }
        return true;
    }

    final synchronized void switchProvider(AdProvider provider)
    {
        if (provider == null) {
            return;
        }
        Logger.verbose(null, "adProviderSwitch");
        if (shouldSkip()) {
            return;
        }

        // Leaving this block early with break swap skips creating a banner but still reaches
        // logState.
        swap:
        {
            if (this.currBanner != null) {
                // The same provider again either waits for a slow load or is refreshed, which
                // raises the count that selection receives.
                if (this.currBanner.getProvider() == provider) {
                    // Providers with flag 4 are only replaced once they fail to load within one cycle
                    if ((hasFlag(provider, 4)) && (!this.currBanner.isLoaded())) {
                        // Example: with a 30-second cycle, a load started 31000 ms ago exceeds
                        // 30000, so the provider is marked failed, the previous banner is restored
                        // and selection runs again now. Within the cycle, the call just returns.
                        long passed = System.currentTimeMillis() - this.currBanner.getLoadTime();
                        if (passed > getCycle() * 1000) {
                            this.failedProviders.addFailed(provider);
                            this.currBanner.getProvider().start();
                            clearBanner(this.currBanner);
                            this.currBanner = this.prevBanner;
                            this.prevBanner = null;
                            scheduleRequest(true, false);
                            Logger.verbose(null, "    same provider: " + provider.getName() + "(wait timeout)");
                        }
                        return;
                    }
                    sendAdRequest(this.currBanner);
                    this.currBanner.incrementCount();
                    Logger.verbose(null, "    repeat:" + provider.getName() + "(" + Integer.valueOf(this.currBanner.getCount()).toString() + ")");
                    return;
                }

                // For a different provider, the current banner becomes the fallback. If the wanted
                // provider already is the fallback, the two swap back and no new banner is made.
                if (this.prevBanner == null) {
                    this.prevBanner = this.currBanner;
                } else {
                    if (this.prevBanner.getProvider() == provider) {
                        clearBanner(this.currBanner);
                        this.currBanner = this.prevBanner;
                        this.prevBanner = null;
                        sendAdRequest(this.currBanner);
                        break swap;
                    }
                    // A third provider displaces the old fallback, which is detached first.
                    clearBanner(this.prevBanner);
                    this.prevBanner = this.currBanner;
                }
            }

            this.currBanner = createBannerFor(provider);
            // Creation failed: the fallback is restored, the provider is marked failed and
            // selection runs again immediately rather than after a cycle.
            if (this.currBanner == null) {
                this.currBanner = this.prevBanner;
                this.prevBanner = null;
                this.failedProviders.addFailed(provider);
                scheduleRequest(true, false);
            }
        }

        logState();
    }

    final synchronized void onAdReceived(AdProvider provider) {
        if (provider == null) {
            return;
        }
        Logger.debug(null, "adReceived:" + provider.getName());

        if (shouldSkip()) {
            return;
        }

        if (this.currBanner != null) {
            // A success from the current provider ends the fallback period: failures are forgotten
            // and the previous banner is detached. Successes from other providers change nothing.
            if (this.currBanner.getProvider() == provider) {
                synchronized (this.failedProviders) {
                    this.failedProviders.clearAll();
                }
                clearBanner(this.prevBanner);
                this.prevBanner = null;
                getActivity();
            }
        } else if ((this.prevBanner != null) && (this.prevBanner.getProvider() == provider)) {
            getActivity();
        }
        logState();
        return;
    }

    private int getCycle() {
        BannerManager manager = getBannerManager();
        // Cycle length in seconds, which callers multiply by 1000; it is 30 when no banner manager
        // can be reached.
        return manager != null ? manager.getCycle() : 30;
    }

    /**
     * The provider is marked failed even when it belongs to neither banner. A failing current
     * banner falls back to the previous one and selection runs again at once; a failing previous
     * banner is dropped.
     */
    final synchronized void onAdFailed(AdProvider provider) {
        if (provider == null) {
            return;
        }
        Logger.debug(null, "adFailed:" + provider.getName());

        if (shouldSkip()) {
            return;
        }

        this.failedProviders.addFailed(provider);

        if (this.currBanner != null) {
            if (this.currBanner.getProvider() == provider) {
                clearBanner(this.currBanner);
                this.currBanner = this.prevBanner;
                this.prevBanner = null;
                scheduleRequest(true, false);
            }
        }
        if ((this.prevBanner != null) && (this.prevBanner.getProvider() == provider)) {
            clearBanner(this.prevBanner);
            this.prevBanner = null;
        }
        logState();
        return;
    }

    private void resume() {
        // The running check keeps repeated visibility changes from posting the job twice; after
        // release, the null handler turns this into a no-op.
        if (!this.running && (this.handler != null)) {
            Logger.debug(null, "adlayout->resume");
            this.running = true;

            scheduleRequest(true, false);
        }
    }

    private synchronized void pause() {
        // After release, running is already false, so this returns before the null handler is
        // touched.
        if (this.running) {
            Logger.debug(null, "adlayout->pause");
            // Cancels the pending job and drops queued switch, received and failed messages (codes
            // base+0 to base+2), so none of them runs while paused.
            scheduleRequest(false, false);

            for (int cmd = 0; cmd <= 2; cmd++) {
                this.handler.removeMessages(MessageCodes.base() + cmd);
            }
            this.running = false;
        }
    }

    final boolean shouldSkip() {
        AdSession manager = (AdSession)this.managerRef.get();
        // The network is checked before the running flag, so a missing session always logs as a
        // network failure.
        if ((manager == null) || (!manager.isNetworkAvailable())) {
            Logger.verbose(null, "Network failed, skip handler!");
            return true;
        }
        if (!this.running) {
            Logger.verbose(null, "Not running, skip handler!");
            return true;
        }
        return false;
    }

    protected final Activity getActivity() {
        return (Activity)this.activityRef.get();
    }

    protected final BannerManager getBannerManager() {
        AdSession manager = (AdSession)this.managerRef.get();
        return manager != null ? manager.getBannerManager() : null;
    }

    private void logState() {
        if (Logger.getLevel() == LogLevel.VERBOSE) {
            Logger.verbose(null, "Banner:");
            Logger.verbose(null, "    Prev:" + (this.prevBanner == null ? "null" : this.prevBanner.getProvider().getName()));
            Logger.verbose(null, "    Curr:" + (this.currBanner == null ? "null" : this.currBanner.getProvider().getName()));
        }
    }

    @Override
    public final synchronized void onEvent(AdProviderControl provider, int id)
    {
        // Events are tracked with the session and passed to the listener only while the session is
        // alive.
        AdSession manager = (AdSession)this.managerRef.get();
        if (manager != null)
        {
            manager.trackEvent(provider);
            if (this.listener != null)
                this.listener.onEvent(provider, id);
        }
    }

    @Override
    public final synchronized void onEventTimed(AdProviderControl ap, int id, long when)
    {
        Logger.verbose(null, "onAdRequestFailed");
        // A failed request: code 2 makes onAdFailed run through the handler rather than directly
        // in this callback.
        this.handler.dispatch(MessageCodes.base() + 2, 0, 0, ap);
        AdSession manager = (AdSession)this.managerRef.get();
        if ((manager != null) && (this.listener != null))
            this.listener.onEventTimed(ap, id, when);
    }

    @Override
    public final synchronized void onEventDetailed(AdProviderControl ap, int id, boolean flag, long when)
    {
        Logger.verbose(null, "onAdRequestReceived");
        // A received ad: code 1 routes to onAdReceived through the handler.
        this.handler.dispatch(MessageCodes.base() + 1, 0, 0, ap);
        AdSession manager = (AdSession)this.managerRef.get();
        if ((manager != null) && (this.listener != null))
            this.listener.onEventDetailed(ap, id, flag, when);
    }

    /**
     * Runs from onDetachedFromWindow. Nothing rebuilds the handler, container or references once
     * they are cleared here, so a view attached again stays stopped and a second release returns
     * at once.
     */
    @Override
    public final void release()
    {
        if (this.handler == null) return; // released already
        // Pausing first keeps any queued job or message from acting on the banners that are about
        // to be detached.
        pause();
        clearBanner(prevBanner);
        prevBanner = null;
        clearBanner(currBanner);
        currBanner = null;

        adContainer = null;
        if (extraView != null)
        {
            container.removeView(extraView);
            closeButton = null;
        }
        if (closeButton != null)
        {
            closeButton.setOnClickListener(null);
            ImageSource.setImageInto(closeButton, null);
            container.removeView(closeButton);
            closeButton = null;
        }
        container = null;
        removeAllViews();
        failedProviders.release();
        failedProviders = null;
        if (adList != null)
            synchronized (adList)
            {
                adList.clear();
                adList = null;
            }
        // The weak references are cleared and dropped; the null handler is what later calls check
        // for.
        managerRef.clear();
        managerRef = null;
        handler = null;
        activityRef.clear();
        activityRef = null;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // Children are measured against a large AT_MOST height, so they report their natural
        // height before the cap is applied.
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
        if (this.fixedAspect)
        {
            // Height is capped at a sixth of the width
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            int lh = w / 6;
            // Example: a width of 600 gives a cap of 100, so a measured height of 150 becomes 100,
            // while 80, or any zero dimension, is kept.
            if ((w > 0) && (h > 0) && (h > lh))
                setMeasuredDimension(w, lh);
            else
                setMeasuredDimension(w, h);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        // Any other visibility pauses rotation.
        if (visibility == View.VISIBLE)
            resume();
        else
            pause();
        super.onWindowVisibilityChanged(visibility);
    }
}
