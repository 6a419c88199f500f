/*
 * Second-tier drawable store, keyed like the memory cache, that holds only weak references so the
 * garbage collector may reclaim entries. DrawableLruCache fills it when drawables leave the LRU,
 * and ImageCache reads it on a memory miss. Each successful lookup removes the key.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

import com.app.core.base.Releasable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

final class WeakDrawableMap extends HashMap<String, WeakReference<Drawable>> implements Releasable  {
    
    WeakDrawableMap() {
        
    }
    
    public final synchronized Drawable getDrawable(String key) {
        Drawable result = null;
        WeakReference<Drawable> ref = this.get(key);
        if (ref != null) {
            // The reference is cleared and its key removed whether or not the drawable survived;
            // the caller puts any hit back into the LRU.
            result = ref.get();
            ref.clear();
            synchronized(this) {
                this.remove(key);
            }
        }
        return result;
    }

    public final void putDrawable(String key, Drawable value) {
        synchronized(this) {
            // A second put for the same key replaces the earlier reference.
            this.put(key, new WeakReference<Drawable>(value));
        }        
    }

    @Override
    public final void release() {
        this.clear();
    }
    
    @Override
    public final void clear() {
        // Clears every weak reference before emptying the map, and release goes through this
        // override too.
        Set<Entry<String, WeakReference<Drawable>>> entries = this.entrySet();
        for (Iterator<Entry<String, WeakReference<Drawable>>> iterator = entries.iterator();
                iterator.hasNext();) {
           Entry<String, WeakReference<Drawable>> entry = iterator.next();
           WeakReference<Drawable> ref = entry.getValue();
           if (ref != null) {
               ref.clear();
           }
        }
        super.clear();
    }

    
}
