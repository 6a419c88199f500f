// Stand-in for the Umeng update SDK's listener interface.
package com.umeng.update;

public interface UmengUpdateListener {

    /** status: 0 = update available, 1 = no update, 2 = no Wi-Fi, 3 = timeout (as in the SDK). */
    void onUpdateReturned(int status, UpdateResponse response);
}
