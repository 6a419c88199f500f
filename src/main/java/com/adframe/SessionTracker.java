package com.adframe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows every activity of the app for AdSdk: analytics sessions on resume and pause, and the
 * launch update check on the first resume.
 */
final class SessionTracker implements Application.ActivityLifecycleCallbacks
{
    private final AdSdk sdk;
    private boolean launched = false;

    SessionTracker(AdSdk sdk)
    {
        this.sdk = sdk;
    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        this.sdk.resumeSessions(activity);
        if (!this.launched)
        {
            this.launched = true;
            this.sdk.onLaunch(activity);
        }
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
