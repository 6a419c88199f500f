/*
 * Contract for checking for an update with a given context.
 */
package com.ads.mediation;

import android.content.Context;

public interface OnlineUpdateProvider
{
    void checkUpdate(Context context);
}
