/*
 * Creates AdMob banners for the mediation layer, each bound to this provider and its AdmobManager,
 * and reports the name that keys the ad unit lookup.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.banner.AdBanner;
import com.ads.mediation.banner.AdEventListener;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdProviderBase;

/**
 * AdMob banner provider that is always supported, has the priority it is given and builds a new
 * AdmobBanner per request.
 */
public final class AdmobProvider extends AdProviderBase implements AdProvider
{
    final AdmobManager manager;

    protected AdmobProvider(AdmobManager admobManager, ManagerBase managerBase)
    {
        super(managerBase);

        this.manager = admobManager;
    }

    @Override
    public final String getProviderName()
    {
        // AdmobBanner looks up its ad unit id through AdServiceFacade by this name, so changing
        // the name changes that lookup key.
        return "admob";
    }

    @Override
    public final boolean isSupported(Context context)
    {
        return true;
    }

    @Override
    public final AdBanner createBanner(AdEventListener listener)
    {
        // Runs the inherited preparation step before each banner it creates.
        prepare();

        return new AdmobBanner(manager, this, listener);
    }

    @Override
    public final int getPriority()
    {
        return super.getPriority();
    }
}
