/*
 * AdMob banner session. createView builds an AdView, attaches it to the container and issues the
 * first request, and AdmobListener feeds the results back into AdSession. refresh issues further
 * requests at most once per 20 seconds. detachView removes the view and releases the AdView and
 * the session state.
 */
package com.ads.mediation.network;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.mediation.banner.AdEventListener;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdSession;
import com.storage.util.Logger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdmobBanner extends AdSession
{
    final AdmobManager manager;

    private AdView adView;
    private AdListener adListener = new AdmobListener(this);

    public AdmobBanner(AdmobManager admobManager, AdProvider provider, AdEventListener listener)
    {
        super(provider, listener);

        this.manager = admobManager;
    }

    @Override
    public final View createView(Activity activity, RelativeLayout adContainerView)
    {
        adView = new AdView(activity);
        // This reads the provider, so it has to be called before release clears it.
        adView.setAdUnitId(AdServiceFacade.getStringByKey(getProvider().getProviderName()));
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(adListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adContainerView.addView(adView, layoutParams);
        adView.loadAd(new AdRequest.Builder().build());
        // Stamps the request time that refresh measures against.
        notifyListener();
        return adView;
    }

    @Override
    public final void detachView(RelativeLayout adContainerView)
    {
        adContainerView.removeView(adView);
        release();
    }

    @Override
    public final synchronized void release()
    {
        // The guard means a second release, or one made before createView, only clears the session
        // fields.
        if (adView != null)
        {
            adView.setVisibility(View.GONE);
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
        super.release();
    }

    @Override
    public final void refresh()
    {
        // Nothing happens before createView or after release, because adView is null then.
        if (adView != null)
        {
            // Example: after a request at t=0, a refresh at 15000 ms is skipped and one at 25000
            // ms loads again.
            if (System.currentTimeMillis() - getLoadTime() >= 20000L /* 20s */)
            {
                Logger.verbose(null, "->ok, load ad!");
                adView.loadAd(new AdRequest.Builder().build());
                notifyListener();
            }
            else
            {
                Logger.verbose(null, "->too fast, skip!");
            }
        }
    }
}
