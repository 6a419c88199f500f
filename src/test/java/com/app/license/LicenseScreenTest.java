/*
 * Exercises the licence screen reached from the main screen's donate menu while the payment server
 * gives no answer, so the app starts unpaid. setUp points the shell state at a fresh temporary
 * directory and builds the main activity from the intent the application started. openDonate
 * clicks the menu item, builds the licence screen from the resulting intent and clears toasts, so
 * each test sees only its own. Paid and unpaid outcomes come from dispatching a page event
 * directly on the screen's page loader, and awaitToast polls until the screen reports back.
 */
package com.app.license;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.manager.BackupPaths;
import com.app.manager.MainActivity;
import com.app.manager.R;
import com.dralafen.api.pages.PageOptions;
import com.dralafen.pages.BaseCachedSource;
import com.dralafen.pages.ResourceManager;
import com.melriza.dsapp2sd.DsUserApp2SDMain;
import com.melriza.dsapp2sd.DsUserDonateActivity;
import com.root.shell.ShellCommands;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the donate menu's licence screen, offline (the payment server answers nothing: unpaid). */
@RunWith(RobolectricTestRunner.class)
public class LicenseScreenTest {
    private static final int DONATE = 7; // MenuAction.donate.ordinal() + 1
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Every test gets a new temporary directory for the shell state, so state written through
        // it by one test does not carry into the next.
        System.setProperty(ShellCommands.STATE_PROPERTY, Files.createTempDirectory("device").toString());
        // Takes the activity intent the application has already started and builds the main screen
        // from it, so that screen sees the same extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        main = Robolectric.buildActivity(DsUserApp2SDMain.class, started).setup().get();
    }

    private LicenseActivity openDonate() {
        shadowOf(main).clickMenuItem(DONATE);
        Intent intent = shadowOf(main).getNextStartedActivity();
        LicenseActivity screen = Robolectric.buildActivity(DsUserDonateActivity.class, intent).setup().get();
        // Idling runs whatever the screen's setup posted; the toast reset after it drops any toast
        // from setup, so awaitToast returns only a later one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        return screen;
    }

    /**
     * Depth-first walk collecting every Button in the tree; a Button's own children are not
     * searched.
     */
    private static void collectButtons(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about five seconds, idling the main looper each
     * round so posted toasts get shown; returns null if none appeared by then.
     */
    private static String awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs anything posted between the final check and the return.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void unpaidMainScreenOffersDonateAndShowsAds() {
        assertTrue(shadowOf(main).getOptionsMenu().findItem(DONATE).isVisible());
        assertEquals(1, ((RelativeLayout) main.findViewById(R.id.banner_container)).getChildCount());
        // and the start offered the purchase prompt, whose OK opens the licence screen
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // The default licence prompt is the one offered while the app is unpaid.
        assertEquals(main.getString(R.string.licence_prompt_default), shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DsUserDonateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyBuyLeavesTheAppUnpaid() throws Exception {
        LicenseActivity screen = openDonate();
        // The server has answered for the app's own page: not bought (what a source dispatches then).
        ResourceManager loader = (ResourceManager) screen.getPageLoader();
        PageOptions page = new PageOptions();
        page.setName(loader.getKey());
        // The event's name must be the loader's own key for the screen to treat it as the app's
        // page, and the first pager is passed as the source that reports it.
        loader.dispatchEvent(page, (BaseCachedSource) loader.getPagers().get(0), 1);
        List<Button> buttons = new ArrayList<Button>();
        collectButtons(screen.getWindow().getDecorView(), buttons);
        assertEquals(1, buttons.size()); // the restore source; no offers are loaded
        // Each click must show the checking progress with an empty argument and end in the
        // not-completed toast; the reset lets the next button wait for its own toast.
        for (Button buy : buttons) {
            buy.performClick();
            assertTrue(screen.progressDialog.isShowing());
            assertEquals(String.format(screen.getString(R.string.licence_checking), ""),
                    shadowOf(screen.progressDialog).getMessage().toString());
            assertEquals(screen.getString(R.string.payment_not_completed), awaitToast());
            ShadowToast.reset();
        }
        // After every attempt the screen stays open and unpaid.
        assertFalse(screen.isFinishing());
        assertFalse(screen.isPremium());
    }

    @Test
    public void aPaidResultIsThankedAndClosesTheScreen() throws Exception {
        LicenseActivity screen = openDonate();
        ResourceManager loader = (ResourceManager) screen.getPageLoader();
        PageOptions page = new PageOptions();
        page.setName(loader.getKey());
        // Only the test sets paid: the source reports success for the app's page.
        loader.dispatchEvent(page, (BaseCachedSource) loader.getPagers().get(0), 0);
        // The thanks toast, the screen finishing and the main activity turning premium all follow
        // from that one dispatched event.
        assertEquals(screen.getString(R.string.payment_ok), awaitToast());
        assertTrue(screen.isFinishing());
        // The premium state is read from the main activity, so the paid result reaches beyond the
        // licence screen.
        assertTrue(main.isPremium());
        // The main screen, still open, takes its banner down.
        assertEquals(0, ((RelativeLayout) main.findViewById(R.id.banner_container)).getChildCount());
    }

    @Test
    public void theLicenceFileTokenIsRefused() throws Exception {
        String pkg = main.getPackageName();
        // Places a token in the licence file at the app's formatted backup path before the screen
        // opens, so the load action has a file to read.
        File licence = new File(BackupPaths.getFormattedPath(pkg));
        Files.write(licence.toPath(), "3f2a9c".getBytes());
        LicenseActivity screen = openDonate();
        // As with the main menu, the LoadLic item id is its ordinal plus one.
        shadowOf(screen).clickMenuItem(LicenseAction.LoadLic.ordinal() + 1);
        assertEquals(String.format(screen.getString(R.string.licence_checking), ""), awaitToast());
        // The refusal shows only as a log message, so the test searches Robolectric's captured
        // logs for that exact text.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> "licence token refused".equals(log.msg)));
        // After the refusal an alert dialog is left showing and the app is still unpaid.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(screen.isPremium());
    }
}
