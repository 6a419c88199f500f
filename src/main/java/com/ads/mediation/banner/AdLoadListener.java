/*
 * Single callback that is handed a provider control object.
 */
package com.ads.mediation.banner;

public interface AdLoadListener
{
    void onProvider(final AdProviderControl providerControl);
}
