package com.ads.base.market.launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.app.core.base.Releasable;

/**
 * Opens a package's page in the market app, or in the browser when no market app is installed.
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
        if (this.context == null || packageName == null)
        {
            return;
        }
        try
        {
            start("market://details?id=" + packageName);
        }
        catch (ActivityNotFoundException e)
        {
            try
            {
                start("https://play.google.com/store/apps/details?id=" + packageName);
            }
            catch (ActivityNotFoundException e2)
            {
                // Nothing can show the page.
            }
        }
    }

    private void start(String uri)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(intent);
    }

    @Override
    public final void release()
    {
        this.context = null;
    }
}
