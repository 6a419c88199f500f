/*
 * Holds a context only until release; after that, openMarket does nothing.
 */
package com.ads.base.market.launcher;

import android.content.Context;

import com.app.core.base.Releasable;
import com.common.android.util.intent.ContextNotifier;

/**
 * Opens a package's page in the market app, or in the browser when no market app is installed
 * (through ContextNotifier, so the store follows its market type).
 */
public final class MarketLauncher implements Releasable
{
    private Context context = null;

    public MarketLauncher(Context context)
    {
        this.context = context;
    }

    public final void openMarket(String packageName)
    {
        if (this.context != null)
        {
            // A new ContextNotifier is created on each call from the held context.
            new ContextNotifier(this.context).openMarket(packageName);
        }
    }

    @Override
    public final void release()
    {
        this.context = null;
    }
}
