package com.ads.request;

import android.content.Context;

import com.ads.core.AdController;

final class LoadAdCallback
        implements ProviderVisitor
{
    final AdLoader loader;
    private final Context context;

    LoadAdCallback(AdLoader paramAdLoader, Context paramContext)
    {
        loader = paramAdLoader;
        context = paramContext;
    }

    @Override
    public final boolean onResult(Object paramObject)
    {
        AdController locals = (AdController)paramObject;
        if (locals != null)
            locals.load(context);
        // Null results are skipped, and true is returned in every case.
        return true;
    }
}
