/*
 * Visitor for AdLoader.loadAd: casts each visited provider to AdController, calls load with the
 * stored context, skips null providers and returns true for every provider.
 */
package com.ads.request;

import android.content.Context;

import com.ads.core.AdController;

final class LoadAdCallback
        implements ProviderVisitor
{
    final AdLoader loader;
    private final Context context;

    LoadAdCallback(AdLoader loader, Context context)
    {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final boolean onResult(Object provider)
    {
        AdController controller = (AdController)provider;
        if (controller != null)
            controller.load(context);
        return true;
    }
}
