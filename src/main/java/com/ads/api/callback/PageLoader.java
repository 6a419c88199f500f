/*
 * Every accessor is synchronized on the instance, so a sync writing on one thread and a reader on
 * another see whole values.
 */
package com.ads.api.callback;

/**
 * Credit and action counters of the offer account, as the last account sync reported them.
 */
public final class PageLoader
{
    private double credit = 0.0D;
    private int actionCount = 0;
    private int actionUsed = 0;

    public final synchronized double getCredit()
    {
        return this.credit;
    }

    public final synchronized void setCredit(double value)
    {
        this.credit = value;
    }

    public final synchronized int getActionCount()
    {
        return this.actionCount;
    }

    public final synchronized void setActionCount(double value)
    {
        // The double is truncated toward zero, so 3.9 is stored as 3 and -1.5 as -1. Values beyond
        // int range saturate at Integer.MAX_VALUE or MIN_VALUE.
        this.actionCount = (int)value;
    }

    public final synchronized int getActionUsed()
    {
        return this.actionUsed;
    }

    public final synchronized void setActionUsed(double value)
    {
        // Same truncation as setActionCount: 2.7 is stored as 2.
        this.actionUsed = (int)value;
    }
}
