/*
 * Settings-screen base whose release hook runs on destroy; the default release does nothing.
 */
package com.adframe;

import android.preference.PreferenceActivity;

import com.app.core.base.Releasable;

/**
 * Settings screens release their references when destroyed.
 */
public abstract class BasePreferenceActivity extends PreferenceActivity implements Releasable
{
    @Override
    public void release()
    {
    }

    @Override
    protected void onDestroy()
    {
        // Runs before super.onDestroy, so subclasses drop their references while the activity is
        // still intact.
        release();
        super.onDestroy();
    }
}
