// Stand-in for the Umeng analytics SDK's MobclickAgent (no analytics server is reached here).
// It keeps the session state and the online parameters in the app's SharedPreferences file
// "umeng_stand_in": "session_active" (boolean), "session_resumes" and "session_pauses" (int),
// and one "online_<key>" string per online parameter.
package com.umeng.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public final class MobclickAgent {

    private static final String PREFS = "umeng_stand_in";

    private MobclickAgent() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void onResume(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putBoolean("session_active", true)
                .putInt("session_resumes", prefs.getInt("session_resumes", 0) + 1).commit();
    }

    public static void onPause(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putBoolean("session_active", false)
                .putInt("session_pauses", prefs.getInt("session_pauses", 0) + 1).commit();
    }

    /** No config server can be reached, so the stored parameters stay as they are. */
    public static void updateOnlineConfig(Context context) {
    }

    /** Like the SDK, an unknown parameter gives an empty string. */
    public static String getConfigParams(Context context, String key) {
        return prefs(context).getString("online_" + key, "");
    }
}
