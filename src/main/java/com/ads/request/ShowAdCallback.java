package com.ads.request;

import android.content.Context;

import com.ads.core.AdController;

final class ShowAdCallback
        implements ProviderVisitor
{
    final AdLoader loader;
    private final Context context;

    ShowAdCallback(AdLoader paramAdLoader, Context paramContext)
    {
        loader = paramAdLoader;
        context = paramContext;
    }

    @Override
    public final boolean onResult(Object paramObject)
    {
        AdController locals = (AdController)paramObject;
        if (locals != null)
            locals.show(context);
        // Null results are skipped, and true is returned in every case.
        return true;
    }
}
