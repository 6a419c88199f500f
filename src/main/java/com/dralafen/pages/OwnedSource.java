/*
 * Provider base that holds its CacheController owner only through a WeakReference, so a source
 * does not keep the owner reachable. getOwner and getSettings return null once the owner has been
 * collected or release has run.
 */
package com.dralafen.pages;

import com.dralafen.api.ProviderBase;
import com.dralafen.api.ProviderHost;
import com.ads.request.ProviderManager;

import java.lang.ref.WeakReference;

public abstract class OwnedSource extends ProviderBase {
    private WeakReference ownerRef = null;

    protected OwnedSource(ProviderHost provider) {
        // The provider argument is not passed on; the superclass always receives null.
        super(null);
    }

    protected final void setOwner(CacheController value) {
        this.ownerRef = new WeakReference<CacheController>(value);
    }

    @Override
    public void release() {
        if (this.ownerRef != null) {
            this.ownerRef.clear();
        }
        this.ownerRef = null;
        super.release();
    }

    protected final CacheController getOwner() {
        return this.ownerRef != null ? (CacheController) this.ownerRef.get() : null;
    }

    protected final ProviderManager getSettings() {
        CacheController owner = this.getOwner();
        return owner != null ? owner.getHost() : null;
    }

}
