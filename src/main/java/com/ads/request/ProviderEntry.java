/*
 * Static check used before listing a provider: it must be non-null and its name must not be empty
 * per TextUtil.isEmpty.
 */
package com.ads.request;

import com.ads.sdk.Stoppable;
import com.storage.util.TextUtil;

/**
 * A provider can be listed only with a name, because slot config is matched by name.
 */
public final class ProviderEntry
{
    private ProviderEntry()
    {
    }

    public static boolean isValidProvider(Stoppable provider)
    {
        return provider != null && !TextUtil.isEmpty(provider.getName());
    }
}
