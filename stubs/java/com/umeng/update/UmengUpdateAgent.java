// Stand-in for the Umeng update SDK's UmengUpdateAgent (no update server is reached here): every
// check ends in the SDK's timeout status, reported later on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {

    /** The SDK's status for a check whose server did not answer. */
    static final int STATUS_TIMEOUT = 3;

    private static UmengUpdateListener updateListener;

    private UmengUpdateAgent() {
    }

    /**
     * As with the SDK the answer comes asynchronously, so a listener set right after this call
     * still receives it.
     */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = updateListener;
                if (listener != null) {
                    listener.onUpdateReturned(STATUS_TIMEOUT, null);
                }
            }
        });
    }

    /** Only the SDK's own dialog follows this, and no update is ever reported here. */
    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** No network is checked here, so the choice changes nothing. */
    public static void setUpdateOnlyWifi(boolean wifiOnly) {
    }

    /** The SDK's own update dialog; never reached, since no update is ever reported here. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
