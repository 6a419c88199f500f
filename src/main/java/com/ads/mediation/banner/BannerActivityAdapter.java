package com.ads.mediation.banner;

import android.app.Activity;

import com.ads.base.request.config.ActivityAdapterBase;

/**
 * Activity-bound banner adapter that adds nothing to ActivityAdapterBase beyond its constructor.
 */
public final class BannerActivityAdapter extends ActivityAdapterBase
{
    public BannerActivityAdapter(Activity activity)
    {
        super(activity);
    }
}
