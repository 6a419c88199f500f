/*
 * Holds one queued drawable request: its key, the loader that fetches it, an extra parameter and
 * the callbacks to notify. Release empties the callback list and then drops it.
 */
package com.app.cache;

import com.app.core.base.Releasable;

import java.util.LinkedList;
import java.util.List;

final class CacheEntry implements Releasable {
    public String key;
    
    public DrawableLoader loader = null;
        
    public List<LoadCallback> callbacks = null;
    
    public Object param = null;
            
    @SuppressWarnings("unchecked")
    public CacheEntry() {
        this.callbacks = new LinkedList<LoadCallback>();
    }

    @Override
    public final void release() {
        this.callbacks.clear();
        this.callbacks = null;
    }

}
