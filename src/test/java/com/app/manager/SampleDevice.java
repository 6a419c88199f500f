/*
 * Builds a fixed Robolectric device for the app's tests. install sets storage stats, writes APK
 * files and registers four packages in the shadow package manager, while kernel rebuilds the /proc
 * and /sys tree under the folder named by VolumeUtils.ROOT_PROPERTY. start runs install, launches
 * the activity the Application started, and waits through settle until the phone2sd page has rows.
 * It keeps the controller and the screens opened meanwhile in static fields that later calls
 * reuse. The other helpers read pages, rows, floating messages and dialogs back out of the live
 * views, idling the main looper after each click so posted work runs.
 */
package com.app.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.a.c.a.file.VolumeUtils;
import com.melriza.dsapp2sd.DsUserApp2SDMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The sample device: four apps in Robolectric's package manager (one linked into the SD partition),
 * the kernel's tables with an SD card, and the app started on it.
 */
final class SampleDevice {
    /**
     * The install method gives these packages APK sizes of 300000, 900000, 500000 and 700000 bytes
     * and version codes 3, 1, 2 and 4, in the order PHONE, SD, UPDATED, LINKED.
     */
    static final String PHONE = "com.example.notes", SD = "com.example.games", UPDATED = "com.example.maps",
            LINKED = "com.example.music";

    /**
     * Set by start and never cleared, so a test can pause and resume the same activity later; it
     * stays null until start has run.
     */
    static ActivityController<DsUserApp2SDMain> controller;
    /** The screens opened while starting, after the main one. */
    static final List<String> openedAtStart = new ArrayList<String>();

    private SampleDevice() {
    }

    /**
     * The data partition gets 1000 blocks with 300 free and the external storage 4000 with 2500
     * free; the app's list and summaries read these stats.
     */
    static void install() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 300);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000, 2500, 2500);
        // Both APK folders are created before any apk call writes into them, since Files.write
        // does not create parent folders.
        File data = new File(app.getFilesDir(), "apps");
        File sd = new File(Environment.getExternalStorageDirectory(), "apps");
        data.mkdirs();
        sd.mkdirs();
        install(PHONE, "Notes", 0, apk(new File(data, PHONE + ".apk"), 300000), 3);
        // FLAG_EXTERNAL_STORAGE is what marks Games as the app already on the card; Notes and
        // Music get no flags and count as phone apps.
        install(SD, "Games", ApplicationInfo.FLAG_EXTERNAL_STORAGE, apk(new File(sd, SD + ".apk"), 900000), 1);
        install(UPDATED, "Maps", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP,
                apk(new File(data, UPDATED + ".apk"), 500000), 2);
        // kernel must run before the linked APK is written: it recreates MODULES, the folder that
        // holds the symlink's target, and writes the mounts line that puts partition 2 at the
        // storage path.
        kernel(STORAGE_MOUNT);
        File link = new File(data, LINKED + ".apk");
        // Music's sourceDir is a symbolic link in the data folder whose target is a 700000-byte
        // file in MODULES, so the package appears on the phone while its bytes sit in the module
        // folder.
        Files.createSymbolicLink(link.toPath(), new File(apk(new File(MODULES, LINKED + ".apk"), 700000)).toPath());
        install(LINKED, "Music", 0, link.getPath(), 4);
    }

    /**
     * MODULES is resolved once from AppConstants when the class loads, so every call to kernel
     * recreates the same folder.
     */
    static final String STORAGE = AppConstants.getStoragePath();
    static final File MODULES = new File(STORAGE, AppConstants.getModuleFolder());
    /** The mounts table's line for the SD card's second partition, mounted at the storage path. */
    static final String STORAGE_MOUNT = "/dev/block/mmcblk1p2 " + STORAGE + " ext4 rw 0 0\n";

    /**
     * The kernel's view under the folder that root.shell.root names, made anew: an SD card disk
     * mmcblk1 with partitions 1 and 2 beside the phone's mmcblk0, the given mounts table, and an
     * empty storage folder (1500 of 2000 blocks free).
     */
    static void kernel(String mounts) throws Exception {
        // The root is read from the system property on every call, so the property must be set
        // first; a missing property makes new File(null) throw a NullPointerException.
        Path root = new File(System.getProperty(VolumeUtils.ROOT_PROPERTY)).toPath();
        if (Files.exists(root)) {
            try (Stream<Path> old = Files.walk(root)) {
                // Reverse order of the walked paths puts every child before its parent, so each
                // folder is already empty when it is deleted.
                old.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // Minors 32, 33 and 34 make mmcblk1p1 and mmcblk1p2 partitions of the card disk mmcblk1,
        // and their 60 and 40 blocks add up to the disk's 100.
        write(root.resolve("proc/partitions"), "major minor  #blocks  name\n 179 0 100 mmcblk0\n 179 32 100 mmcblk1\n"
                + " 179 33 60 mmcblk1p1\n 179 34 40 mmcblk1p2\n");
        // The type files are what tell the phone's MMC disk apart from the removable SD disk.
        write(root.resolve("sys/block/mmcblk0/device/type"), "MMC\n");
        write(root.resolve("sys/block/mmcblk1/device/type"), "SD\n");
        // The mounts text is written exactly as given; an empty string leaves partition 2
        // unmounted, which is what SettingsTest.setUp relies on.
        write(root.resolve("proc/mounts"), mounts);
        MODULES.mkdirs();
        ShadowStatFs.registerStats(STORAGE, 2000, 1500, 1500);
    }

    /**
     * Parent folders are created first because kernel has just deleted the whole tree.
     */
    private static void write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes size zero bytes, so the file's length equals size, which the app later reads as the
     * code size; returns the path for use as sourceDir.
     */
    private static String apk(File file, int size) throws Exception {
        Files.write(file.toPath(), new byte[size]);
        return file.getPath();
    }

    /**
     * lastUpdateTime is 1000 ms times the version, so the update order follows the version codes:
     * Games 1000, Maps 2000, Notes 3000, Music 4000.
     */
    private static void install(String pkg, String label, int flags, String apk, int version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.versionName = "1." + version;
        info.lastUpdateTime = 1000L * version;
        info.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk;
        info.applicationInfo.publicSourceDir = apk;
        info.applicationInfo.nonLocalizedLabel = label;
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        // Each package gets a pkg + ".Main" activity with a MAIN/LAUNCHER filter, so queries for
        // launchable activities find it.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** What the Application started, built and shown, once its first package scan is in. */
    static MainActivity start() throws Exception {
        // The intent passed to buildActivity is the one the Application has started by the time
        // install returns, so the main screen gets that same intent.
        install();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(DsUserApp2SDMain.class, started).setup();
        MainActivity main = controller.get();
        // At least one phone2sd row means the background package scan has delivered its results to
        // the page.
        settle(() -> rows(page(main, MoveMode.phone2sd)).size() > 0);
        // The list is static, so it is cleared first to drop screens left from an earlier start.
        openedAtStart.clear();
        // Drains the activity's queue of started intents and records the class name of each.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            openedAtStart.add(next.getComponent().getClassName());
        }
        return main;
    }

    /** Runs the main looper while the background tasks work, until done holds (at most 5 s). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round moves the main looper's clock 10 ms ahead, then sleeps 10 ms of real time so
        // background threads can post. 500 rounds cap the wait at about 5 s, and a timeout returns
        // without failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                break;
            }
            Thread.sleep(10);
        }
        // Even after done holds, a 50 ms sleep and a full idle let results posted right after the
        // check run before the caller reads state.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AppListFragment page(MainActivity main, MoveMode mode) {
        // Pages are indexed by the mode's ordinal, so the MoveMode order must match the pager's
        // page order.
        return (AppListFragment) main.pagerAdapter.findPage(mode.ordinal());
    }

    /**
     * Returns the first row whose getLabel equals pkg, or null when no row matches.
     */
    static com.app.policy.OwnedAppInfo app(AppListFragment page, String pkg) {
        for (int i = 0; i < page.packageList.size(); i++) {
            if (pkg.equals(page.packageList.getItem(i).getLabel())) {
                return page.packageList.getItem(i);
            }
        }
        return null;
    }

    static List<String> rows(AppListFragment page) {
        List<String> rows = new ArrayList<String>();
        // A page that does not exist yet or has no list yet gives an empty list instead of
        // throwing, which settle's condition in start relies on during startup.
        for (int i = 0; page != null && page.packageList != null && i < page.packageList.size(); i++) {
            rows.add(page.packageList.getItem(i).getTitle());
        }
        return rows;
    }

    static String summary(AppListFragment page) {
        return ((TextView) page.getView().findViewById(R.id.status_text_view)).getText().toString();
    }

    /** Texts of the row views the list shows. */
    static List<String> shownTexts(AppListFragment page, int row) {
        // The row's view is built anew from the adapter rather than taken from the screen, so the
        // row does not need to be laid out or scrolled into view.
        ListView list = page.getListView();
        List<String> texts = new ArrayList<String>();
        collect(list.getAdapter().getView(row, null, list), texts);
        return texts;
    }

    /** The text of the floating message that the app shows over its screen (a window that takes no touches). */
    static String floatingMessage(Context context) {
        List<String> texts = new ArrayList<String>();
        // Only visible windows with FLAG_NOT_TOUCHABLE set count. Texts from several such windows
        // are joined with newlines, and an empty string means none was showing.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.getVisibility() == View.VISIBLE
                    && (((WindowManager.LayoutParams) view.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                collect(view, texts);
            }
        }
        return String.join("\n", texts);
    }

    private static void collect(View view, List<String> texts) {
        // Depth-first, parent before children; an invisible TextView is skipped, but the children
        // of an invisible ViewGroup are still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Waits until the page's task has closed its progress dialog; gives the message shown last. */
    static String awaitResult(AppListFragment page) throws InterruptedException {
        // The wait also ends at once when the page never created a progress dialog.
        settle(() -> page.progressDialog == null || !page.progressDialog.isShowing());
        android.app.AlertDialog last = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The latest AlertDialog is the latest of the whole test, so it may come from an earlier
        // step; null when none was ever shown.
        return last == null ? null : String.valueOf(shadowOf(last).getMessage());
    }

    /** Presses OK on the dialog shown last. */
    static void confirm() {
        // Expects an AlertDialog to have been shown; the idle afterwards runs whatever the click
        // posted.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position of a list dialog. */
    static void tapRow(Dialog dialog, int position) {
        ListView list = findList(dialog.getWindow().getDecorView());
        // A fresh view for the row is passed, and its position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first ListView in depth-first order, or null when the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
