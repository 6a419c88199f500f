/*
 * Pair of calls in which canShow is checked before showShare is called with the message fields.
 */
package com.common.ui;

import android.app.Activity;

/**
 * Prompt that an activity may show to share the app.
 */
public interface AdPrompt {
    boolean canShow(Activity activity);

    void showShare(Activity activity, String to, String subject, String body);
}
