/*
 * Bounds the in-memory drawable cache by bitmap byte size and passes every removed drawable to the
 * cache's weak map, so it can still be found there until the garbage collector reclaims it.
 */
package com.app.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

final class DrawableLruCache extends LruCache {
    final ImageCache cache;

    public DrawableLruCache(ImageCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }
    
    // size of a cached drawable in bytes
    @Override
    public final int sizeOf(Object key, Object o) {
        Drawable value = (Drawable) o;
        // Drawables that are not bitmap-backed, or have no bitmap, count as 4 units.
        int size = 4;
        if (value instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) value).getBitmap();
            if (bitmap != null) {
                // For example, a 100 by 100 ARGB_8888 bitmap has 400 row bytes, so 400 * 100 =
                // 40000.
                size = bitmap.getRowBytes() * bitmap.getHeight();
            }            
        }
        return size;
    }
    
    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object value, Object newValue) {
        //gc will release value        
        this.cache.weakCache.putDrawable((String) key, (Drawable) value);
    }
}
