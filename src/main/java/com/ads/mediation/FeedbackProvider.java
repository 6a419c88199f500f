/*
 * Reports one custom event, as category, action and label, against a context.
 */
package com.ads.mediation;

import android.content.Context;

public interface FeedbackProvider
{
    void reportCustom(Context context, String category, String action, String label);
}
