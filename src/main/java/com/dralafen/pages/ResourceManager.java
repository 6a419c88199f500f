/*
 * Coordinates the page sources registered in this provider list. It attaches each added source to
 * the CacheController, keeps the chosen page name in key, caches PageOptions by name in a
 * ConfigMap, and passes load results on to PageCallback listeners. open checks a source with
 * canOpen. It then either feeds a cached PageOptions straight into an ActivityLoadCallback or
 * first fetches by name through NameMatchCallback. Sources report back through dispatchEvent,
 * which updates the cache and the source's state before notifying listeners. dispatchFailure
 * notifies listeners without caching anything.
 */
package com.dralafen.pages;

import android.app.Activity;
import android.content.DialogInterface;

import com.ads.sdk.Stoppable;
import com.dralafen.api.pages.PageCallback;
import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;
import com.common.ui.payment.Pager;
import com.dralafen.api.pages.PagesListener;
import com.ads.core.request.task.SingleFetchTask;
import com.ads.core.request.task.TokenFetchTask;
import com.common.support.callback.Switchable;
import com.common.ui.BaseActivity;
import com.common.ui.payment.PageLoader;
import com.dalbemex.dialog.DialogUtils;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceManager extends OwnerSource implements PageLoader {
    /**
     * Maps page name to PageOptions; dispatchEvent fills it and open reads it to skip a fetch.
     */
    private ConfigMap cache = null;
    private PageSession current = null;
    /**
     * PageCallback listeners; every access synchronizes on this list.
     */
    private List listeners = null;
    /**
     * Name of the page to open, set by findProviderByName; when it is null or empty, canOpen is
     * false.
     */
    private String key = null;
    /**
     * Switchable callbacks that notifyCallbacks tells the paid state; they are kept apart from
     * listeners, and release does not clear them.
     */
    private final List callbacks = new LinkedList();


    public ResourceManager(CacheController controller) {
        super(controller);
        this.cache = new ConfigMap();
        this.listeners = new LinkedList();
    }

    /**
     * Reads the integer field "w" as the weight. With flag false the weight is first reset to 0,
     * so a missing or non-integer "w" leaves 0. With flag true updateWeight is used, and a bad
     * field leaves the old weight. Returns true in every case, JSON errors included.
     */
    private boolean readWeight(JSONObject json, Pager handle, boolean flag) {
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
        Pager pager = (Pager) prod;
        if (pager != null) {
            String name = pager.getName();
            Logger.debug(null, "    [" + name + "] e:" + Boolean.valueOf(pager.isActive()).toString());
        }
    }

    /**
     * Only stores the page name that open, canOpen and dispatchEvent use later; no lookup happens
     * here.
     */
    public final void findProviderByName(String name) {
        this.key = name;
    }

    /**
     * Requires a live owner, because getOwner() is dereferenced without a check.
     */
    public final void fetchSource(String name, PagesListener listener) {
        new SingleFetchTask(this.getOwner().getHost(), name, listener).execute("");
    }

    public final void fetchPage(String mode, String engine, PagesListener listener) {
        new TokenFetchTask(this.getOwner().getHost(), mode, engine, listener).execute("");
    }

    /**
     * Returns canOpen's answer. Example: with key "restore" and no cached entry, fetchSource runs,
     * and NameMatchCallback passes the list on only if it holds a "restore" entry. With a cached
     * entry, the callback runs at once on a one-element list.
     */
    public final boolean open(Activity activity, Pager source) {
        boolean action = canOpen(source);
        if (action) {
            final String key = this.key;
            PagesListener listener = new ActivityLoadCallback(this, key, source, activity);
            final String name = this.key;
            PageOptions item = (PageOptions) this.cache.get(name);
            if (item == null) {
                final PagesListener callback = listener;
                listener = new NameMatchCallback(this, name, callback);
                this.fetchSource(name, listener);
            } else {
                List list = new LinkedList();
                list.add(item);
                listener.onPagesLoaded(true, list);
            }
        }
        return action;
    }

    /**
     * Adds a non-null listener at most once; returns false for null or for a duplicate.
     */
    public final boolean addListener(PageCallback listener) {
        boolean flag = false;
        List lock = this.listeners;
        synchronized (lock) {
            if (listener != null && !this.listeners.contains(listener)) {
                flag = this.listeners.add(listener);
            }
        }
        return flag;
    }

    /**
     * True only if key is non-empty, the source is available in the owner's context, and the
     * source is ready. The checks stop at the first false, so isReady is not called when
     * isAvailable fails.
     */
    public final boolean canOpen(Pager source) {
        String key = this.key;
        boolean notEmpty = !TextUtil.isEmpty(key);
        if (notEmpty) {
            notEmpty = source.isAvailable(this.getContext());
            if (notEmpty) {
                notEmpty = source.isReady();
            }
        }
        return notEmpty;
    }

    @Override
    protected final void initProvider(Stoppable prod) {
        Pager pager = (Pager) prod;
        if (pager != null) {
            PageSession page = pager.getSession();
            pager.showPage(page);
        }
    }

    @Override
    public final boolean isEnabled() {
        CacheController owner = this.getOwner();
        return owner != null ? owner.isInitialized() : false;
    }

    /**
     * True as soon as any registered source passes canOpen; with an empty key every source fails,
     * so the result is false.
     */
    public final boolean hasReadyItem() {
        for (Pager source : (Iterable<Pager>) this) {
            boolean canOpenSource = this.canOpen(source);
            if (!canOpenSource) continue;

            return true;
        }

        return false;
    }

    public final String getKey() {
        return this.key;
    }

    /**
     * Ignores a null page. Otherwise it merges the page into the cache: an existing entry of the
     * same name copies the new values, and otherwise the page itself is stored. Only when the page
     * name equals key are steps 0 and 1 turned into setState(true) and setState(false); for
     * example, key "file" with step 0 for page "file" gives setState(true). Every non-null
     * listener then receives the event, whatever the step.
     */
    public final void dispatchEvent(PageOptions page, BaseCachedSource cache, int step) {
        if (page != null) {
            PageOptions value = (PageOptions) this.cache.get(page.getName());
            if (value != null) {
                value.copyFrom(page);
            } else {
                this.cache.put(page.getName(), page);
            }
            String name = this.key;
            boolean empty = TextUtil.isEmpty(name);
            if (!empty) {
                name = this.key;
                boolean flag2 = TextUtil.equalsText(page.getName(), name);
                if (flag2) {
                    if (step == 0 || step == 1) {
                        cache.setState(step == 0);
                    }
                }
            }

            List listenersRef = this.listeners;
            synchronized (listenersRef) {
                for (PageCallback listener : (List<PageCallback>) this.listeners) {
                    if (listener != null) {
                        listener.onPageLoaded(page, cache, step);
                    }
                }
            }

            CacheController itemRef = this.getOwner();
        }
    }

    /**
     * With no owner attached, refilling defaults to true.
     */
    @Override
    protected final boolean shouldRefill() {
        CacheController itemRef = this.getOwner();
        return itemRef != null ? itemRef.isEnabled() : true;
    }

    @Override
    public final boolean addProvider(Stoppable prod) {
        // Goes through bindAndCheck, so each source gets its owner set before the list takes it.
        Pager handleRef = (Pager) prod;
        return this.bindAndCheck(handleRef);
    }

    @Override
    protected final boolean applyWeight(JSONObject json, Stoppable provider, boolean flag) {
        return this.readWeight(json, (Pager) provider, flag);
    }

    @Override
    public final void release() {
        if (this.listeners != null) {
            this.listeners.clear();
            this.listeners = null;
        }
        if (this.current != null) {
            this.current.release();
            this.current = null;
        }
        if (this.cache != null) {
            this.cache.clear();
            this.cache = null;
        }
        this.key = null;
        super.release();
    }

    public final boolean removeListener(PageCallback listener) {
        List lock = this.listeners;
        synchronized (lock) {
            if (listener != null && this.listeners.contains(listener)) {
                boolean removed = this.listeners.remove(listener);
                return removed;
            }
        }

        return false;
    }

    /**
     * The cast requires every Pager added here to be an OwnedSource; the owner is set before
     * super.addProvider runs.
     */
    public final boolean bindAndCheck(Pager handle) {
        OwnedSource source = (OwnedSource) handle;
        if (source != null) {
            CacheController owner = this.getOwner();
            source.setOwner(owner);
        }

        return super.addProvider(handle);
    }

    /**
     * Builds a new list, so changes to it do not alter the registered sources.
     */
    public final List<Pager> getPagers() {
        List<Pager> pagers = new LinkedList<Pager>();
        for (Object source : (Iterable) this) {
            pagers.add((Pager) source);
        }
        return pagers;
    }

    /**
     * Asks the owner's LicenseChecker; false without an owner.
     */
    public final boolean checkKey(Activity activity, String token) {
        CacheController owner = this.getOwner();
        return owner != null && owner.checkToken(token);
    }

    /**
     * Shows the default purchase prompt in a dialog; OK opens the licence screen.
     */
    public final void showPrompt(final Activity activity) {
        // The message comes from an app string resource; the activity must be a BaseActivity, or
        // the click handler throws ClassCastException.
        DialogUtils.showDialog(activity, activity.getString(2131165410), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((BaseActivity) activity).openDonateActivity();
            }
        });
    }

    /**
     * True when a sub-page source holds loaded ads that have not been credited yet.
     */
    public final boolean hasPendingClick() {
        // Stops at the first VirtualSource with pending segments; each check loads the ads again
        // through loadPages.
        for (Pager source : getPagers()) {
            if (source instanceof VirtualSource && ((VirtualSource) source).hasPendingSegments()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The credit count of the sub-page source, 0 without one.
     */
    public final int getCount() {
        VirtualSource source = findVirtualSource();
        return source != null ? source.getCompletedCount() : 0;
    }

    /**
     * Scaled total taken from the first VirtualSource, or 0 without one; see
     * VirtualSource.getTotalCount.
     */
    public final int getTotal() {
        VirtualSource source = findVirtualSource();
        return source != null ? source.getTotalCount() : 0;
    }

    /**
     * The first sub-page source, or null.
     */
    private VirtualSource findVirtualSource() {
        for (Pager source : getPagers()) {
            if (source instanceof VirtualSource) {
                return (VirtualSource) source;
            }
        }
        return null;
    }

    /**
     * Asks the server again whether the app's page was bought, through the restore source.
     */
    public final void reload() {
        // Passes a null activity on to ActivityLoadCallback. The name looked up is still the
        // current key, and open only goes ahead when canOpen accepts the source.
        for (Pager source : getPagers()) {
            if (source instanceof RestoreSource) {
                open(null, source);
            }
        }
    }

    /**
     * Ignores null and duplicates.
     */
    public final void addCallback(Switchable callback) {
        synchronized (this.callbacks) {
            if (callback != null && !this.callbacks.contains(callback)) {
                this.callbacks.add(callback);
            }
        }
    }

    public final void removeCallback(Switchable callback) {
        synchronized (this.callbacks) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * Tells each callback the paid state: active while paid.
     */
    final void notifyCallbacks(boolean paid) {
        synchronized (this.callbacks) {
            for (Switchable callback : (List<Switchable>) this.callbacks) {
                callback.setActive(paid);
            }
        }
    }

    /**
     * Tells the listeners that page name could not be shown by source (step 1), without caching
     * anything for that name.
     */
    final void dispatchFailure(String name, BaseCachedSource source) {
        // Does nothing after release, when listeners is null. Listeners receive a fresh
        // PageOptions that carries only the name.
        List listenersRef = this.listeners;
        if (listenersRef != null) {
            PageOptions page = new PageOptions();
            page.setName(name);
            synchronized (listenersRef) {
                for (PageCallback listener : (List<PageCallback>) listenersRef) {
                    listener.onPageLoaded(page, source, 1);
                }
            }
        }
    }
}
