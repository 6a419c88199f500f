/*
 * Provider control that reports availability and creates a banner bound to an event listener.
 */
package com.ads.mediation.banner;

public interface AdProvider extends AdProviderControl
{
    boolean isAvailable();

    AdBanner createBanner(final AdEventListener listener);
}
