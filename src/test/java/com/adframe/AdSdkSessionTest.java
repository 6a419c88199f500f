package com.adframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdSdkSessionTest {

    private static Object agentField(String name) throws Exception {
        Field field = UmengUpdateAgent.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void sessionsFollowActivitiesAndLaunchChecksForUpdate() throws Exception {
        // The start has added the Umeng session, config and update providers, trigger ONLAUNCH.
        Application app = RuntimeEnvironment.getApplication();
        UmengUpdateAgent.setUpdateListener(null);
        ActivityController<com.melriza.dsapp2sd.DsUserApp2SDMain> controller = Robolectric.buildActivity(com.melriza.dsapp2sd.DsUserApp2SDMain.class).setup();
        SharedPreferences stats = app.getSharedPreferences("umeng_stand_in", 0);
        assertTrue(stats.getBoolean("session_active", false));
        assertEquals(1, stats.getInt("session_resumes", 0));
        // The launch check set up the app's own update listener, with the SDK popup off.
        assertEquals("UpdateResponseListener", agentField("updateListener").getClass().getSimpleName());
        assertEquals(Boolean.FALSE, agentField("autoPopup"));

        controller.pause();
        assertFalse(stats.getBoolean("session_active", true));
        assertEquals(1, stats.getInt("session_pauses", 0));

        // Only the main screen's start is the launch: a later resume checks nothing more.
        UmengUpdateAgent.setUpdateListener(null);
        controller.resume();
        assertEquals(null, agentField("updateListener"));
        assertEquals(2, stats.getInt("session_resumes", 0));
    }
}
