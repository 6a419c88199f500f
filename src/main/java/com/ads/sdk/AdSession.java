/*
 * Abstract marker over WeakSessionBase; subclasses such as ManagerBase pass their host as the weak
 * owner.
 */
package com.ads.sdk;

import com.ads.request.WeakSessionBase;

/**
 * Session of a banner network manager, handed to its providers. The owner is held weakly.
 */
public abstract class AdSession extends WeakSessionBase
{
    protected AdSession(Object owner)
    {
        super(owner);
    }
}
