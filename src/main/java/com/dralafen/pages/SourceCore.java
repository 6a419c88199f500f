/*
 * Ties a provider to its owner's state. applyState sends this source's name and a flag to the
 * owner, and isActive prefers the weak session's readiness whenever such a session exists.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageHandle;
import com.ads.request.WeakSessionBase;

public abstract class SourceCore extends OwnedSource implements PageHandle {

    protected SourceCore() {
        super(null);
    }

    protected final void applyState(boolean z) {
        CacheController owner = this.getOwner();
        if (owner != null) {
            owner.updateState(this.getName(), z);
        }
    }

    @Override
    public final boolean isActive() {
        boolean superVal = super.isActive();
        WeakSessionBase session = this.getWeakSession();
        return session != null ? session.isReady() : superVal;
    }
}
