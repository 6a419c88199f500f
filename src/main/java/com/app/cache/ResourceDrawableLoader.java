/*
 * Loads a drawable from the app's resources, treating the key as a decimal resource id. A
 * non-numeric key or a missing resource yields null.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

final class ResourceDrawableLoader implements DrawableLoader {
    final ImageCache cache;
    
    ResourceDrawableLoader(ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final Drawable load(String url, Object param) {
        Drawable drawable = null;
        try {
            int resId = Integer.parseInt(url);
            drawable = cache.context.getResources().getDrawable(resId);
        }
        catch(Exception e) {
        }        
        return drawable;
    }
}
