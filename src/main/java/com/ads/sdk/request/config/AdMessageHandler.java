/*
 * Turns a message code, read as an offset from MessageCodes.base(), into a BannerAdView call with
 * msg.obj as the provider: 0 switches provider, 1 reports a received ad and 2 a failed one.
 */
package com.ads.sdk.request.config;

import android.os.Message;

import com.ads.core.MessageCodes;
import com.ads.mediation.banner.AdProvider;
import com.storage.util.MessageHandler;

final class AdMessageHandler extends MessageHandler
{
    final BannerAdView bannerView;

    AdMessageHandler(BannerAdView bannerView)
    {
        super();
        this.bannerView = bannerView;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what - MessageCodes.base())
        {
            // Unknown codes are ignored.
            default:
                return;
            case 0:
                this.bannerView.switchProvider((AdProvider)msg.obj);
                return;
            case 1:
                this.bannerView.onAdReceived((AdProvider)msg.obj);
                return;
            // Code 2 falls out of the switch to the onAdFailed call below.
            case 2:
        }
        this.bannerView.onAdFailed((AdProvider)msg.obj);
    }
}
