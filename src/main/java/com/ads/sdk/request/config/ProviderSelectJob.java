/*
 * Drives banner rotation: unless the view says to skip, or its activity or banner manager is gone,
 * each run asks the banner manager for a provider. The request includes the current banner's
 * provider and repeat count (null and 0 without a banner), the ad list, failed providers and
 * filter. A chosen provider is posted as code 0, so switchProvider handles it through the view's
 * handler. Every run, skipped or not, then reschedules the job one cycle later, until pause or
 * release cancels it.
 */
package com.ads.sdk.request.config;

import android.app.Activity;

import com.ads.config.BannerManager;
import com.ads.core.MessageCodes;
import com.ads.mediation.banner.AdProvider;
import com.storage.util.Logger;
import com.a.c.a.thread.RunnableJob;

final class ProviderSelectJob extends RunnableJob
{
    final BannerAdView bannerView;

    ProviderSelectJob(BannerAdView bannerView)
    {
        this.bannerView = bannerView;
    }

    @Override
    public final void run()
    {
        if (!this.bannerView.shouldSkip())
        {
            Activity activity = this.bannerView.getActivity();
            if (activity != null)
            {
                BannerManager bannerManager = this.bannerView.getBannerManager();
                if (bannerManager != null)
                {
                    AdProvider provider = (AdProvider)bannerManager.selectProvider(activity, this.bannerView.currBanner == null ? null : this.bannerView.currBanner.getProvider(), this.bannerView.currBanner == null ? 0 : this.bannerView.currBanner.getCount(), this.bannerView.adList, this.bannerView.failedProviders, this.bannerView.providerFilter);
                    if (provider != null)
                    {
                        this.bannerView.handler.dispatch(MessageCodes.base() + 0, 0, 0, provider);
                        Logger.debug(null, "next provider is:" + provider.getName());
                    }
                    else
                    {
                        Logger.debug(null, "next provider is null");
                    }
                }
            }
        }
        this.bannerView.scheduleRequest(true, true);
    }
}
