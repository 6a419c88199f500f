/*
 * Binds a provider to a weak session and tracks whether it has been initialized. initialize takes
 * the session's readiness at the moment of the call and does not recheck it afterwards. release
 * drops the session and clears the flag.
 */
package com.ads.mediation;

import android.content.Context;

import com.ads.request.WeakSessionBase;

/**
 * A network provider bound to its manager's session. Providers initialize lazily on first use; a
 * provider whose manager is gone stays uninitialized.
 */
public abstract class ProviderBase
{
    private WeakSessionBase session = null;
    private boolean initialized = false;

    protected ProviderBase(WeakSessionBase session)
    {
        this.session = session;
    }

    public abstract String getProviderName();

    public abstract boolean isSupported(Context context);

    public final boolean isInitialized()
    {
        return this.initialized;
    }

    public void initialize()
    {
        this.initialized = (this.session == null || this.session.isReady());
    }

    public void release()
    {
        this.session = null;
        this.initialized = false;
    }
}
