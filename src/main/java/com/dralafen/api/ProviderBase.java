/*
 * Holds the state shared by page sources: the owning host, a page session, a numeric weight and a
 * released flag. release ends the lifecycle. It frees the session, drops the host and turns
 * isActive false for good.
 */
package com.dralafen.api;

import com.ads.request.WeakSessionBase;
import com.dralafen.api.pages.PageSession;

/**
 * Base of the page sources: holds the host, the session to replay and the weight set from config.
 * It is active until released.
 */
public abstract class ProviderBase {
    private ProviderHost host = null;
    private PageSession session = null;
    private long weight = 0L;
    private boolean released = false;

    protected ProviderBase(ProviderHost host) {
        this.host = host;
    }

    public boolean isActive() {
        return !this.released;
    }

    /**
     * Null unless the host is a WeakSessionBase.
     */
    public final WeakSessionBase getWeakSession() {
        // After release the host is null, so this returns null from then on.
        Object h = this.host;
        return h instanceof WeakSessionBase ? (WeakSessionBase) h : null;
    }

    public final PageSession getSession() {
        return this.session;
    }

    public final void setWeight(long value) {
        this.weight = value;
    }

    /**
     * Adds to the weight set earlier.
     */
    public final void updateWeight(long value) {
        // Accumulates: setWeight(10) then updateWeight(5) leaves a weight of 15.
        this.weight += value;
    }

    public void release() {
        // The session is released before its reference is dropped, so its options are cleared as
        // well.
        if (this.session != null) {
            this.session.release();
            this.session = null;
        }
        this.host = null;
        this.released = true;
    }
}
