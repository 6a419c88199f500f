/*
 * Runs a background polling loop that takes queued requests from the cache's two maps, loads each
 * drawable outside the map locks, stores it in the memory cache and notifies the entry's
 * callbacks. Each pass serves at most one entry, trying the primary map before the secondary one,
 * then sleeps 100 ms until the controller reports stopped. The entry being loaded is published
 * through the cache's pendingEntry so later requests for the same key can add their callbacks to
 * it instead of queuing again.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

import com.a.c.a.thread.ControlledThread;

import java.util.Map;

final class CacheWorker extends ControlledThread {
    final ImageCache cache;
    
    CacheWorker(ImageCache cache) {
        this.cache = cache;
    }
    
    @SuppressWarnings("unchecked")
    private CacheEntry processEntry(Map map) {        
        CacheEntry entry = null;
        synchronized (map) {
            // The maps are insertion-ordered, so the last non-null value is the most recently
            // queued request and is served first.
            int size = map.size();//LinkedHashMap.size(), O(1)            
            if (size > 0) {                   
                //takes the last non-null entry
                for (Object obj : map.entrySet()) {
                    Object value = ((java.util.Map.Entry)obj).getValue();
                    if (value != null) {
                        entry = (CacheEntry)value;                        
                    }
                }//end for                                               
            }            
            if (entry != null) {
                // Set while the map is still locked, so the entry is visible to attachCallback
                // once it has left the map.
                this.cache.pendingEntry = entry;
                map.remove(entry.key);
            }
        }
        // An entry without a loader is still returned so that run releases it.
        if (entry == null || entry.loader == null) {
            return entry;
        }
        
        String url = entry.key;
        if (url.startsWith("thumbnail://")) {
            url = url.substring(12);
            int i = url.indexOf("/");
            String str = url.substring(0, i);
            url = url.substring(i + 1);
            String[] vals = str.split(":");
            try {
                Integer.parseInt(vals[0]);
                Integer.parseInt(vals[1]);
            }
            catch(Exception e) {
                //not an int number value
            }            
        }        
        Drawable drawable = entry.loader.load(url, entry.param);        
        this.cache.pendingEntry = null;
        if (drawable != null) {
            synchronized(this.cache.memoryCache) {
                this.cache.memoryCache.put(entry.key, drawable);
            }
        }
        else {
            // On a failed load nothing is cached and no callback is called.
            return entry;
        }
        // Callbacks receive the stripped url, not the cache key.
        if (entry.callbacks.size() > 0) {//notify all callbacks
            synchronized (entry) {
                for (LoadCallback callback : entry.callbacks) {
                    callback.onLoaded(drawable, url, entry.param);
                }                
            }
        }
        return entry;
    }
    
    @Override
    public final void run() {
        for (;;) {      
            if(getController().isStopped()) {
                break;
            }
            // Nothing is taken from the secondary map while the primary one has entries.
            CacheEntry entry = this.processEntry(this.cache.primaryEntries);
            if (entry == null) {
                entry = this.processEntry(this.cache.secondaryEntries);
            }
            if (entry != null) {
                synchronized (entry) {
                    entry.release();
                }
            }            
            ControlledThread.sleepQuietly(100);
        }
    }

}
