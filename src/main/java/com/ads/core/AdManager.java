/*
 * Eagerly created singleton whose session is replaced on each setAdapter call. Both accessors are
 * synchronized, so a banner reading getSession sees either the old session or the new one, never a
 * partly set field.
 */
package com.ads.core;

import android.content.Context;

import com.ads.config.AdConfigManager;
import com.ads.core.adapter.AdSession;

/**
 * Process-wide entry of banner views: the session over the adapter that AdSdk set up. Until an
 * adapter is attached the session is null and banners stay idle.
 */
public final class AdManager
{
    private static final AdManager instance = new AdManager();

    private AdSession session = null;

    private AdManager()
    {
    }

    /**
     * There is one manager per process, whatever the context.
     */
    public static AdManager getInstance(Context context)
    {
        return instance;
    }

    public final synchronized AdSession getSession()
    {
        return this.session;
    }

    public final synchronized void setAdapter(AdConfigManager adapter)
    {
        // Each call wraps the adapter in a fresh AdSession, and passing null detaches the current
        // one.
        this.session = (adapter != null ? new AdSession(adapter) : null);
    }
}
