/*
 * Adds no behaviour of its own; it passes the weak session straight to ProviderBase.
 */
package com.ads.mediation;

import com.ads.request.WeakSessionBase;

/**
 * Base of the providers that fetch online parameters.
 */
public abstract class ParamProviderBase extends ProviderBase
{
    protected ParamProviderBase(WeakSessionBase session)
    {
        super(session);
    }
}
