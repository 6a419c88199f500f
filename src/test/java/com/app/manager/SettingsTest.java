/*
 * Drives the settings activity through its preference list. Turning display options on and off
 * changes the texts on the main list's rows. The partition set-up writes a mount script and leads
 * to a reboot request, and the clean-up fails without an install record but succeeds with one.
 * setUp points the shell state and the script folder at a fresh temp directory and resets the
 * kernel tree with no mounts. Each step reads the dialog that the previous tap opened, through
 * ShadowDialog's latest dialog.
 */
package com.app.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.a.c.a.file.VolumeUtils;
import com.melriza.dsapp2sd.DsUserApp2SDPreference;
import com.root.shell.ShellCommands;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its display options and its two flows on the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A fresh temp directory per test that holds the shell's state files, such as packages and
     * reboot-requests, and the init.d script folder.
     */
    private Path device;
    private PreferenceActivity settings;

    @Before
    public void setUp() throws Exception {
        device = Files.createTempDirectory("device");
        // Both properties are set before any activity starts, so the shell code and the backup
        // task read their folders from this test's directory.
        System.setProperty(ShellCommands.STATE_PROPERTY, device.toString());
        System.setProperty(BackupTask.SCRIPT_FOLDER_PROPERTY, device.resolve("init.d").toString());
        // The SD card's partition 2 is not mounted yet.
        SampleDevice.kernel("");
    }

    /**
     * Writes a file into the shell's state directory, such as the install record read by the
     * clean-up flow.
     */
    private void write(String name, String text) throws Exception {
        Files.write(device.resolve(name), text.getBytes(StandardCharsets.UTF_8));
    }

    private void open() {
        // setup runs the activity through create, start and resume, so its preference list is
        // built before tap reads it.
        settings = Robolectric.buildActivity(DsUserApp2SDPreference.class).setup().get();
    }

    /** Taps the preference with that key in the settings list, as the user does. */
    private void tap(String key) {
        // Walks the adapter's positions and clicks the first Preference whose key matches; the
        // view argument is null because only the position is needed.
        ListAdapter rows = settings.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                settings.getListView().performItemClick(null, i, i);
                return;
            }
        }
        // A missing key fails the test instead of silently doing nothing.
        fail("no preference " + key);
    }

    private AlertDialog latest() {
        // Throws ClassCastException if the latest dialog is not an AlertDialog; a ProgressDialog
        // passes, since it extends AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void press(AlertDialog dialog) {
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The idle runs the handlers that the click posted, such as the next dialog opening.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String message(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** Waits for the task's result dialog, which follows its progress dialog. */
    private AlertDialog result() throws Exception {
        // A ProgressDialog is itself an AlertDialog, so the check excludes it explicitly; the wait
        // ends only once a later dialog of another kind is the latest.
        SampleDevice.settle(() -> latest() != null && !(latest() instanceof android.app.ProgressDialog));
        return latest();
    }

    private static java.util.List<String> shown(AppListFragment page) {
        // Row 0 only, which is the row whose package and path texts
        // eachDisplaySettingChangesTheList builds.
        return SampleDevice.shownTexts(page, 0);
    }

    @Test
    public void eachDisplaySettingChangesTheList() throws Exception {
        MainActivity main = SampleDevice.start();
        AppListFragment page = SampleDevice.page(main, MoveMode.phone2sd);
        // The row's package text and APK path text, as the list formats them.
        String pkg = String.format(main.getString(2131165255), page.packageList.getItem(0).getLabel());
        String path = String.format(main.getString(2131165335), page.packageList.getItem(0).getApkPath());
        open();
        tap(main.getString(R.string.pref_show_package_name));
        // Row texts are checked only after a pause and resume of the main activity, the point at
        // which the changed setting is expected to reach the list.
        SampleDevice.controller.pause().resume();
        assertTrue(shown(page).contains(pkg));
        assertFalse(shown(page).contains(path));
        // The first tap on the package name option turns it off again, so only the path option is
        // on for the second check.
        tap(main.getString(R.string.pref_show_package_name));
        tap(main.getString(R.string.pref_show_app_path));
        SampleDevice.controller.pause().resume();
        assertFalse(shown(page).contains(pkg));
        assertTrue(shown(page).contains(path));
    }

    @Test
    @LazyApplication(LazyLoad.ON)
    public void autoDetectRootKeepsTheBackupsOnTheCardsOwnVolume() throws Exception {
        // The SD card's first partition is mounted as the card's volume, the second at the storage path.
        File card = new File(System.getProperty(VolumeUtils.ROOT_PROPERTY), "mnt/sdcard");
        // Partition 1 is mounted as the card's volume and partition 2 at the storage path,
        // replacing setUp's empty mounts table.
        SampleDevice.kernel("/dev/block/mmcblk1p1 " + card + " vfat rw 0 0\n" + SampleDevice.STORAGE_MOUNT);
        // The app starts, with auto-detect root on as it is by default.
        RuntimeEnvironment.getApplication();
        // The backup hint lands in the tag folder on the card's own volume, not under the storage
        // path.
        assertEquals(new File(card, BackupPaths.tag).getPath(), BackupPaths.getHint(null));
    }

    @After
    public void tearDown() throws Exception {
        // The next app to start finds no card volume.
        SampleDevice.kernel("");
    }

    @Test
    public void partitionSetUpWritesTheMountScriptAndOffersTheReboot() throws Exception {
        open();
        // The clean-up option starts disabled because setUp left partition 2 unmounted.
        assertFalse(settings.findPreference(settings.getString(R.string.key_cfg_move_system_app)).isEnabled());
        tap(settings.getString(R.string.key_cfg_scan_app));
        // OK on the confirmation opens the partition list; row 1 is picked from it, then row 2
        // from the file system list.
        press(latest());
        SampleDevice.tapRow(ShadowDialog.getLatestDialog(), 1); // mmcblk1p2
        SampleDevice.tapRow(ShadowDialog.getLatestDialog(), 2); // ext4
        AlertDialog done = result();
        assertEquals(settings.getString(R.string.msg_policy_set_success), message(done));
        // The script is read from the init.d folder set in setUp, under the name the backup task
        // uses.
        String script = new String(Files.readAllBytes(device.resolve("init.d/" + BackupTask.SCRIPT_NAME)), StandardCharsets.UTF_8);
        assertTrue(script, script.contains("mount -t ext4 '/dev/block/mmcblk1p2' "));
        // OK on the result dialog leads to the reboot, which shows up as the reboot-requests file.
        press(done);
        assertTrue(new File(device.toFile(), "reboot-requests").exists());
    }

    @Test
    public void cleanUpNeedsTheInstallRecordAndReportsItsResult() throws Exception {
        // The sample apps, Music linked into the mounted partition's module folder.
        SampleDevice.install();
        open();
        String key = settings.getString(R.string.key_cfg_move_system_app);
        // Now enabled, because install called kernel with STORAGE_MOUNT and partition 2 is
        // mounted.
        assertTrue(settings.findPreference(key).isEnabled());
        tap(key);
        press(latest());
        // No packages file exists yet in the state directory, so the first run reports the missing
        // install record.
        assertEquals(settings.getString(R.string.msg_policy_failed_to_get_install_record), message(result()));

        // With a record listing only Notes, the second run succeeds and removes Music's APK from
        // the module folder.
        write("packages", "/data/app/com.example.notes-1.apk=com.example.notes\n");
        tap(key);
        press(latest());
        assertEquals(settings.getString(R.string.msg_policy_set_success), message(result()));
        assertFalse(new File(SampleDevice.MODULES, SampleDevice.LINKED + ".apk").exists());
    }
}
