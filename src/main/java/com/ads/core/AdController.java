/*
 * Implementations receive a context on each call rather than keeping one.
 */
package com.ads.core;

import android.content.Context;

/**
 * A provider whose ad is loaded and shown on request.
 */
public interface AdController
{
    void load(Context context);

    void show(Context context);
}
