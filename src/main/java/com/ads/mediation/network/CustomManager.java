/*
 * Manager for the custom reporting provider, with an empty mobile-update hook; it serves as both
 * the manager and the session base of the provider it creates.
 */
package com.ads.mediation.network;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.ManagerHost;

public final class CustomManager extends ManagerBase
{
    public CustomManager(final ManagerHost manager)
    {
        super(manager);
    }

    @Override
    protected final void allowMobileUpdate()
    {
    }

    public final CustomProvider createCustomProvider()
    {
        return new CustomProvider(this, this);
    }
}
