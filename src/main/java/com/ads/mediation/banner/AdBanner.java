/*
 * Contract for one banner: it builds and attaches its view, refreshes, reports its load state and
 * request time, and keeps a counter.
 */
package com.ads.mediation.banner;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.core.base.Releasable;

public interface AdBanner extends Releasable
{
    View createView(Activity activity, RelativeLayout adContainerView);

    AdProvider getProvider();

    void detachView(RelativeLayout adContainerView);

    void refresh();

    boolean isLoaded();

    long getLoadTime();

    int getCount();

    void incrementCount();
}
