/*
 * Loads a drawable from a file path, returning null when decoding yields nothing or throws.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

final class FileDrawableLoader implements DrawableLoader {

    @Override
    public final Drawable load(String path, Object param) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromPath(path);
        }
        catch(Exception e) {
        }
        return drawable;
    }

}
