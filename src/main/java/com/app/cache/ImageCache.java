/*
 * Two-level image cache with a background loader. A strong LRU memory cache sits in front of a
 * weak map that collects the drawables the LRU removes. Requests that miss both levels are queued
 * as entries in one of two insertion-ordered maps: primary for strong requests and secondary for
 * weak ones. A CacheWorker started in the constructor drains these maps. A repeated request for
 * the same key only adds its callback to the queued or in-flight entry. release stops the worker
 * before nulling the maps it reads.
 */
package com.app.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.app.core.base.Releasable;
import com.storage.util.TextUtil;
import com.a.c.a.thread.ControlledThread;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ImageCache implements Releasable{
    
    private CacheWorker worker = null;
                       
    Context context = null;
    /**
     * Written by the worker while an entry is being loaded and read by attachCallback without a
     * map lock.
     */
    CacheEntry pendingEntry = null;
    
    DrawableLruCache memoryCache = null;
    
    WeakDrawableMap weakCache = null;
    
    /**
     * Both are synchronized LinkedHashMaps. The worker always serves the newest primary entry
     * before any secondary one.
     */
    Map<String, CacheEntry> primaryEntries = null;
    Map<String, CacheEntry> secondaryEntries = null;
    
    private static FileDrawableLoader fileLoader = new FileDrawableLoader();
    
    private ResourceDrawableLoader resourceLoader = new ResourceDrawableLoader(this);
        
    @SuppressWarnings("unchecked")
    public ImageCache(Context context, int maxMemory) {
        this.context = context;
        
        this.memoryCache = new DrawableLruCache(this, maxMemory);
        
        this.weakCache = new WeakDrawableMap();
                                
        this.primaryEntries = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>());
        this.secondaryEntries = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>());
        
        if (ControlledThread.isStopped(this.worker)) {
            this.worker = new CacheWorker(this);
            this.worker.start();
        }
    }
    
    /**
     * Returns the per-app heap limit in megabytes, as reported by ActivityManager.
     */
    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
        
    /**
     * Looks in the LRU first, then in the weak map. A weak hit is removed from the weak map by
     * getDrawable and put back into the LRU, so the drawable becomes strongly held again.
     */
    private Drawable getCachedDrawable(String key) {
        Drawable drawable = (Drawable) this.memoryCache.get(key);
        if (drawable == null) {
            drawable = this.weakCache.getDrawable(key);
            if (drawable != null) {
                synchronized(this.memoryCache) {
                    this.memoryCache.put(key, drawable);
                }
            }
        }
        return drawable;
    }
        
    /**
     * Builds the same key that load used, so it removes exactly the queued request for that url
     * and size.
     */
    private static void removeFromMap(Map<String, CacheEntry> map, String url, int width, int height) {
        synchronized (map) {
            map.remove(thumbnailKey(url, width, height));
        }        
    }
    
    /**
     * Creates a fresh entry holding this single callback under the thumbnail key. load only calls
     * this after attachCallback found no entry for the key.
     */
    private static void putInMap(Map<String, CacheEntry> map, String url, int width, int height,
            DrawableLoader loader, LoadCallback callback, Object param) {
        synchronized (map) {
            CacheEntry entry = new CacheEntry();
            entry.key = thumbnailKey(url, width, height);
            entry.loader = loader;
            entry.callbacks.add(callback);
            entry.param = param;
            map.put(entry.key, entry);
        }
    }
    
    /**
     * The url here is already a thumbnail key. The search order is the in-flight entry, then
     * primary, then secondary. Returning true tells load that no new entry is needed. A strong
     * request that finds its key in secondary moves the entry to primary so it is served sooner.
     */
    private boolean attachCallback(String url, LoadCallback callback, boolean useWeakDrawable) {
        boolean result = false;
        CacheEntry entry = this.pendingEntry;
        if (entry != null && url.equals(entry.key)) {//is being loaded by worker
            synchronized(entry) {                
                entry.callbacks.add(callback);
                result = true;
            }
        }
        else {
            synchronized (this.primaryEntries) {
                entry = this.primaryEntries.get(url);
                if (entry != null) {
                    synchronized(entry) {
                        entry.callbacks.add(callback);
                        // Putting an existing key again does not change the entry's place in an
                        // insertion-ordered map.
                        this.primaryEntries.put(url, entry);
                    }
                    return true;
                }
            }
            synchronized (this.secondaryEntries) {
                entry = this.secondaryEntries.get(url);
                if (entry != null) {
                    synchronized(entry) {
                        entry.callbacks.add(callback);
                        this.secondaryEntries.put(url, entry);
                    }
                    if (!useWeakDrawable) {
                        this.secondaryEntries.remove(url);
                        synchronized(this.primaryEntries) {
                            this.primaryEntries.put(url, entry);
                        }
                    }
                    result = true;
                }                
            }            
        }
        return result;
    }
    
    private static String thumbnailKey(String key, int width, int height) {
        String result = key;
        if (width != -1 && height != -1) {
            result = String.format("thumbnail://%1$d:%2$d/", width, height) + key;
        }
        return result;
    }
    
    /**
     * Returns null for an empty url or once the cache is released. If nothing is cached, it drops
     * any queued request for the key from both maps.
     */
    public final Drawable getOrEvict(String url, int width, int height) {
        Drawable drawable = null;    
        if (TextUtil.isEmpty(url) || this.memoryCache == null) {
            return drawable;
        }        
        drawable = this.getCachedDrawable(thumbnailKey(url, width, height));        
        if (drawable == null) {
            removeFromMap(this.primaryEntries, url, width, height);
            removeFromMap(this.secondaryEntries, url, width, height);
        }                
        return drawable;
    }
            
    /**
     * Returns a cached drawable at once. On a miss it returns null and queues the request, and the
     * worker later passes the loaded drawable to the callback. weakDrawable selects the secondary
     * map.
     */
    public final Drawable load(String url, int width, int height, DrawableLoader loader,
            LoadCallback callback, Object param, boolean weakDrawable) {                
        Drawable drawable = null;   
        if (TextUtil.isEmpty(url)) {
            return drawable;
        }
        String cacheKey = thumbnailKey(url, width, height);
        drawable = this.getCachedDrawable(cacheKey);
        if (drawable == null) {
            if (!this.attachCallback(cacheKey, callback, weakDrawable)) {
                if (!weakDrawable) {
                    putInMap(primaryEntries, url, width, height, loader, callback, param);
                }
                else {
                    putInMap(secondaryEntries, url, width, height, loader, callback, param);
                }
            }            
        }
        
        return drawable;
    }

    public final void clear() {
        synchronized (this.secondaryEntries) {
            this.secondaryEntries.clear();
        }
        synchronized (this.primaryEntries) {
            this.primaryEntries.clear();
        }
        synchronized (this.memoryCache) {
            // Evicting calls entryRemoved for each drawable, so cleared drawables move into the
            // weak map rather than being lost outright.
            this.memoryCache.evictAll();            
        }
    }
    
    @Override
    public final void release() {
        // The worker is stopped before the maps it reads are nulled. After this call only
        // getOrEvict may be called, and it returns null.
        this.worker = (CacheWorker) ControlledThread.stopAndJoin(this.worker);
        this.secondaryEntries.clear();
        this.secondaryEntries = null;
        this.primaryEntries.clear();
        this.primaryEntries = null;
        // The eviction fills the weak map, which is why that map is released only afterwards.
        this.memoryCache.evictAll();
        this.memoryCache = null;        
        this.weakCache.release();
        this.weakCache = null;
    }

}
