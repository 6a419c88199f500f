/*
 * Chooses how to present the result of a check started by UmengUpdateProvider: the SDK's own
 * dialog or the market-update dialog. The choice depends on the online "gmucm" parameter, the
 * manifest UMENG_CHANNEL value and the static autoUpdate flag.
 */
package com.ads.mediation.network;

import android.content.Context;

import com.common.android.util.intent.ContextNotifier;
import com.storage.util.TextUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateResponseListener implements UmengUpdateListener
{
    final UmengUpdateProvider provider;
    final Context context;

    UpdateResponseListener(UmengUpdateProvider umengUpdateProvider, Context appContext)
    {
        this.provider = umengUpdateProvider;
        this.context = appContext;
    }

    @Override
    public final void onUpdateReturned(int updateStatus, UpdateResponse updateInfo)
    {
        // Only status 0 is acted on; every other status does nothing.
        switch (updateStatus)
        {
            case 0:
            {
                // True only when the parameter is exactly "1"; the default "0" applies when the
                // lookup throws.
                final boolean gmucm = TextUtil.equalsText(
                        provider.getConfigParam(context, "gmucm", "0"), "1");
                final String channel = ContextNotifier.getMetaString(context,
                        context.getPackageName(), "UMENG_CHANNEL").toUpperCase();
                // Example: channel "google" becomes "GOOGLE" and counts as official, so with gmucm
                // off the market dialog shows. Channel "xyz" with autoUpdate false gets the SDK
                // dialog.
                final boolean googleOfficial = TextUtil.isEmpty(channel)
                        || TextUtil.equalsText(channel, "GOOGLE");
                // The SDK's own dialog for non-Google channels without auto update, or when "gmucm" is "1".
                if ((!UmengUpdateManager.autoUpdate && !googleOfficial) || gmucm)
                {
                    UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                    break;
                }
                UmengUpdateProvider.showMarketUpdateDialog(provider, context, updateInfo);
                break;
            }

            default:
                break;
        }
    }
}
