/*
 * Adds to ProviderBase the numbers a slot config sets on a provider, and names the provider by
 * getProviderName. prepare runs initialize only while the provider is not yet initialized, so a
 * provider whose session was not ready retries on each later prepare.
 */
package com.ads.sdk;

import com.ads.mediation.ProviderBase;
import com.ads.request.WeakSessionBase;

/**
 * Selection values of a provider that the slot config fills: priority (also read as flag bits by
 * BannerAdView) and weight, each also in its apwal form. The name is the provider name.
 */
public abstract class StatsBase extends ProviderBase
{
    private int priority = 0;
    private int apwalPriority = 0;
    private long weight = 0L;
    private long apwalWeight = 0L;

    protected StatsBase(WeakSessionBase session)
    {
        super(session);
    }

    /**
     * Not final, so a subclass may report a different name; slot matching uses this name.
     */
    public String getName()
    {
        return getProviderName();
    }

    public int getPriority()
    {
        return this.priority;
    }

    public final void setPriority(long value)
    {
        // Narrowed to int, keeping the low 32 bits: 0x100000002L is stored as 2.
        this.priority = (int)value;
    }

    public final int getApwalPriority()
    {
        return this.apwalPriority;
    }

    public final void setApwalPriority(int value)
    {
        this.apwalPriority = value;
    }

    public final long getWeight()
    {
        return this.weight;
    }

    public final void setWeight(long value)
    {
        this.weight = value;
    }

    public final long getApwalWeight()
    {
        return this.apwalWeight;
    }

    public final void setApwalWeight(long value)
    {
        this.apwalWeight = value;
    }

    /**
     * Runs before each banner is built: the provider is initialized on first use.
     */
    public final void prepare()
    {
        if (!isInitialized())
        {
            initialize();
        }
    }
}
