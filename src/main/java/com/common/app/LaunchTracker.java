/*
 * Callback that receives the main screen activity each time it starts.
 */
package com.common.app;

import android.app.Activity;

/**
 * Told each time the main screen starts.
 */
public interface LaunchTracker {
   void onLaunch(Activity activity);
}
