/*
 * Checks that the session provider started with the app sees the main activity's resume and pause.
 * The provider records them in a preferences file, which the test reads after each lifecycle step.
 */
package com.adframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdSdkSessionTest {

    @Test
    public void sessionsFollowTheMainScreen() {
        // The start has added the Umeng session provider; the main screen's resume and pause reach it.
        Application app = RuntimeEnvironment.getApplication();
        // setup runs create, start and resume, so one resume is already recorded.
        ActivityController<com.melriza.dsapp2sd.DsUserApp2SDMain> controller = Robolectric.buildActivity(com.melriza.dsapp2sd.DsUserApp2SDMain.class).setup();
        SharedPreferences stats = app.getSharedPreferences("umeng_stand_in", Context.MODE_PRIVATE);
        // The default of false makes this assertion fail if the key was never written.
        assertTrue(stats.getBoolean("session_active", false));
        assertEquals(1, stats.getInt("session_resumes", 0));

        controller.pause();
        // The default of true here makes the assertion fail if the pause was never written.
        assertFalse(stats.getBoolean("session_active", true));
        assertEquals(1, stats.getInt("session_pauses", 0));
        controller.resume();
        // Resumes are counted over the activity's whole life, so the second resume makes 2.
        assertEquals(2, stats.getInt("session_resumes", 0));
    }
}
