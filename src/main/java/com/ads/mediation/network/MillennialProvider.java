/*
 * Creates Millennial Media banners bound to this provider and its MillennialManager. It is offered
 * only where ContextNotifier does not report the context as restricted.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.banner.AdBanner;
import com.ads.mediation.banner.AdEventListener;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdProviderBase;
import com.common.android.util.intent.ContextNotifier;

/**
 * Millennial banner provider with the priority it is given that builds a new MillennialBanner per
 * request.
 */
public final class MillennialProvider extends AdProviderBase implements AdProvider
{
    final MillennialManager manager;

    protected MillennialProvider(MillennialManager millennialManager,
            ManagerBase managerBase)
    {
        super(managerBase);

        this.manager = millennialManager;
    }

    @Override
    public final String getProviderName()
    {
        // MillennialBanner looks up its placement id through AdServiceFacade by this name.
        return "millennialmedia";
    }

    @Override
    public final boolean isSupported(Context context)
    {
        // Returns false whenever the restricted check is true for this context.
        return !ContextNotifier.isRestricted(context);
    }

    @Override
    public final AdBanner createBanner(AdEventListener listener)
    {
        // Runs the inherited preparation step before each new banner.
        prepare();

        return new MillennialBanner(manager, this, listener);
    }

    @Override
    public final int getPriority()
    {
        return super.getPriority();
    }
}
