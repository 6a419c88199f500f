/*
 * Context provider that adds only an isEnabled check, which reports a private ready flag that
 * starts false.
 */
package com.ads.request;

public final class PlaceholderLoader extends ContextProvider
{
    private boolean ready = false;

    public PlaceholderLoader(ProviderManager manager)
    {
        super(manager);
    }

    @Override
    public final boolean isEnabled()
    {
        return this.ready;
    }
}
