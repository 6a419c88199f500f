/*
 * Check-then-show pair for something the main screen can display at start.
 */
package com.common.app;

import android.app.Activity;

/**
 * Something the main screen may show when it starts.
 */
public interface StartupPrompt {
   boolean shouldShow(Activity activity);

   void show(Activity activity);
}
