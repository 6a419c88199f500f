/*
 * Receives AdSession events: each request, each load with the previous loaded flag and ms since
 * the last load, and each failure with ms since the last failure.
 */
package com.ads.mediation.banner;

public interface AdEventListener
{
    void onEvent(AdProviderControl provider, int event);

    void onEventDetailed(AdProviderControl provider, int event, boolean loaded, long last);

    void onEventTimed(AdProviderControl provider, int event, long last);
}
