/*
 * Config manager bound to a provider manager; it adds no behaviour of its own.
 */
package com.ads.mediation.banner;

import com.ads.config.AdConfigManager;
import com.ads.request.ProviderManager;

public final class SimpleAdapter extends AdConfigManager
{
    public SimpleAdapter(final ProviderManager providerManager)
    {
        super(providerManager);
    }
}
