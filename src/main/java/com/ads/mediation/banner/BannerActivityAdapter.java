package com.ads.mediation.banner;

import android.app.Activity;

import com.ads.sdk.request.config.BannerAdView;

/**
 * Activity-bound banner adapter that adds nothing to BannerAdView beyond its constructor.
 */
public final class BannerActivityAdapter extends BannerAdView
{
    public BannerActivityAdapter(Activity activity)
    {
        super(activity);
    }
}
