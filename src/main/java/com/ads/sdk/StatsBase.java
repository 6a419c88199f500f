package com.ads.sdk;

import com.ads.mediation.ProviderBase;
import com.ads.request.WeakSessionBase;

/**
 * Selection values of a provider: priority (also read as flag bits by BannerAdView), weight and
 * the two weight slots that the slot config fills. The name is the provider name.
 */
public abstract class StatsBase extends ProviderBase
{
    private int priority = 0;
    private int weight = 0;
    private long firstSeen = 0L;
    private long lastSeen = 0L;

    protected StatsBase(WeakSessionBase session)
    {
        super(session);
    }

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
        this.priority = (int)value;
    }

    public final int getWeight()
    {
        return this.weight;
    }

    public final void setWeight(int value)
    {
        this.weight = value;
    }

    public final long getFirstSeen()
    {
        return this.firstSeen;
    }

    public final void setFirstSeen(long value)
    {
        this.firstSeen = value;
    }

    public final long getLastSeen()
    {
        return this.lastSeen;
    }

    public final void setLastSeen(long value)
    {
        this.lastSeen = value;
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
