/*
 * Passes AdMob callbacks to its AdmobBanner: load success and failure go to the session handlers,
 * the error code is not used, and the other callbacks do nothing.
 */
package com.ads.mediation.network;

import com.google.android.gms.ads.AdListener;

public final class AdmobListener extends AdListener
{
    final AdmobBanner banner;

    public AdmobListener(AdmobBanner admobBanner)
    {
        this.banner = admobBanner;
    }

    @Override
    public final void onAdClosed()
    {
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        banner.onAdFailed();
    }

    @Override
    public final void onAdLeftApplication()
    {
    }

    @Override
    public final void onAdLoaded()
    {
        banner.onAdLoaded();
    }

    @Override
    public final void onAdOpened()
    {
    }
}
