/*
 * Manager for the Millennial Media network with an empty mobile-update hook; createProvider passes
 * this object as both the Millennial manager and the provider's ManagerBase.
 */
package com.ads.mediation.network;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.ManagerHost;

public final class MillennialManager extends ManagerBase
{
    public MillennialManager(final ManagerHost manager)
    {
        super(manager);
    }

    @Override
    protected final void allowMobileUpdate()
    {

    }

    @Override
    public final void release()
    {
        super.release();
    }

    public final MillennialProvider createProvider()
    {
        return new MillennialProvider(this, this);
    }
}
