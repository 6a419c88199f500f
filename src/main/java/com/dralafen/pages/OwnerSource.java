/*
 * ProviderList that keeps a strong reference to its CacheController and answers getContext and
 * isEnabled from it. After release clears that owner, getContext returns null and isEnabled
 * returns false.
 */
package com.dralafen.pages;

import android.content.Context;

import com.ads.request.ProviderList;

public class OwnerSource extends ProviderList {
    private CacheController owner = null;

    public OwnerSource(CacheController cacheController) {
        this.owner = cacheController;
    }

    @Override
    public final Context getContext() {
        Context context;
        CacheController c = this.owner;
        if (c != null) {
            context = c.getContext();
        } else {
            context = null;
        }
        return context;
    }

    @Override
    public void release() {
        this.owner = null;
        super.release();
    }

    @Override
    public boolean isEnabled() {
        CacheController c = this.owner;
        // Enabled means that an owner exists and reports isInitialized.
        return c != null ? c.isInitialized() : false;
    }

    protected final CacheController getOwner() {
        return this.owner;
    }
}
