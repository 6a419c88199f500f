// Stand-in for the AdMob SDK's AdView (no ad network is reached here): a plain View whose every
// load reports "no fill" to its listener, as the SDK does when it has no ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The result arrives later on the main thread, as with the SDK, and goes to the listener set
     * at that time. A destroyed view reports nothing.
     */
    public void loadAd(AdRequest request) {
        // Unlike the SDK, which throws IllegalStateException when the ad size or unit id is unset,
        // this load checks neither and ignores the request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (!destroyed && listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
