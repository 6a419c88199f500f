/*
 * Manager for the AdMob network with an empty mobile-update hook; createProvider passes this
 * object as both the AdMob manager and the provider's ManagerBase.
 */
package com.ads.mediation.network;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.ManagerHost;

public final class AdmobManager extends ManagerBase
{
    public AdmobManager(final ManagerHost manager)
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

    public final AdmobProvider createProvider()
    {
        return new AdmobProvider(this, this);
    }
}
