/*
 * Contract the worker uses to turn a request key and its parameter into a drawable.
 */
package com.app.cache;

import android.graphics.drawable.Drawable;

public interface DrawableLoader {
    Drawable load(String url, Object param);

}
