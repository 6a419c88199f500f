/*
 * Request queue built from a provider manager and a config source; it adds no behaviour of its
 * own.
 */
package com.ads.mediation.banner;

import com.ads.sdk.ConfigSource;
import com.ads.config.RequestQueue;
import com.ads.request.ProviderManager;

public final class ConfiguredAdapter extends RequestQueue
{
    public ConfiguredAdapter(final ProviderManager providerManager, ConfigSource adHost)
    {
        super(providerManager, adHost);
    }
}
