/*
 * Lets a caller ask whether feedback can be sent from a given context.
 */
package com.common.app;

import android.content.Context;

/**
 * Whether feedback can be sent from this device.
 */
public interface FeedbackProvider {
   boolean isAvailable(Context context);
}
