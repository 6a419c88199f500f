/*
 * Keeps a duplicate-free list of failed providers; ProviderList.selectProvider skips members and
 * calls clearAll once no candidate is left.
 */
package com.ads.request;

import com.ads.sdk.Stoppable;
import com.app.core.base.Releasable;

import java.util.LinkedList;
import java.util.List;

/**
 * Providers that failed since the last success. Selection skips them until the list is cleared.
 * Every method locks this object, which callers also use as the lock.
 */
public final class FailedProviders implements Releasable
{
    private final List failed = new LinkedList();

    public synchronized void addFailed(Stoppable provider)
    {
        // Null and already listed providers are ignored, so repeated failures of one provider keep
        // a single entry.
        if (provider != null && !this.failed.contains(provider))
        {
            this.failed.add(provider);
        }
    }

    public synchronized boolean contains(Stoppable provider)
    {
        return this.failed.contains(provider);
    }

    public synchronized void clearAll()
    {
        this.failed.clear();
    }

    @Override
    public synchronized void release()
    {
        // Same effect as clearAll.
        this.failed.clear();
    }
}
