/*
 * Runs the per-app and batch actions of a list page against the sample device: opening other
 * screens, marking an app not to move, moving, linking and unlinking APKs with the SD partition,
 * and cancelling. setUp gives each test its own shell state directory, starts the main activity
 * and picks the phone page and its Notes app. act triggers one menu action on a row and returns
 * the next activity the application was asked to start. Long operations run on background tasks,
 * so tests wait through SampleDevice.awaitResult, settle and confirm. They then check results
 * through page rows, the floating message and the files on disk.
 */
package com.app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.app.policy.AppPolicyManager;
import com.app.policy.OwnedAppInfo;
import com.media.image.ThumbnailView;
import com.root.shell.ShellCommands;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The per-app and the batch actions of a list page. */
@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {
    private MainActivity main;
    private AppListFragment phone;
    private OwnedAppInfo notes;

    @Before
    public void setUp() throws Exception {
        System.setProperty(ShellCommands.STATE_PROPERTY, Files.createTempDirectory("device").toString());
        main = SampleDevice.start();
        phone = SampleDevice.page(main, MoveMode.phone2sd);
        notes = SampleDevice.app(phone, SampleDevice.PHONE);
    }

    /**
     * Passes the action's ordinal as the menu position, so the AppAction order must match what the
     * page handles; the started-activity queue is read once, returning the next intent started
     * since the previous read.
     */
    private Intent act(AppAction action, AppListFragment page, OwnedAppInfo app) {
        page.onMenuAction(action.ordinal(), app);
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    @Test
    public void perAppActionsOpenTheirScreens() {
        assertEquals(SampleDevice.PHONE, act(AppAction.SwitchTo, phone, notes).getComponent().getPackageName());
        Intent details = act(AppAction.ViewDetails, phone, notes);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + SampleDevice.PHONE, details.getDataString());
        assertEquals(Intent.ACTION_DELETE, act(AppAction.Uninstall, phone, notes).getAction());
        Intent share = act(AppAction.Share, phone, notes);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The shared text is the app's title followed by the details address for its package.
        assertEquals("Notes: market://details?id=" + SampleDevice.PHONE,
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + SampleDevice.PHONE, act(AppAction.ViewOnMarket, phone, notes).getDataString());
    }

    @Test
    public void anAppUninstalledFromItsRowLeavesThePageOnReturn() throws Exception {
        act(AppAction.Uninstall, phone, notes);
        // The system's uninstall screen removes the app; then the user comes back.
        shadowOf(main.getPackageManager()).deletePackage(SampleDevice.PHONE);
        // Pausing and resuming the activity starts the refresh that drops the removed package;
        // settle waits for it, and the assert fails if the row never left.
        SampleDevice.controller.pause().resume();
        SampleDevice.settle(() -> !SampleDevice.rows(phone).contains("Notes"));
        assertFalse(SampleDevice.rows(phone).contains("Notes"));
    }

    @Test
    public void notToMoveIsKeptInTheDatabaseAndWarnsBeforeAMove() throws Exception {
        act(AppAction.MarkAsNotMove, phone, notes);
        // A new policy manager reads the stored flags again, which shows the mark reached the
        // database and not only the page's in-memory entry.
        AppPolicyManager fresh = new AppPolicyManager(RuntimeEnvironment.getApplication(), new ThumbnailView());
        fresh.scanInstalledApps(null);
        fresh.refreshWithProgress(null, 0, 1);
        assertTrue(fresh.getAppInfo(SampleDevice.PHONE).isMarkedNotMoveToSD());

        act(AppAction.MoveToSD, phone, notes);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.marked_not_move_warning), shadowOf(warning).getMessage().toString());
        // Accepting the warning lets the move go ahead despite the mark.
        SampleDevice.confirm();
        // The package manager keeps the APK where it was, so the move ends asking for a restart.
        assertEquals(main.getString(R.string.restart_required), SampleDevice.awaitResult(phone));
    }

    @Test
    public void movesCloseTheirProgressAndRefreshThePage() throws Exception {
        act(AppAction.MoveToSD, phone, notes);
        assertEquals(main.getString(R.string.restart_required), SampleDevice.awaitResult(phone));
        // No progress dialog may still be showing once the move result is in, here and again after
        // the SD page's move.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
        AppListFragment sd = SampleDevice.page(main, MoveMode.sd2phone);
        act(AppAction.MoveToPhone, sd, SampleDevice.app(sd, SampleDevice.SD));
        SampleDevice.awaitResult(sd);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
        // Moving this app itself ends with the done code too.
        com.app.policy.PackageUsageStats self = new com.app.policy.PackageUsageStats(null, null, main.getPackageName(), 0);
        self.setApkPath(java.io.File.createTempFile("self", ".apk").getPath());
        com.app.policy.AppEntryList own = new com.app.policy.AppEntryList();
        own.add(new com.app.policy.AppEntry(self, com.app.base.data.types.PreferenceMode.preferExternal));
        phone.startMoveTask(own);
        // Joining the move thread makes sure everything the move posted is already queued on the
        // page's handler.
        phone.moveTask.join();
        // The check reads the handler queue, so the message is still pending; nothing here lets
        // the looper deliver it.
        assertTrue(phone.handler.hasMessages(12));
    }

    /** Back on the main screen (pause, resume), once the refresh that the resume starts is in. */
    private AppListFragment returnTo(MoveMode mode, String title) throws Exception {
        // The page is fetched before the resume so settle watches the same fragment the refresh
        // fills.
        AppListFragment page = SampleDevice.page(main, mode);
        SampleDevice.controller.pause().resume();
        SampleDevice.settle(() -> SampleDevice.rows(page).contains(title));
        return page;
    }

    /** The batch link or unlink of every app on the page, confirmed. */
    private static void batchMove(AppListFragment page, com.app.base.data.types.PreferenceMode mode) throws Exception {
        // Selects every row and passes a null app, so the move applies to the whole selection.
        page.selectAll();
        page.moveApp(null, mode);
        SampleDevice.confirm();
        SampleDevice.awaitResult(page);
    }

    @Test
    public void linkMovesTheApkIntoTheSdPartitionAndTheAppToTheUnlinkPage() throws Exception {
        // The APK path is read before linking, since the row leaves this page once the link
        // succeeds.
        java.nio.file.Path apk = java.nio.file.Paths.get(notes.getApkPath());
        act(AppAction.Link2SD, phone, notes);
        SampleDevice.awaitResult(phone);
        assertEquals(String.format(main.getString(R.string.move_success_with), "Notes"), SampleDevice.floatingMessage(main));
        // The link points into the sample device's modules directory under the package name plus
        // .apk, and reading through it still gives the 300000-byte file.
        assertEquals(new java.io.File(SampleDevice.MODULES, SampleDevice.PHONE + ".apk").toPath(), Files.readSymbolicLink(apk));
        assertEquals(300000, Files.size(apk));
        assertFalse(SampleDevice.rows(phone).contains("Notes"));
        // Back on the unlink page, the newly linked app appears next to the already linked Music.
        AppListFragment unlink = returnTo(MoveMode.unlinkfromsd, "Notes");
        assertTrue(SampleDevice.rows(unlink).contains("Music"));
        // The page's summary gives the SD partition's figures: 1500 of 2000 blocks free.
        String summary = SampleDevice.summary(unlink);
        // The summary itself is the assertion message, so a mismatch shows the whole text; the
        // expected size is 1500 blocks times Robolectric's StatFs block size, formatted by
        // TextUtil.formatSize.
        assertTrue(summary, summary.contains(com.storage.util.TextUtil.formatSize(1500L * ShadowStatFs.BLOCK_SIZE, null)));

        // A batch unlink of the two linked apps brings both back.
        batchMove(unlink, com.app.base.data.types.PreferenceMode.internalOnly);
        // The count message gets 2 for the two apps moved back, and the modules directory is left
        // with no entries.
        assertEquals(String.format(main.getString(R.string.move2phone_success_with_count), 2), SampleDevice.floatingMessage(main));
        assertFalse(Files.isSymbolicLink(apk));
        assertEquals(0, SampleDevice.MODULES.list().length);
    }

    @Test
    public void unlinkPutsTheApkBackAndRemovesTheCopy() throws Exception {
        AppListFragment unlink = SampleDevice.page(main, MoveMode.unlinkfromsd);
        OwnedAppInfo music = SampleDevice.app(unlink, SampleDevice.LINKED);
        // Music starts linked; after the unlink its path must be a regular 700000-byte file again,
        // with its copy under modules gone.
        java.nio.file.Path apk = java.nio.file.Paths.get(music.getApkPath());
        act(AppAction.UnLinkFromSD, unlink, music);
        SampleDevice.awaitResult(unlink);
        assertEquals(String.format(main.getString(R.string.move2phone_success_with), "Music"), SampleDevice.floatingMessage(main));
        assertFalse(Files.isSymbolicLink(apk));
        assertEquals(700000, Files.size(apk));
        assertEquals(0, SampleDevice.MODULES.list().length);
        assertFalse(SampleDevice.rows(unlink).contains("Music"));

        // A batch link of the two apps on the phone page links both.
        returnTo(MoveMode.phone2sd, "Music");
        batchMove(phone, com.app.base.data.types.PreferenceMode.preferExternal);
        assertEquals(String.format(main.getString(R.string.move_success_with_count), 2), SampleDevice.floatingMessage(main));
        assertTrue(Files.isSymbolicLink(apk));
        // Two entries under modules show both apps of the batch were linked, Music among them.
        assertEquals(2, SampleDevice.MODULES.list().length);
    }

    @Test
    public void linkWithoutAnSdPartitionShowsItsWarning() throws Exception {
        // Deleting proc/partitions under the sample root makes the device report no SD partition,
        // so the link ends in the no-external-storage warning.
        Files.delete(new java.io.File(System.getProperty(com.a.c.a.file.VolumeUtils.ROOT_PROPERTY), "proc/partitions").toPath());
        act(AppAction.Link2SD, phone, notes);
        assertEquals(main.getString(R.string.no_ext_storage_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLinkThatFailsSaysSo() throws Exception {
        // The APK is gone, so the link of this one app fails.
        Files.delete(java.nio.file.Paths.get(notes.getApkPath()));
        act(AppAction.Link2SD, phone, notes);
        SampleDevice.awaitResult(phone);
        assertEquals(main.getString(R.string.msg_policy_set_fail), SampleDevice.floatingMessage(main));
    }

    @Test
    public void cancelStopsTheRunningMove() {
        act(AppAction.MoveToSD, phone, notes);
        // Kept in a local because the batch link below puts a new dialog in the same field.
        Dialog progress = phone.progressDialog;
        progress.cancel();
        // Idling delivers the cancel callback, after which the move thread must have stopped and
        // its dialog be closed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(com.a.c.a.thread.ControlledThread.isRunning(phone.moveTask));
        assertFalse(progress.isShowing());
        // A batch link's dialog stops the link task.
        phone.selectAll();
        // Position 0 of the move option listener starts the batch link on the selected apps.
        new MoveOptionListener(phone, com.app.base.data.types.PreferenceMode.preferExternal).onClick(null, 0);
        // The cancel listener is invoked directly rather than through cancel(), and it must mark
        // the link task's controller as cancelled.
        shadowOf(phone.progressDialog).getOnCancelListener().onCancel(phone.progressDialog);
        assertTrue(phone.linkTask.getController().isCancelled());
    }

    @Test
    public void batchActionsWorkOnTheSelectedApps() throws Exception {
        phone.selectAll();
        // The page's action button runs a batch move of the selection, which after confirming ends
        // asking for a restart like a single move.
        phone.getView().findViewById(R.id.action_button).performClick();
        SampleDevice.confirm();
        assertEquals(main.getString(R.string.restart_required), SampleDevice.awaitResult(phone));

        phone.selectAll();
        // Sharing the selection sends one chooser whose text lists each selected app's details
        // address, Notes among them.
        phone.shareSelectedApps();
        Intent share = shadowOf(main.getApplication()).getNextStartedActivity();
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("market://details?id=" + SampleDevice.PHONE));

        // The batch action also goes through a confirmation, and its progress dialog must be
        // closed once the result is in.
        phone.confirmBatchAction();
        SampleDevice.confirm();
        SampleDevice.awaitResult(phone);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
    }
}
