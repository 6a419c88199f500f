/*
 * Pauses and resumes a statistics session for the given context.
 */
package com.ads.mediation;

import android.content.Context;

public interface StatisticsProvider
{
    void pauseSession(Context context);

    void resumeSession(Context context);
}
