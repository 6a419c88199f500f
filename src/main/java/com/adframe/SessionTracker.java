/*
 * Lifecycle bridge registered once by AdSdk.initialize. Only resume and pause do anything, each
 * forwarding the activity to AdSdk's package-private session methods; the other callbacks are
 * empty.
 */
package com.adframe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows every activity of the app for AdSdk: analytics sessions on resume and pause.
 */
final class SessionTracker implements Application.ActivityLifecycleCallbacks
{
    /**
     * Kept for as long as the application keeps these callbacks registered.
     */
    private final AdSdk sdk;

    SessionTracker(AdSdk sdk)
    {
        this.sdk = sdk;
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        this.sdk.resumeSessions(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {
        this.sdk.pauseSessions(activity);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
    }
}
