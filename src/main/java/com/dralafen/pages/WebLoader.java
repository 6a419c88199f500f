/*
 * Provider list of PageHandle sources. It binds each added source to the CacheController, reads
 * per-source weights from the JSON field "w", and starts a source by showing the session it
 * already holds. It repeats ResourceManager's provider hooks without the page cache, key or
 * listeners.
 */
package com.dralafen.pages;

import com.ads.sdk.Stoppable;
import com.dralafen.api.pages.PageHandle;
import com.storage.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebLoader extends OwnerSource {
    public WebLoader(CacheController cacheController) {
        super(cacheController);
    }

    /**
     * With flag false the weight is reset to 0 before reading, so a bad or missing "w" leaves 0.
     * With flag true the weight is updated from the read value, and the old weight stays on error.
     * Returns true in all cases.
     */
    private boolean readWeight(JSONObject json, PageHandle handle, boolean flag) {
        if (json != null && handle != null) {
            if (!flag) {
                handle.setWeight(0L);
            }
            try {
                long weight = json.getInt("w");
                if (flag) {
                    handle.updateWeight(weight);
                } else {
                    handle.setWeight(weight);
                }
            } catch (JSONException ignored) {
                if (isEnabled()) {
                    Logger.debug(null, "    err:w");
                }
            }
        }
        return true;
    }

    @Override
    protected final void logProvider(Stoppable prod, boolean flag) {
        PageHandle handle = (PageHandle) prod;
        if (handle != null) {
            String name = handle.getName();
            Logger.debug(null, "    [" + name + "] e:" + Boolean.valueOf(handle.isActive()).toString());
        }
    }

    @Override
    public final boolean addProvider(Stoppable prod) {
        PageHandle handle = (PageHandle) prod;
        // Every added PageHandle must also be an OwnedSource, or this cast throws
        // ClassCastException.
        OwnedSource source = (OwnedSource) handle;

        if (source != null) {
            CacheController owner = this.getOwner();
            source.setOwner(owner);
        }

        return super.addProvider(handle);
    }

    @Override
    protected final boolean applyWeight(JSONObject json, Stoppable provider, boolean flag) {
        return this.readWeight(json, (PageHandle) provider, flag);
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    protected final void initProvider(Stoppable prod) {
        PageHandle handle = (PageHandle) prod;
        if (handle != null) {
            handle.showPage(handle.getSession());
        }
    }

    @Override
    protected final boolean shouldRefill() {
        // With no owner, refilling counts as enabled.
        CacheController itemRef = this.getOwner();
        return itemRef != null ? itemRef.isEnabled() : true;
    }
}
