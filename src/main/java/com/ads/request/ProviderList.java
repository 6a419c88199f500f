/*
 * Keeps every added provider and, separately, the active subset that selection walks; both lists
 * are guarded by the providers list's monitor. setConfig rebuilds the active list from a JSON
 * group, updateActiveProviders replaces or resets it, getProviderList and selectProvider read it,
 * and release stops everything. Subclasses change behaviour only through the overridable hooks,
 * whose defaults accept every provider and apply nothing.
 */
package com.ads.request;

import android.app.Activity;
import android.content.Context;

import com.ads.mediation.ProviderBase;
import com.ads.sdk.Stoppable;
import com.storage.util.TextUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds providers in the order they were added, plus the active ones in selection order. A
 * config group names the providers it activates: {"admob":{"p":1,...},"millennialmedia":{...}}.
 * The active providers are ordered by their slot's "p", lowest first; a provider the group does
 * not name is left out until the next config or reset. Subclasses apply each slot through the
 * hooks.
 */
public abstract class ProviderList implements Iterable
{
    /**
     * Every provider in insertion order, without duplicates; also the lock object for both lists.
     */
    private final List providers = new LinkedList();
    /**
     * Selection order; reassigned whole by setConfig, updateActiveProviders and release, and only
     * appended to by addProvider.
     */
    private List active = new LinkedList();

    public ProviderList()
    {
    }

    /**
     * The hooks below default to no context, disabled logging, and accepting every provider;
     * subclasses override them to apply slot values and selection rules.
     */
    public Context getContext()
    {
        return null;
    }

    public boolean isEnabled()
    {
        return false;
    }

    protected void logProvider(Stoppable provider, boolean flag)
    {
    }

    protected boolean canSelect(Stoppable provider, Stoppable last, int offset, boolean flag)
    {
        return true;
    }

    protected boolean applyWeight(JSONObject slot, Stoppable provider, boolean flag)
    {
        return true;
    }

    /**
     * Called for each provider a flagged config has just applied to.
     */
    protected void initProvider(Stoppable provider)
    {
    }

    protected boolean shouldRefill()
    {
        return true;
    }

    protected boolean isValidProvider(Stoppable provider)
    {
        return true;
    }

    /**
     * A null or already held provider is refused. A new provider is active at once.
     */
    public boolean addProvider(Stoppable provider)
    {
        // Checking and adding under one lock keeps two concurrent adds of the same provider from
        // both succeeding.
        synchronized (this.providers)
        {
            if (provider == null || this.providers.contains(provider))
            {
                return false;
            }
            this.providers.add(provider);
            this.active.add(provider);
        }
        return true;
    }

    /**
     * Applies each held provider's slot and makes the named providers the active ones, by "p".
     * Returns false only for a null group.
     */
    public boolean setConfig(JSONObject group, boolean flag)
    {
        if (group == null)
        {
            return false;
        }
        // next and order are parallel lists: order holds each placed provider's p at the same
        // index and is used to find the insertion point.
        final List next = new LinkedList();
        final List order = new LinkedList();
        synchronized (this.providers)
        {
            for (Iterator i = this.providers.iterator(); i.hasNext(); )
            {
                final Stoppable provider = (Stoppable)i.next();
                final JSONObject slot = group.optJSONObject(provider.getName());
                // A provider the group does not name, or whose slot applyWeight refuses, is left
                // out of the new active list.
                if (slot == null || !applyWeight(slot, provider, flag))
                {
                    continue;
                }
                if (flag)
                {
                    initProvider(provider);
                }
                if (isEnabled())
                {
                    logProvider(provider, flag);
                }
                // Equal "p" values keep the order in which the providers were added.
                final int p = slot.optInt("p", 0);
                // Linear insertion that skips every entry with p at or below this one. Example:
                // adds A, B, C with p 2, 1, 2 place A; then B before A; then C after A, giving B,
                // A, C. A slot without p counts as 0.
                int at = 0;
                while (at < order.size() && ((Integer)order.get(at)).intValue() <= p)
                {
                    at++;
                }
                order.add(at, Integer.valueOf(p));
                next.add(at, provider);
            }
            // An empty group, or one naming no held provider, leaves no active provider until the
            // next config or reset.
            this.active = next;
        }
        return true;
    }

    /**
     * A null list resets: all providers become active again in the order added, or none when
     * refilling is not allowed.
     */
    public void updateActiveProviders(List list)
    {
        synchronized (this.providers)
        {
            if (list != null)
            {
                // The given list is copied, so later changes to it do not affect selection; its
                // entries are not checked against the held providers.
                this.active = new LinkedList(list);
            }
            else if (shouldRefill())
            {
                this.active = new LinkedList(this.providers);
            }
            else
            {
                this.active = new LinkedList();
            }
        }
    }

    public int size()
    {
        synchronized (this.providers)
        {
            return this.providers.size();
        }
    }

    public boolean contains(Stoppable provider)
    {
        synchronized (this.providers)
        {
            return this.providers.contains(provider);
        }
    }

    public List copyProviders()
    {
        synchronized (this.providers)
        {
            return new LinkedList(this.providers);
        }
    }

    /**
     * The active providers that are valid now, in selection order or shuffled.
     */
    public List getProviderList(boolean shuffle)
    {
        // Validity is checked on every call and the shuffle runs outside the lock on the private
        // copy, so callers may modify the result freely.
        final List res = new LinkedList();
        synchronized (this.providers)
        {
            for (Iterator i = this.active.iterator(); i.hasNext(); )
            {
                final Stoppable provider = (Stoppable)i.next();
                if (isValidProvider(provider))
                {
                    res.add(provider);
                }
            }
        }
        if (shuffle)
        {
            Collections.shuffle(res);
        }
        return res;
    }

    /**
     * The first active provider, in order, that has not failed, is supported by the activity,
     * passes the subclass rules and matches adList and filter when they are given. When none is
     * left, the failures are cleared and null is returned, so the next round starts at the
     * caller's next cycle rather than at once.
     */
    public Stoppable selectProvider(Activity activity, Stoppable last, int offset, List adList,
            FailedProviders failed, String filter)
    {
        // Works on a snapshot, so the lock is not held while hooks and isSupported run.
        for (Iterator i = getProviderList(false).iterator(); i.hasNext(); )
        {
            final Stoppable provider = (Stoppable)i.next();
            if (failed != null && failed.contains(provider))
            {
                continue;
            }
            if (adList != null && !adList.contains(provider))
            {
                continue;
            }
            // An empty filter means no name filter; otherwise only a provider whose name matches
            // by TextUtil.equalsText passes.
            if (!TextUtil.isEmpty(filter) && !TextUtil.equalsText(filter, provider.getName()))
            {
                continue;
            }
            // Only ProviderBase subclasses are asked about activity support; other providers pass
            // this test.
            if (activity != null && provider instanceof ProviderBase
                    && !((ProviderBase)provider).isSupported(activity))
            {
                continue;
            }
            if (canSelect(provider, last, offset, false))
            {
                return provider;
            }
        }
        if (failed != null)
        {
            // Clearing only when nothing was chosen keeps failed providers excluded as long as
            // some other candidate remains.
            failed.clearAll();
        }
        return null;
    }

    @Override
    public Iterator iterator()
    {
        // Iterates a copy, so the list may be changed during iteration without a
        // ConcurrentModificationException.
        return copyProviders().iterator();
    }

    /**
     * Stops and drops every provider.
     */
    public void release()
    {
        // The providers to stop are copied first and stop is called after the lock is released, so
        // a stop that calls back into this list does not run under the lock.
        final List all = copyProviders();
        synchronized (this.providers)
        {
            this.providers.clear();
            this.active = new LinkedList();
        }
        for (Iterator i = all.iterator(); i.hasNext(); )
        {
            ((Stoppable)i.next()).stop();
        }
    }
}
