/*
 * Manager shared by the Umeng session and online-config providers. Each factory call builds a new
 * provider that uses this object as both its manager and its session base, and the mobile-update
 * hook is empty.
 */
package com.ads.mediation.network;

import com.ads.mediation.ManagerBase;
import com.ads.mediation.ManagerHost;

public final class UmengManager extends ManagerBase
{
    private int state = -1;

    public UmengManager(final ManagerHost manager)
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

    public final UmengSessionProvider createSessionProvider()
    {
        return new UmengSessionProvider(this, this);
    }

    public final UmengConfigProvider createConfigProvider()
    {
        return new UmengConfigProvider(this, this);
    }
}
