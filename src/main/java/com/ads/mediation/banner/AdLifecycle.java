/*
 * Adds show, dismiss, readiness and per-context availability checks to the provider control
 * contract.
 */
package com.ads.mediation.banner;

import android.content.Context;

public interface AdLifecycle extends AdProviderControl
{
    void onShow();

    boolean isReady();

    void onDismiss();

    boolean canShow(Context context);

    boolean isAvailable(Context context);
}
