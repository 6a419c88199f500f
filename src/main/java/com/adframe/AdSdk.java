/*
 * Wires the ad framework around one ProviderManager. The constructor builds the adapter and
 * CacheController on the manager, configure fills its request parameters, and addProvider
 * registers providers. Later lifecycle calls find the providers by testing which interfaces each
 * one implements, so one provider can take part in several roles. initialize attaches the adapter
 * to the process-wide AdManager and registers SessionTracker, which calls resumeSessions and
 * pauseSessions for every activity.
 */
package com.adframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.core.AdManager;
import com.ads.mediation.ManagerHost;
import com.ads.mediation.OnlineParamProvider;
import com.ads.mediation.OnlineUpdateProvider;
import com.ads.mediation.ProviderBase;
import com.ads.mediation.StatisticsProvider;
import com.ads.mediation.banner.SimpleAdapter;
import com.ads.request.AdRequestUrlBuilder;
import com.ads.request.PrefStore;
import com.ads.request.ProviderManager;
import com.common.app.LaunchTracker;
import com.dralafen.pages.CacheController;

import java.util.Iterator;

/**
 * The app's ad framework: owns the ProviderManager, the banner/config adapter and the pages'
 * CacheController, and drives the providers the app adds. Online parameters are fetched when
 * their provider is added; analytics sessions follow the activities; the update check runs as
 * the trigger says, when the main screen reports its launch.
 */
public final class AdSdk implements ManagerHost, LaunchTracker
{
    private final Application application;
    private final ProviderManager manager;
    private final SimpleAdapter adapter;
    private final CacheController cacheController;
    /**
     * Null until setTrigger is called; while it is null, onLaunch never checks for updates.
     */
    private AdTrigger trigger = null;
    /**
     * Guards initialize so that the lifecycle callbacks are registered once; a second registration
     * would report each session twice.
     */
    private boolean initialized = false;

    public AdSdk(Application application)
    {
        this.application = application;
        this.manager = new ProviderManager(application);
        this.adapter = new SimpleAdapter(this.manager);
        // The adapter, built on the manager, also becomes the manager's statistics reporter, so
        // the two refer to each other.
        this.manager.setStatsReporter(this.adapter);
        // Built after the manager is wired; BaseApplication attaches page listeners to this
        // controller's cache.
        this.cacheController = new CacheController(this.manager);
    }

    /**
     * The values stay opaque: the channel is sent as the check value, the app key and secret are
     * the keys of requests and replies; publisher and custom name manifest meta-data.
     */
    public final void configure(String appKey, String channel, String secret, String publisher,
            String custom)
    {
        // Writes into the manager's parameter object, the same one getSettings returns.
        final AdRequestUrlBuilder params = this.manager.getParams();
        params.setChecksum(channel);
        params.setEncryptKey(appKey);
        params.setDecryptKey(secret);
        params.setPublisherId(publisher);
        params.setCustomParam(custom);
    }

    /**
     * Lets the config pollers run, hands the adapter to banner views and starts following the
     * activities. A second call does nothing.
     */
    public final void initialize()
    {
        if (this.initialized)
        {
            return;
        }
        this.initialized = true;
        this.manager.setReporterActive(true);
        // AdManager is process-wide, so the last AdSdk to initialize supplies the banner session.
        AdManager.getInstance(this.application).setAdapter(this.adapter);
        // Activities already resumed before this call get no resume callback until their next
        // resume.
        this.application.registerActivityLifecycleCallbacks(new SessionTracker(this));
    }

    public final AdRequestUrlBuilder getSettings()
    {
        return this.manager.getParams();
    }

    public final PrefStore getPlacement()
    {
        return this.manager.getPrefs();
    }

    public final void setTrigger(AdTrigger trigger)
    {
        this.trigger = trigger;
    }

    public final CacheController getCacheController()
    {
        return this.cacheController;
    }

    public final SimpleAdapter getAdapter()
    {
        return this.adapter;
    }

    public final void addProvider(ProviderBase provider)
    {
        // The provider is already in the manager's list when its online config fetch starts.
        this.manager.addProvider(provider);
        if (provider instanceof OnlineParamProvider)
        {
            ((OnlineParamProvider)provider).fetchOnlineConfig(this.application);
        }
    }

    final void resumeSessions(Context context)
    {
        // Raw iteration over whatever getProviders returns; the instanceof test picks the
        // analytics providers and skips the rest.
        for (Iterator i = this.manager.getProviders().iterator(); i.hasNext(); )
        {
            Object provider = i.next();
            if (provider instanceof StatisticsProvider)
            {
                ((StatisticsProvider)provider).resumeSession(context);
            }
        }
    }

    final void pauseSessions(Context context)
    {
        for (Iterator i = this.manager.getProviders().iterator(); i.hasNext(); )
        {
            Object provider = i.next();
            if (provider instanceof StatisticsProvider)
            {
                ((StatisticsProvider)provider).pauseSession(context);
            }
        }
    }

    public final void onLaunch(Activity context)
    {
        // Any trigger other than ONLAUNCH, including null, ends the call here.
        if (this.trigger != AdTrigger.ONLAUNCH)
        {
            return;
        }
        for (Iterator i = this.manager.getProviders().iterator(); i.hasNext(); )
        {
            Object provider = i.next();
            // Each update provider is given the launching activity, not the application.
            if (provider instanceof OnlineUpdateProvider)
            {
                ((OnlineUpdateProvider)provider).checkUpdate(context);
            }
        }
    }
}
