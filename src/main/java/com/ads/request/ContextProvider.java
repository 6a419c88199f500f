/*
 * Gives a visitor the manager's providers that are AdController instances, in registration order,
 * while the subclass reports enabled. The walk runs over the copy that getProviders returns, so
 * registrations made during the walk do not affect it.
 */
package com.ads.request;

import com.ads.core.AdController;

import java.util.Iterator;

/**
 * Walks the providers registered with the manager that are AdControllers, while enabled.
 */
public abstract class ContextProvider
{
    private ProviderManager manager = null;

    protected ContextProvider(ProviderManager manager)
    {
        this.manager = manager;
    }

    public abstract boolean isEnabled();

    public final void forEachProvider(ProviderVisitor visitor)
    {
        if (visitor == null || this.manager == null || !isEnabled())
        {
            return;
        }
        for (Iterator i = this.manager.getProviders().iterator(); i.hasNext(); )
        {
            Object provider = i.next();
            if (provider instanceof AdController && !visitor.onResult(provider))
            {
                break;
            }
        }
    }
}
