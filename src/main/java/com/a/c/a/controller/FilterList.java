/*
 * A LinkedList that is also a releasable Marker tied to an owning Listener. Subclasses supply the
 * per-item test through matches, which accept calls under the object's lock, and callers set a
 * cancelled flag with cancel and clear it with reset. Release drops only the owner; the list
 * contents stay.
 */
package com.a.c.a.controller;

import com.storage.util.Logger;

import java.util.LinkedList;

public abstract class FilterList extends LinkedList implements Marker {
    private boolean cancelled = false;
    private Listener owner;

    public FilterList(Listener owner) {
        if (owner == null) {
            Logger.error(this, "Illegal Argument");
        }
        this.owner = owner;
    }

    @Override
    public void release() {
        this.owner = null;
    }

    public final synchronized boolean accept(Object item) {
        return matches(item);
    }

    protected abstract boolean matches(Object obj);

    public Listener getOwner() {
        return this.owner;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
    }

    public final synchronized void reset() {
        this.cancelled = false;
    }
}
