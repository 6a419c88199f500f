/*
 * Base for banner sessions that turns ad network callbacks into provider state changes and
 * listener events. A subclass calls notifyListener when it issues a request, and onAdLoaded or
 * onAdFailed from the network's callbacks. Each of these is synchronized with release, and the two
 * result handlers return early once release has cleared the provider.
 */
package com.ads.mediation.banner;

public abstract class AdSession implements AdBanner
{
    private AdProvider provider = null;
    private boolean loaded = false;
    /**
     * Set at construction and again on each request; subclasses measure their refresh throttle
     * from it.
     */
    private long loadStartTime = System.currentTimeMillis();
    /**
     * Holds the time of the previous load, so the first load reports the time since construction.
     * For example, a session built at 1000 ms and loaded at 6000 ms reports 5000.
     */
    private long lastAdTime = System.currentTimeMillis();
    private boolean failed = false;
    private long elapsedTime = System.currentTimeMillis();

    private int count = 0;

    private AdEventListener listener = null;

    public AdSession(final AdProvider provider, AdEventListener listener)
    {
        this.provider = provider;
        this.listener = listener;
        this.loaded = false;
    }

    @Override
    public final AdProvider getProvider()
    {
        return provider;
    }

    @Override
    public synchronized void release()
    {
        listener = null;
        provider = null;
    }

    @Override
    public final boolean isLoaded()
    {
        return loaded;
    }

    @Override
    public final long getLoadTime()
    {
        return loadStartTime;
    }

    @Override
    public final int getCount()
    {
        return count;
    }

    @Override
    public final void incrementCount()
    {
        count++;
    }

    // Records the time of an ad request and reports it to the listener.
    protected final synchronized void notifyListener()
    {
        loadStartTime = System.currentTimeMillis();
        if (listener != null)
            listener.onEvent(provider, 1);
    }

    public final synchronized void onAdLoaded()
    {
        if (provider == null) return; // a late result after release
        // The flag from before this update tells the listener whether this is a first load or a
        // reload.
        boolean loaded = this.loaded;
        this.loaded = true;

        provider.stop();
        provider.reset();

        long last = lastAdTime;
        lastAdTime = System.currentTimeMillis();

        if (listener != null)
            listener.onEventDetailed(provider, 1, loaded, lastAdTime - last);
    }

    public final synchronized void onAdFailed()
    {
        if (provider == null) return; // a late result after release
        failed = true;

        provider.start();

        long last = elapsedTime;
        elapsedTime = System.currentTimeMillis();

        if (listener != null)
            listener.onEventTimed(provider, 1, elapsedTime - last);
    }
}
