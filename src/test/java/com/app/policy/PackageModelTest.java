/*
 * Tests AppPolicyManager against five packages installed fresh before each test: a phone app with
 * a 1234-byte APK, an SD app, an updated system app, an internal-only app and a plain system app.
 * newModel repeats the scan, second pass and save that MoveCheckTask runs. show drives an
 * AppList's PackageFilterSet with attribute rules and excluded storage locations, then reloads the
 * list and reads back the test packages. Other tests cover sorting, single-package refresh and
 * removal, icon release, a failing store, settings load, threads waiting on shared locks, release,
 * and APK backup with its info XML.
 */
package com.app.policy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.app.core.base.gui.ImageSource;
import com.app.manager.BackupPaths;
import com.media.image.ThumbnailView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The package model through AppPolicyManager, on apps installed in Robolectric's package manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageModelTest {
    /**
     * Labels are made from the text after "com.t.", for example "Label phone" for PHONE.
     */
    private static final String PHONE = "com.t.phone", SD = "com.t.sd", UPD = "com.t.upd", INTERNAL = "com.t.internal",
            SYS = "com.t.sys";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private AppPolicyManager model;
    private File apk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        apk = tmp.newFile("phone.apk");
        // Only PHONE's APK is a real file; its 1234 bytes are later read back as code size and as
        // the backup copy's length.
        Files.write(apk.toPath(), new byte[1234]);
        install(PHONE, 3, 0, PackageInfo.INSTALL_LOCATION_AUTO, apk.getPath());
        install(SD, 1, ApplicationInfo.FLAG_EXTERNAL_STORAGE, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, null);
        install(UPD, 2, ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, -1, null);
        install(INTERNAL, 4, 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY, null);
        install(SYS, 1, ApplicationInfo.FLAG_SYSTEM, -1, null);
        model = newModel();
    }

    private void install(String pkg, int versionCode, int flags, int location, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.installLocation = location;
        info.lastUpdateTime = 1000L * versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // Without a given path the source is a path under /data/app that has no file behind it.
        info.applicationInfo.sourceDir = sourceDir != null ? sourceDir : "/data/app/" + pkg + ".apk";
        info.applicationInfo.nonLocalizedLabel = "Label " + pkg.substring(6);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** What MoveCheckTask runs: scan, second pass, then store what changed. */
    private AppPolicyManager newModel() {
        AppPolicyManager manager = new AppPolicyManager(app, new ThumbnailView());
        // Both passes must report success, or every test that depends on setUp fails here.
        assertTrue(manager.scanInstalledApps(null));
        assertTrue(manager.refreshWithProgress(null, 0, 1));
        manager.saveChangedPackages(null);
        return manager;
    }

    /** Our packages in the list's order, after the filter got the rules like AppListFragment gives. */
    private List<String> show(AppList list, int[][] rules, StorageLocation... notShown) {
        // The filter is held while it is refreshed and each rule is applied, then resumed; the
        // list is reloaded only after the resume so it reflects all the rules together.
        PackageFilterSet filter = list.getController();
        filter.hold();
        filter.refresh();
        for (int[] rule : rules) {
            // A rule is a pair of ordinals: the attribute, then the value it applies to.
            filter.onChange(rule[0], rule[1]);
        }
        for (StorageLocation location : notShown) {
            // Each storage location given is applied as a user-package subtype by its ordinal,
            // which removes apps in that location from the result.
            filter.updateSubType(PackageSubType.UserPackageSubType, location.ordinal());
        }
        filter.resume();
        list.reload();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            String label = list.getItem(i).getLabel();
            // Only the five test packages are kept, so any other package in the list does not
            // affect the expected orders.
            if (label.startsWith("com.t.")) {
                names.add(label);
            }
        }
        return names;
    }

    private static int[] rule(AppAttribute attribute, Enum value) {
        // Builds the pair of ordinals that onChange takes.
        return new int[] { attribute.ordinal(), value.ordinal() };
    }

    @Test
    public void scanKeepsUserAndUpdatedAppsAndStoresThemAcrossARestart() {
        // The plain system app is left out of the model, while the updated system app is kept.
        assertNull(model.getAppInfo(SYS));
        assertTrue(model.getAppInfo(UPD).isUpdatedSystemPackage());
        assertTrue(model.getAppInfo(SD).isStoredInSDCard());
        PackageUsageStats phone = model.getAppInfo(PHONE);
        assertEquals("Label phone", phone.getTitle());
        // The code size equals the APK file's length, 1234 bytes.
        assertEquals(1234, phone.getCodeSize());
        // getDataDir gives the version name here, v3 for version code 3.
        assertEquals("v3", phone.getDataDir());
        phone.setNotMoveToSD(true);
        // The user's setting is stored before the model is rebuilt, so the new scan can read it
        // back.
        model.getPackageStore().savePkgCfg(phone);

        // A new model reads the label and the user's setting back from SQLite before any second pass.
        model = new AppPolicyManager(app, new ThumbnailView());
        // Only the scan runs, with no second pass, so everything checked below comes from the
        // stored rows.
        model.scanInstalledApps(null);
        phone = model.getAppInfo(PHONE);
        assertTrue(phone.hasPackageLabel());
        // getPackageName gives the stored label here.
        assertEquals("Label phone", phone.getPackageName());
        assertTrue(phone.isMarkedNotMoveToSD());
        // Rows read from the store that match the installed package do not need writing again.
        assertFalse(phone.needsDatabaseUpdate());
        assertFalse(model.getAppInfo(SD).isMarkedNotMoveToSD());
    }

    @Test
    public void eachPageShowsItsApps() {
        AppList list = new AppList(model);
        model.addToList(list);
        // Rules that drop updated system apps and plain system apps; each page combines them with
        // its own rules.
        int[] noUpdated = rule(AppAttribute.StorageType, PackageScope.SystemUpdatePackage);
        int[] noSystem = rule(AppAttribute.StorageType, PackageScope.SystemPackage);
        // phone2sd: on the phone, movable, not linked; the internal-only app stays out
        assertEquals(Arrays.asList(PHONE), show(list, new int[][] { noUpdated, noSystem,
                rule(AppAttribute.LinkedType, LinkRule.Linked) }, StorageLocation.SDCard, StorageLocation.PhoneOnly));
        // The internal-only install location is what keeps INTERNAL off the phone2sd page, as
        // canMoveToSD shows.
        assertTrue(model.getAppInfo(PHONE).canMoveToSD());
        assertFalse(model.getAppInfo(INTERNAL).canMoveToSD());
        // sd2phone
        assertEquals(Arrays.asList(SD), show(list, new int[][] { noUpdated, noSystem },
                StorageLocation.PhoneCanMoveToSD, StorageLocation.PhoneOnly));
        // updated system apps
        assertEquals(Arrays.asList(UPD), show(list, new int[][] { rule(AppAttribute.StorageType, PackageScope.UserPackage),
                noSystem }));
        // linked to SD: only the linked app, which then leaves the phone2sd page
        model.getAppInfo(INTERNAL).setLinkedToSD(true);
        // Once INTERNAL is linked, the Unlinked rule keeps it while PHONE, which is not linked,
        // drops out.
        assertEquals(Arrays.asList(INTERNAL), show(list, new int[][] { noUpdated, noSystem,
                rule(AppAttribute.LinkedType, LinkRule.Unlinked) }, StorageLocation.SDCard, StorageLocation.PhoneOnly));
        // The list is removed so the model stops notifying it after the test.
        model.removeFromList(list);
    }

    @Test
    public void serviceFilterKeepsAppsWithAService() {
        AppList list = new AppList(model);
        // The three rules drop the activity, receiver and provider component types, so only SD,
        // marked as having a service, remains.
        model.getAppInfo(SD).markService();
        assertEquals(Arrays.asList(SD), show(list, new int[][] { rule(AppAttribute.AppSvrType, ComponentType.Activity),
                rule(AppAttribute.AppSvrType, ComponentType.Receiver), rule(AppAttribute.AppSvrType, ComponentType.DataProvider) }));
    }

    @Test
    public void sortsBySortOrder() {
        AppList list = new AppList(model);
        // A first pass with no rules sets up the filter before the sort order is changed.
        show(list, new int[0][]);
        AppSorter sorter = list.getActionHelper();
        sorter.setValue(SortOrder.ByPackageNameDsc.ordinal());
        // Descending package names: "com.t.upd" > "com.t.sd" > "com.t.phone" > "com.t.internal";
        // SYS is not in the model.
        assertEquals(Arrays.asList(UPD, SD, PHONE, INTERNAL), show(list, new int[0][]));
        sorter.setValue(SortOrder.ByLastUpdateTimeDsc.ordinal());
        // lastUpdateTime is 1000 ms times the version code: INTERNAL 4000, PHONE 3000, UPD 2000,
        // SD 1000.
        assertEquals(Arrays.asList(INTERNAL, PHONE, UPD, SD), show(list, new int[0][]));
        sorter.setValue(SortOrder.SystemUpdateFirst.ordinal());
        assertEquals(UPD, show(list, new int[0][]).get(0));
        sorter.setValue(SortOrder.ByFileSizeDsc.ordinal());
        // PHONE is the only package whose APK file exists, so it has the largest size.
        assertEquals(PHONE, show(list, new int[0][]).get(0));
    }

    @Test
    public void refreshesOnePackageAndDropsAnUninstalledOne() {
        // The same package is installed again with version code 5; refreshPackage picks up the new
        // version and keeps the label.
        install(PHONE, 5, 0, PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL, apk.getPath());
        model.refreshPackage(PHONE);
        assertEquals(5, model.getAppInfo(PHONE).getVersionCode());
        assertEquals("Label phone", model.getAppInfo(PHONE).getTitle());

        shadowOf(app.getPackageManager()).removePackage(SD);
        // A package removed from the package manager stays in the model until refreshAll runs.
        assertNotNull(model.getAppInfo(SD));
        model.refreshAll();
        assertNull(model.getAppInfo(SD));
        assertNotNull(model.getAppInfo(PHONE));
    }

    /** An icon request is torn down again by its finalizer after a release, or after its loader let the cache go. */
    @Test
    public void iconRequestsCanBeReleasedAgain() {
        ImageSource icon = model.getAppInfo(PHONE).getSource();
        // A second release of the same source must not throw.
        icon.release();
        icon.release();
        com.app.cache.ImageLoader loader = new com.app.cache.ImageLoader(app);
        icon = loader.load(PHONE, null, null, null);
        // The loader is released before the icon it handed out, and the icon's own release must
        // still go through.
        loader.release();
        icon.release();
    }

    @Test
    public void aScanWhoseStoreFailsReportsFailure() {
        ContentValues row = new ContentValues();
        // Setting PHONE's date column to null in its stored w_pkg row makes a new manager's scan
        // report failure.
        row.putNull("date");
        new PackageDbHelper(app).getWritableDatabase().update("w_pkg", row, "pkgname=?", new String[] { PHONE });
        assertFalse(new AppPolicyManager(app, new ThumbnailView()).scanInstalledApps(null));
    }

    @Test
    public void settingsLoadForAnAppUninstalledSinceTheScan() throws Exception {
        // SD is uninstalled only from the package manager; the model still holds it, so the
        // settings load can mark it.
        shadowOf(app.getPackageManager()).removePackage(SD);
        File xml = tmp.newFile("settings.xml");
        // A settings file with favorite="true" for SD, which the load turns into the do-not-kill
        // mark.
        Files.write(xml.toPath(), ("<gmsettings><packageSettings><package packagename=\"" + SD
                + "\" favorite=\"true\"/></packageSettings></gmsettings>").getBytes());
        assertTrue(new PackageSettingsStore(model).load(xml.getPath()));
        assertTrue(model.getAppInfo(SD).isMarkedAsDoNotKill());
    }

    /** Runs first until it waits for held's lock, then second beside it; gives what first threw. */
    private static Throwable race(Object held, Runnable first, Runnable second) throws InterruptedException {
        // The array lets the handler lambda record the exception, since a lambda can only capture
        // effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread one = new Thread(first), two = new Thread(second);
        one.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        // Holding held's monitor makes first block as soon as it tries to lock the same object.
        // Only then does second start, and the join is capped at 500 ms while the lock is still
        // held. Leaving the block lets first finish, and the final joins wait for both threads.
        synchronized (held) {
            one.start();
            while (one.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            two.start();
            two.join(500);
        }
        one.join();
        two.join();
        return thrown[0];
    }

    @Test
    public void callsFromOtherThreadsWaitForARunningOne() throws Exception {
        // A view registering while the views are notified (a size callback) waits for the walk.
        AppList shown = new AppList(model);
        model.addToList(shown);
        PackageUsageStats phone = model.getAppInfo(PHONE);
        // Null means onPackageAdded threw nothing while another thread registered a list during
        // the walk.
        assertNull(race(shown, () -> model.onPackageAdded(phone), () -> model.addToList(new AppList(model))));
        // Releasing the store waits for a save under way.
        assertNull(race(phone, () -> model.getPackageStore().savePkg(phone), () -> model.getPackageStore().release()));
    }

    @Test
    public void releaseGoesPastUnsetIconSlotsAndKeepsTheSharedTable() {
        // setPolicyAt is a static call, so the table it fills is shared by the released model and
        // the one newModel builds next.
        model.release();
        AppPolicyManager.setPolicyAt(PermissionType.Default.ordinal(), new ImageSource(android.R.drawable.sym_def_app_icon));
        assertNotNull(newModel().getPanel());
    }

    @Test
    public void backsUpAnApkWithItsInfoXml() throws Exception {
        // Backups go under a folder in the temp area; initPaths must run after setCustomRoot so
        // the derived paths use that root.
        BackupPaths.setCustomRoot(tmp.newFolder("sdcard").getPath());
        BackupPaths.initPaths();
        PackageUsageStats phone = model.getAppInfo(PHONE);
        phone.setFlag(AppFlag.PERMISSION_INTERNET, true);
        // An icon without an intrinsic size, as an app whose icon is a plain colour has.
        phone.setSource(new ImageSource(new ColorDrawable(Color.RED)));
        assertTrue(model.backupApk(phone, 512 | 256, null));

        // After the backup, getVersion holds the path of the copied APK.
        File copy = new File(phone.getVersion());
        // The copy is named package name, cache suffix, then version code 3, in the APK backup
        // folder.
        assertEquals(new File(BackupPaths.getApkPath(), PHONE + ApkConstants.getCacheSuffix() + "3.apk"), copy);
        assertEquals(1234, copy.length());
        assertTrue(phone.hasBackupApk() && phone.isBackupFlagSet());

        PackageInfoXml xml = new PackageInfoXml(app);
        // An empty AppInfo that the XML load fills in; the checks below compare it with PHONE's
        // values.
        AppInfo back = new AppInfo(null, null, 0);
        xml.setPackageInfo(back);
        // The info XML uses the same base name as the APK copy, with .xml, in the info folder.
        assertTrue(xml.load(BackupPaths.getApkInfoPath() + "/" + PHONE + ApkConstants.getCacheSuffix() + "3.xml"));
        assertEquals(PHONE, back.getLabel());
        assertEquals("Label phone", back.getTitle());
        assertEquals(3, back.getVersionCode());
        assertEquals(copy.getPath(), back.getVersion());
        assertTrue(back.hasInternetPermission());
        assertNotNull(back.getSource());
        // The stored install location comes back as auto.
        assertEquals(com.app.base.data.types.PreferenceMode.auto, back.getInstallLocation());
    }
}
