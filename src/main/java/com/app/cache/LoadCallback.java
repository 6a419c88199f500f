package com.app.cache;

import android.graphics.drawable.Drawable;

/**
 * Called on the cache's worker thread, and only after a successful load.
 */
public interface LoadCallback {
    /**
     * onLoaded
     * @param drawable   loaded drawable
     * @param url        key, is a url of image, or a drawable resource id(integer), or an image file path(string)
     * @param param      param passed with the load request
     */
    void onLoaded(Drawable drawable, String url, Object param);
}
