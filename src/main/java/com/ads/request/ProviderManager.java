/*
 * Single holder for the framework's shared objects: a context, a PrefStore and request builder
 * built from it, a PageLoader, a list of RequestQueue pollers, an optional AdConfigManager
 * reporter with its active flag, and a registry of provider objects. The two lists drop duplicates
 * on add and are each guarded by their own monitor. getProviders hands out copies, which
 * ContextProvider walks.
 */
package com.ads.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ads.api.callback.PageLoader;
import com.ads.config.AdConfigManager;
import com.ads.config.RequestQueue;

import java.util.LinkedList;
import java.util.List;

/**
 * Shared state of the ad framework: context, stored values, request builder, credit holder, the
 * registered config pollers and the providers the app added. Polling may start only once the
 * reporter is active.
 */
public final class ProviderManager
{
    private final Context context;
    private final PrefStore prefs;
    private final AdRequestUrlBuilder params;
    private final PageLoader dataHelper = new PageLoader();
    private final List listeners = new LinkedList();
    private final List providers = new LinkedList();
    private AdConfigManager statsReporter = null;
    private boolean reporterActive = false;

    public ProviderManager(Context context)
    {
        this.context = context;
        // The store is created before the request builder, which receives this manager while its
        // constructor is still running, so context and prefs are already set if the builder reads
        // them then.
        this.prefs = new PrefStore(context);
        this.params = new AdRequestUrlBuilder(this);
    }

    public final Context getContext()
    {
        return this.context;
    }

    public final PrefStore getPrefs()
    {
        return this.prefs;
    }

    public final AdRequestUrlBuilder getParams()
    {
        return this.params;
    }

    public final PageLoader getDataHelper()
    {
        return this.dataHelper;
    }

    public final AdConfigManager getStatsReporter()
    {
        return this.statsReporter;
    }

    /**
     * May be set to null; the active flag is kept separately and is not changed here.
     */
    public final void setStatsReporter(AdConfigManager reporter)
    {
        this.statsReporter = reporter;
    }

    public final void addListener(RequestQueue listener)
    {
        synchronized (this.listeners)
        {
            // Null and duplicate pollers are ignored, so isListening turns false only after every
            // distinct poller is removed.
            if (listener != null && !this.listeners.contains(listener))
            {
                this.listeners.add(listener);
            }
        }
    }

    public final void removeListener(RequestQueue listener)
    {
        synchronized (this.listeners)
        {
            this.listeners.remove(listener);
        }
    }

    public final boolean isListening()
    {
        synchronized (this.listeners)
        {
            return !this.listeners.isEmpty();
        }
    }

    public final boolean isReporterActive()
    {
        return this.reporterActive;
    }

    public final void setReporterActive(boolean active)
    {
        this.reporterActive = active;
    }

    /**
     * Requests carry debug=1 while the app is a debuggable build.
     */
    public final boolean isDebuggable()
    {
        ApplicationInfo info = this.context.getApplicationInfo();
        // Tests the FLAG_DEBUGGABLE bit of the application flags; a missing ApplicationInfo counts
        // as not debuggable.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public final void addProvider(Object provider)
    {
        synchronized (this.providers)
        {
            if (provider != null && !this.providers.contains(provider))
            {
                this.providers.add(provider);
            }
        }
    }

    public final List getProviders()
    {
        synchronized (this.providers)
        {
            // A copy, so callers iterate without holding the lock and do not see adds made during
            // their walk.
            return new LinkedList(this.providers);
        }
    }
}
