/*
 * Visitor for AdLoader.showAd: casts each visited provider to AdController, calls show with the
 * stored context, skips null providers and returns true for every provider.
 */
package com.ads.request;

import android.content.Context;

import com.ads.core.AdController;

final class ShowAdCallback
        implements ProviderVisitor
{
    final AdLoader loader;
    private final Context context;

    ShowAdCallback(AdLoader loader, Context context)
    {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public final boolean onResult(Object provider)
    {
        AdController controller = (AdController)provider;
        if (controller != null)
            controller.show(context);
        return true;
    }
}
