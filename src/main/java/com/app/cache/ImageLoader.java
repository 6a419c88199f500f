/*
 * Front end that owns one ImageCache sized to an eighth of the app's memory class, and wraps each
 * load request in an ImageRequest bound to that cache.
 */
package com.app.cache;

import android.content.Context;

import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;

public class ImageLoader implements Releasable {
    
    private Context context = null;
    private ImageCache cache = null;
    
    public ImageLoader(Context context) {
        this.context = context;
        if (this.cache != null) {
            this.cache.release();
            this.cache = null;
        }
        // For example, a memory class of 64 gives 1048576 * 64 * 0.125 = 8388608 bytes, the LRU's
        // byte budget.
        this.cache = new ImageCache(this.context, (int)((1024 * 1024) * ImageCache.getMemoryClass(context) * .125f));
    }
    
    public final ImageSource load(String url, DrawableLoader loader, LoadCallback callback, Object param) {
        return new ImageRequest(this.cache, url, loader, callback, param);
    }
    
    public final void clearCache() {
        this.cache.clear();
    }

    @Override
    public final void release() {
        this.cache.release();
        this.cache = null;
        this.context = null;
    }
}
