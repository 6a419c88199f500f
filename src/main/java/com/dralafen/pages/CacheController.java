/*
 * Keeps the paid state for the page sources and publishes changes to it. Each source reports
 * through updateState, which records that source's last outcome in a map under the monitor. Paid
 * is derived as whether any entry is true. checkToken feeds an accepted licence token into the
 * same path. isEnabled is true only after markInitialized, until the next stop, and only while
 * unpaid.
 */
package com.dralafen.pages;

import android.content.Context;

import com.ads.request.ProviderManager;
import com.common.ui.payment.Pager;
import com.dralafen.api.pages.PagesListener;
import com.root.license.LicenseChecker;

import java.util.HashMap;
import java.util.Map;

/**
 * Owns the page sources: creates the ResourceManager with the restore and virtual sources,
 * keyed to the app's own page (its package name). Sources report their outcome through
 * updateState; the app counts as paid once any of them has succeeded. Licence-file tokens go to
 * the LicenseChecker set with setListener.
 */
public final class CacheController {
    private ProviderManager host = null;
    private ResourceManager cache = null;
    private LicenseChecker checker = null;
    private final Map<String, Boolean> states = new HashMap<String, Boolean>();
    private boolean initialized = false;
    private boolean paid = false;

    public CacheController(ProviderManager host) {
        this.host = host;
        // The cache is created with this controller. Both sources are registered before
        // findProviderByName runs, and the lookup is skipped when there is no host or context.
        this.cache = new ResourceManager(this);
        this.cache.addProvider(new RestoreSource());
        this.cache.addProvider(new VirtualSource());
        Context context = getContext();
        if (context != null) {
            this.cache.findProviderByName(context.getPackageName());
        }
    }

    public final ResourceManager getCache() {
        return this.cache;
    }

    public final ProviderManager getHost() {
        return this.host;
    }

    public final Context getContext() {
        ProviderManager h = this.host;
        // Null when the controller was built with a null host.
        return h != null ? h.getContext() : null;
    }

    public final void setListener(LicenseChecker listener) {
        this.checker = listener;
    }

    /**
     * Stops every source; the controller counts as not initialized until markInitialized.
     */
    public final void stop() {
        // The flag drops first, so isEnabled already reads false while the sources are being
        // stopped.
        this.initialized = false;
        for (Pager source : this.cache.getPagers()) {
            source.stop();
        }
    }

    public final void markInitialized() {
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    /**
     * The pages are offered while initialized and not paid.
     */
    public final boolean isEnabled() {
        return this.initialized && !isPaid();
    }

    public final synchronized boolean isPaid() {
        return this.paid;
    }

    /**
     * Asks the server for the page name; the listener gets the page list.
     */
    public final void loadPage(String name, PagesListener listener) {
        this.cache.fetchSource(name, listener);
    }

    /**
     * Records the outcome of source name. When the paid state changes, the loader's callbacks are
     * told.
     */
    public final void updateState(String name, boolean ok) {
        boolean changed;
        boolean nowPaid;
        synchronized (this) {
            this.states.put(name, ok);
            // Paid means any true entry, not the latest report. With a true and then b false, the
            // app stays paid. Setting a to false afterwards clears it.
            nowPaid = this.states.containsValue(Boolean.TRUE);
            changed = nowPaid != this.paid;
            this.paid = nowPaid;
        }
        // Callbacks run outside the lock and only on a change. Repeated reports that keep the same
        // paid state notify nobody.
        if (changed) {
            this.cache.notifyCallbacks(nowPaid);
        }
    }

    /**
     * A token the LicenseChecker accepts unlocks the app's page.
     */
    final boolean checkToken(String token) {
        LicenseChecker c = this.checker;
        // With no checker set, every token is refused.
        boolean valid = c != null && c.checkToken(token);
        if (valid) {
            // The token is recorded under the cache's key, so it counts like a successful source
            // and can turn paid on.
            updateState(this.cache.getKey(), true);
        }
        return valid;
    }
}
