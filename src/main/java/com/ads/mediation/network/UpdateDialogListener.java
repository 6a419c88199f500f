/*
 * Dialog click handler that opens this app's page in the market with a short-lived MarketLauncher.
 * The clicked button is not checked, so every click reported to it opens the market, and the
 * launcher is released right afterwards.
 */
package com.ads.mediation.network;

import android.content.Context;
import android.content.DialogInterface;

import com.ads.base.market.launcher.MarketLauncher;

final class UpdateDialogListener implements android.content.DialogInterface.OnClickListener
{
    final UmengUpdateProvider provider;
    final Context context;

    UpdateDialogListener(UmengUpdateProvider umengUpdateProvider, Context appContext)
    {
        this.provider = umengUpdateProvider;
        this.context = appContext;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        final String packageName = context.getPackageName();
        MarketLauncher marketLauncher = new MarketLauncher(context);
        marketLauncher.openMarket(packageName);
        marketLauncher.release();
    }
}
