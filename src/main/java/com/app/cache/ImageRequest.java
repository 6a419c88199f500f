/*
 * Image source that loads its url through ImageCache and forwards the worker's notification to the
 * caller's callback. Every request uses a fixed 48 by 48 size, so every cache key carries the
 * thumbnail prefix. Releasing the request removes its still-queued entry and detaches the
 * callback.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

import com.app.core.base.gui.ImageSource;
import com.app.core.base.gui.ImageType;

final class ImageRequest extends ImageSource implements LoadCallback {
    private ImageCache cache = null;
    private DrawableLoader loader = null;
    private LoadCallback callback = null;
    private int width = -1;
    private int height = -1;
    private Object data = null;
    
    public ImageRequest(ImageCache cache, String url, DrawableLoader loader,
            LoadCallback callback, Object data) {
        super(ImageType.CacheDrawable, 0, url, null);
        this.cache = cache;
        // The fields start at -1, but the constructor always sets 48, so thumbnailKey never
        // returns the bare url for these requests.
        this.width = 48;
        this.height = 48;
        this.loader = loader;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final Drawable getDrawable(boolean useWeakDrawable) {
        // The request passes itself as the callback, so a later release can stop forwarding by
        // nulling callback.
        return this.cache.load((String)this.getValue(),
                    this.width, this.height,
                    this.loader,
                    this,
                    this.data,
                    useWeakDrawable);
    }

    @Override
    public synchronized final void onLoaded(Drawable drawable, String url, Object data) {
        if (this.callback != null) {
            this.callback.onLoaded(drawable, url, data);
        }
    }

    /**
     * Drops any queued request for this image that hasn't been cached yet. A second call, as from
     * finalize after an explicit release, finds no cache and drops nothing.
     */
    @Override
    public synchronized final void release() {
        if (this.cache != null) {
            this.cache.getOrEvict((String)this.getValue(), this.width, this.height);
        }
        this.callback = null;
        this.loader = null;
        this.cache = null;
        super.release();
    }

    @Override
    protected final void finalize() throws Throwable {
        this.release();
        super.finalize();
    }
    
}
