package com.ads.mediation.banner;

/**
 * Provider control with show, readiness and dismiss hooks.
 */
public interface AdLifecycle extends AdProviderControl
{
    void onShow();

    boolean isReady();

    void onDismiss();
}
