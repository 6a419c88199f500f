package com.ads.sdk.request.config;

import android.os.Message;

import com.ads.core.MessageCodes;
import com.ads.mediation.banner.AdProvider;
import com.storage.util.MessageHandler;

final class AdMessageHandler extends MessageHandler
{
    final BannerAdView bannerView;

    private AdMessageHandler(BannerAdView paramBannerAdView)
    {
        super();
        this.bannerView = paramBannerAdView;
    }

    AdMessageHandler(BannerAdView paramBannerAdView, byte paramByte)
    {
        this(paramBannerAdView);
    }

    @Override
    public final void handleMessage(Message paramMessage)
    {
        // Codes are offsets from MessageCodes.base(): 0 switches provider, 1 is ad received, 2 is
        // ad failed, and others are ignored. Case 2 leaves the switch and reaches onAdFailed
        // below.
        switch (paramMessage.what - MessageCodes.base())
        {
            default:
                return;
            case 0:
                BannerAdView.access$000(this.bannerView, (AdProvider)paramMessage.obj);
                return;
            case 1:
                this.bannerView.onAdReceived((AdProvider)paramMessage.obj);
                return;
            case 2:
        }
        this.bannerView.onAdFailed((AdProvider)paramMessage.obj);
    }
}
