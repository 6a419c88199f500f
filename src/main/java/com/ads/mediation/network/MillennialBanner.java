/*
 * Millennial Media banner session that also acts as its own MMAdView listener. createView builds
 * the view, attaches it at full width and issues the first request. The returned and failed
 * callbacks reach AdSession only when they come from the current view, and refresh repeats the
 * request at most once per 20 seconds. detachView removes the view and releases the view reference
 * and the session state.
 */
package com.ads.mediation.network;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.mediation.banner.AdEventListener;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.AdSession;
import com.storage.util.Logger;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMAdView.MMAdListener;

import java.util.Hashtable;

public final class MillennialBanner extends AdSession implements MMAdListener
{
    final MillennialManager manager;

    private MMAdView adView;

    public MillennialBanner(MillennialManager millennialManager, AdProvider provider,
            AdEventListener listener)
    {
        super(provider, listener);

        this.manager = millennialManager;
    }

    @Override
    public final void MMAdCachingCompleted(MMAdView adview, boolean success)
    {
    }

    @Override
    public final void MMAdClickedToOverlay(MMAdView adview)
    {
    }

    @Override
    public final void MMAdFailed(MMAdView adview)
    {
        // Ignores callbacks from any other view, and callbacks that arrive after release, when
        // adView is null.
        if (adView != null && adview == adView)
        {
            onAdFailed();
        }
    }

    @Override
    public final void MMAdOverlayLaunched(MMAdView adview)
    {
    }

    @Override
    public final void MMAdRequestIsCaching(MMAdView adview)
    {
    }

    @Override
    public final void MMAdReturned(MMAdView adview)
    {
        if (adView != null && adview == adView)
        {
            onAdLoaded();
        }
    }

    @Override
    public final View createView(Activity activity, RelativeLayout adContainerView)
    {
        // The placement id comes from AdServiceFacade, keyed by the provider name, so this has to
        // run before release clears the provider.
        adView = new MMAdView(activity, AdServiceFacade.getStringByKey(getProvider()
                .getProviderName()), "MMBannerAdTop", -1, new Hashtable());
        adView.setId(1897808289);
        adView.setListener(this);

        getProvider().isAvailable();
        adView.setHorizontalScrollBarEnabled(false);
        adView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams fl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adContainerView.addView(adView, fl);
        adView.callForAd();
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
        // Clearing the listener and dropping the reference together keep later callbacks from this
        // view out of AdSession.
        if (adView != null)
        {
            adView.setVisibility(View.GONE);
            adView.setListener(null);
            adView = null;
        }
        super.release();
    }

    @Override
    public final void refresh()
    {
        if (adView != null)
        {
            // Example: after a request at t=0, a refresh at 12000 ms is skipped and one at 20000
            // ms sends a new request.
            if (System.currentTimeMillis() - getLoadTime() >= 20000L /* 20s */)
            {
                Logger.verbose(null, "->ok, load ad!");
                adView.callForAd();
                notifyListener();
            }
            else
            {
                Logger.verbose(null, "->too fast, skip!");
            }
        }
    }
}
