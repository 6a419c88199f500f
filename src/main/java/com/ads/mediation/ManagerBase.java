/*
 * Base of per-network managers: it passes its host to the weak session base as owner, and
 * subclasses implement allowMobileUpdate.
 */
package com.ads.mediation;

import com.ads.sdk.AdSession;

/**
 * Manager of one network. It is the session its providers are built with, and it holds its host
 * weakly, so the providers report not ready once the host is gone or the manager is released.
 */
public abstract class ManagerBase extends AdSession
{
    protected ManagerBase(ManagerHost host)
    {
        super(host);
    }

    protected abstract void allowMobileUpdate();
}
