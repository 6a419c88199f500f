/*
 * Wraps its owner in a WeakReference and reports readiness from it.
 */
package com.ads.request;

import java.lang.ref.WeakReference;

/**
 * Holds its owner weakly, so a session never keeps the owner alive. isReady turns false once the
 * owner is collected or release has run.
 */
public class WeakSessionBase
{
    private WeakReference ownerRef = null;

    public WeakSessionBase(Object owner)
    {
        this.ownerRef = new WeakReference(owner);
    }

    public final boolean isReady()
    {
        // Read into a local once, so a release on another thread between the null check and get
        // cannot cause a NullPointerException.
        WeakReference ref = this.ownerRef;
        return ref != null && ref.get() != null;
    }

    public void release()
    {
        if (this.ownerRef != null)
        {
            this.ownerRef.clear();
        }
        this.ownerRef = null;
    }
}
