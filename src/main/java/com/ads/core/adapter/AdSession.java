/*
 * Wraps an AdConfigManager and exposes only what a banner view uses of it: a network check against
 * the manager's context, its banner manager, and forwarding of each provider control to the
 * manager's onProvider. Every call reads through to the manager at that moment, so nothing is
 * cached here.
 */
package com.ads.core.adapter;

import com.a.c.a.connectivity.NetworkUtils;
import com.ads.config.AdConfigManager;
import com.ads.config.BannerManager;
import com.ads.mediation.banner.AdProviderControl;

/**
 * What a banner view needs of the framework: network state, the banner provider list, and a sink
 * for each ad request (the adapter's provider listeners).
 */
public final class AdSession
{
    private final AdConfigManager adapter;

    public AdSession(AdConfigManager adapter)
    {
        this.adapter = adapter;
    }

    public final boolean isNetworkAvailable()
    {
        return NetworkUtils.isNetworkConnected(this.adapter.getContext());
    }

    public final BannerManager getBannerManager()
    {
        return this.adapter.getBannerManager();
    }

    public final void trackEvent(AdProviderControl provider)
    {
        this.adapter.onProvider(provider);
    }
}
