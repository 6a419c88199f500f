/*
 * Checks the update dialog path. A response with an update log is shown in an alert, and the
 * alert's positive button starts an activity that views the store page of the app's own package.
 */
package com.ads.mediation.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.ads.mediation.ManagerHost;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateResponseTest {

    @Test
    public void aNewVersionShowsTheAppsDialogWhoseOkOpensTheStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The host is an anonymous ManagerHost with no overrides.
        UmengUpdateProvider provider = new UmengUpdateManager(new ManagerHost() { }, false).createUpdateProvider();
        UpdateResponse response = new UpdateResponse();
        response.updateLog = "Faster moves";

        // Status 0 is passed together with the response, and a dialog is shown for it.
        new UpdateResponseListener(provider, activity).onUpdateReturned(0, response);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The message ends with a question, a line break and then the update log text.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("?\nFaster moves"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click queued on the main looper before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The data URI ends with the activity's package name, so the store opens on this app.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }
}
