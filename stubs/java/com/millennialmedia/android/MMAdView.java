// Stand-in for the Millennial Media SDK's MMAdView (no ad network is reached here): a plain View
// whose every ad call reports a failure to its listener.
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

    private MMAdListener listener;

    public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable metaData) {
        // The ad unit, type, refresh interval and meta data only matter to an ad network.
        super(activity);
    }

    public void setListener(MMAdListener listener) {
        this.listener = listener;
    }

    /**
     * The failure arrives later on the main thread, as with the SDK, and goes to the listener set
     * at that time.
     */
    public void callForAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MMAdListener current = listener;
                if (current != null) {
                    current.MMAdFailed(MMAdView.this);
                }
            }
        });
    }

    public interface MMAdListener {

        void MMAdReturned(MMAdView adview);

        void MMAdFailed(MMAdView adview);

        void MMAdClickedToOverlay(MMAdView adview);

        void MMAdOverlayLaunched(MMAdView adview);

        void MMAdRequestIsCaching(MMAdView adview);

        void MMAdCachingCompleted(MMAdView adview, boolean success);
    }
}
