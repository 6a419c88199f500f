/*
 * Covers the main screen on the sample device: the four pages with their rows and storage
 * summaries at start, each options menu action, and the list page's row tap, selection toggle and
 * display options. A Robolectric shadow of the package manager frees cache by rewriting the data
 * directory's StatFs figures and reporting success. The clear-cache action reads those figures
 * back. setUp gives each test its own shell state directory and starts the main activity. menu
 * clicks an item by its ordinal plus one and returns the newest dialog.
 */
package com.app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageButton;

import com.app.base.data.types.PreferenceMode;
import com.app.core.android.common.ui.AboutDialog;
import com.melriza.dsapp2sd.DsUserApp2SDPreference;
import com.melriza.dsapp2sd.DsUserDonateActivity;
import com.melriza.dsapp2sd.DsUserHelpDialog;
import com.root.shell.ShellCommands;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The start, the options menu and the list page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainScreenTest.FreeingPackageManager.class)
public class MainScreenTest {
    private MainActivity main;

    /** The package manager frees 3 MB of cache and reports back. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class FreeingPackageManager extends ShadowApplicationPackageManager {
        @Override
        @Implementation
        protected void freeStorageAndNotify(String volume, long size, IPackageDataObserver observer) {
            // Sets 600 of 1000 blocks free and available; the clear-cache toast later expects a
            // freed size of 300 blocks.
            ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 600, 600);
            try {
                // Reports success with a null package name; a RemoteException is rethrown
                // unchecked so the test fails instead of carrying on.
                observer.onRemoveCompleted(null, true);
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(ShellCommands.STATE_PROPERTY, java.nio.file.Files.createTempDirectory("device").toString());
        main = SampleDevice.start();
    }

    @Test
    public void startShowsTheFourPagesWithTheirAppsAndSummary() {
        assertEquals(4, main.pagerAdapter.getCount());
        // Only the what's-new screen is opened at start.
        assertEquals(Collections.singletonList(com.melriza.dsapp2sd.DsUserWelcomeDialog.class.getName()), SampleDevice.openedAtStart);
        assertEquals(Collections.singletonList("Maps"), SampleDevice.rows(SampleDevice.page(main, MoveMode.systemUpdateApp)));
        // Updated system apps can be moved too, so they are on the phone page as well.
        assertEquals(new java.util.HashSet<String>(Arrays.asList("Notes", "Maps")),
                new java.util.HashSet<String>(SampleDevice.rows(SampleDevice.page(main, MoveMode.phone2sd))));
        assertEquals(Collections.singletonList("Games"), SampleDevice.rows(SampleDevice.page(main, MoveMode.sd2phone)));
        assertEquals(Collections.singletonList("Music"), SampleDevice.rows(SampleDevice.page(main, MoveMode.unlinkfromsd)));
        // The summaries are exact texts derived from the sample device's registered storage
        // figures.
        assertEquals("Total 3.9 MB, used 2.7 MB, free 1.2 MB", SampleDevice.summary(SampleDevice.page(main, MoveMode.phone2sd)));
        assertEquals("SD card: total 15.6 MB, used 5.9 MB, free 9.8 MB", SampleDevice.summary(SampleDevice.page(main, MoveMode.sd2phone)));
    }

    private Dialog menu(MenuAction action) {
        // Item ids are the action's ordinal plus one, and the newest dialog is returned whether or
        // not this item opened one.
        shadowOf(main).clickMenuItem(action.ordinal() + 1);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sortReSortsEveryPageAndIsKeptAcrossARestart() throws Exception {
        // Row 1 of the sort dialog is the size-descending order, which every page must take.
        SampleDevice.tapRow(menu(MenuAction.sort), 1);
        for (MoveMode mode : MoveMode.values()) {
            assertEquals(SortOrder.SortByFileSizeDsc, SampleDevice.page(main, mode).sortOrder);
        }
        // A new main activity built from the old intent must read the same order, so the choice is
        // kept outside the first activity.
        main = Robolectric.buildActivity(com.melriza.dsapp2sd.DsUserApp2SDMain.class, main.getIntent()).setup().get();
        assertEquals(SortOrder.SortByFileSizeDsc, main.getSortOrder());
    }

    @Test
    public void refreshInstallLocationClearCacheAndExit() throws Exception {
        Dialog refresh = menu(MenuAction.refresh);
        SampleDevice.settle(() -> !refresh.isShowing());
        assertFalse(refresh.isShowing());
        // A refresh whose scan fails (here: cancelled) still ends with the command that closes it.
        main.policyManager.invalidate();
        MoveCheckTask failing = new MoveCheckTask(main);
        failing.getController().setCancelled(true);
        // run() executes on the test thread, so the message is checked while it is still pending
        // in the handler queue.
        failing.run();
        assertTrue(main.handler.hasMessages(2));

        // The install location dialog's rows follow PreferenceMode order, so tapping
        // preferExternal's ordinal sets that mode, read back through ShellCommands.detectMode.
        SampleDevice.tapRow(menu(MenuAction.setInstallLocation), PreferenceMode.preferExternal.ordinal());
        assertEquals(PreferenceMode.preferExternal, ShellCommands.detectMode());
        assertEquals(main.getString(2131165247), ShadowToast.getTextOfLatestToast());

        Dialog clearing = menu(MenuAction.clearCache);
        SampleDevice.settle(() -> !clearing.isShowing());
        // The freed size is 300 blocks times the StatFs block size, formatted by
        // TextUtil.formatSize into the toast's string resource.
        assertEquals(String.format(main.getString(2131165270), com.storage.util.TextUtil.formatSize(300L * ShadowStatFs.BLOCK_SIZE, null)),
                ShadowToast.getTextOfLatestToast());

        menu(MenuAction.exit);
        // The activity is finishing only after the looper has idled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new android.content.pm.ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Registers a mail app for SENDTO with a mailto address, so the feedback action finds
        // something to start.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        // Each row pairs a menu action with the activity class it must start.
        Object[][] screens = { { MenuAction.Settings, DsUserApp2SDPreference.class },
                { MenuAction.help, DsUserHelpDialog.class }, { MenuAction.donate, DsUserDonateActivity.class } };
        for (Object[] screen : screens) {
            menu((MenuAction) screen[0]);
            assertEquals(((Class) screen[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(menu(MenuAction.about) instanceof AboutDialog);
        menu(MenuAction.feedback);
        // Feedback asks first; confirming it starts a SENDTO intent.
        SampleDevice.confirm();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void listPageRowTapToggleAndDisplayOptions() {
        AppListFragment page = SampleDevice.page(main, MoveMode.phone2sd);
        // The pager takes a page's view down and makes it again (detach, attach); the page keeps its list.
        android.support.v4.app.FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching and attaching destroys and remakes the fragment's view while the fragment
        // object and its packageList stay, so the rows must still be found afterward.
        fragments.beginTransaction().detach(page).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(page).commit();
        fragments.executePendingTransactions();
        int notes = SampleDevice.rows(page).indexOf("Notes");
        // A row click opens the action dialog titled with the app's name.
        page.getListView().performItemClick(null, notes, notes);
        assertEquals(String.format(main.getString(R.string.action_to_which), "Notes"),
                shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());

        ImageButton toggle = (ImageButton) page.getView().findViewById(R.id.toggle_button);
        // The first click must select the Notes item and the second must clear it again.
        toggle.performClick();
        assertTrue(page.packageList.getItem(notes).isSelected());
        toggle.performClick();
        assertFalse(page.packageList.getItem(notes).isSelected());

        // Turning on both display preferences and resuming the activity makes each row show its
        // package name and APK path.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean(main.getString(R.string.pref_show_package_name), true)
                .putBoolean(main.getString(R.string.pref_show_app_path), true).commit();
        SampleDevice.controller.pause().resume();
        String shown = SampleDevice.shownTexts(page, notes).toString();
        assertTrue(shown.contains(SampleDevice.PHONE) && shown.contains(page.packageList.getItem(notes).getApkPath()));
    }
}
