/*
 * Sends load or show requests to the providers reached through the base class's forEachProvider,
 * wrapping the context in a new visitor on each call; isEnabled reports a ready flag that starts
 * false.
 */
package com.ads.request;

import android.content.Context;

public final class AdLoader extends ContextProvider
{
    private boolean ready = false;

    public AdLoader(ProviderManager manager)
    {
        super(manager);
    }

    @Override
    public final boolean isEnabled()
    {
        return this.ready;
    }

    public final void loadAd(Context context)
    {
        forEachProvider(new LoadAdCallback(this, context));
    }

    public final void showAd(Context context)
    {
        forEachProvider(new ShowAdCallback(this, context));
    }
}
