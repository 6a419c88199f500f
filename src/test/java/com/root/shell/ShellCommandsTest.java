/*
 * Tests the root shell helpers against a device whose state lives in a fresh temporary folder,
 * which a system property names for the duration of each test. The tests cover reading and setting
 * the install mode, enabling components and requesting a reboot. They also check that every call
 * fails cleanly when su cannot start, that permission digits are read as octal, and that modules
 * can be linked to storage and back. A final test installs an apk under free-space limits and
 * uninstalls it through AppPolicyManager. Results are checked both through return values and
 * through the files the commands leave in the state folder.
 */
package com.root.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.app.base.data.types.PreferenceMode;
import com.app.policy.AppPolicyManager;
import com.media.image.ThumbnailView;
import com.toolkit.install.MoveResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The root shell's rules, run against the stand-in device under stubs/device. */
@RunWith(RobolectricTestRunner.class)
public class ShellCommandsTest {

    /**
     * The rule gives each test a new root and deletes it afterwards, so state files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The folder the shell commands read and write. Tests check files there, such as
     * reboot-requests, and seed others, such as free-bytes.
     */
    private File state;

    @Before
    public void setUp() throws Exception {
        state = tmp.newFolder("device");
        // This is set in @Before so the property already points at this test's folder before any
        // shell call is made.
        System.setProperty(ShellCommands.STATE_PROPERTY, state.getPath());
    }

    @After
    public void tearDown() {
        // Clearing it keeps later tests in the same JVM from reaching a folder the rule has
        // already deleted.
        System.clearProperty(ShellCommands.STATE_PROPERTY);
    }

    @Test
    public void deviceSettingsRoundTripThroughPm() {
        // On an empty state folder the root check passes and the mode reads auto, so auto is what
        // an unset device reports.
        assertTrue(RootCheck.runCheck());
        assertEquals(PreferenceMode.auto, ShellCommands.detectMode());
        assertTrue(ShellCommands.applyMode(PreferenceMode.preferExternal));
        // unknown is refused, and the next line shows that it leaves the earlier preferExternal in
        // place.
        assertFalse(ShellCommands.applyMode(PreferenceMode.unknown));
        assertEquals(PreferenceMode.preferExternal, ShellCommands.detectMode());
        // Both a null component and a relative name like ".Boot" are accepted, whether enabling or
        // disabling.
        assertTrue(ShellCommands.setEnabled("com.x", null, false));
        assertTrue(ShellCommands.setEnabled("com.x", ".Boot", true));
        assertTrue(Rebooter.reboot());
        // The reboot is recorded as a reboot-requests file in the state folder, which is all that
        // can be checked here.
        assertTrue(new File(state, "reboot-requests").exists());
    }

    @Test
    public void suThatCannotStartIsAFailure() {
        // The current su path is saved so that the finally block can restore it for the other
        // tests.
        String su = System.getProperty(ShellCommands.SU_PROPERTY);
        // This path under the temp root is never created, so starting su fails.
        System.setProperty(ShellCommands.SU_PROPERTY, tmp.getRoot() + "/no-su");
        try {
            // Each command then reports failure instead of throwing: false from most calls and
            // unknown from detectMode.
            assertFalse(RootCheck.runCheck());
            assertEquals(PreferenceMode.unknown, ShellCommands.detectMode());
            assertFalse(ShellCommands.setEnabled("com.x", null, true));
            assertFalse(Rebooter.reboot());
        } finally {
            System.setProperty(ShellCommands.SU_PROPERTY, su);
        }
    }

    @Test
    public void modeDigitsAreOctal() throws Exception {
        File f = tmp.newFile();
        // The argument 777 is taken as octal digits and gives rwxrwxrwx. 999 contains digits
        // outside 0 to 7 and is refused, and a missing file also gives false.
        assertTrue(FilePermissions.setPermissions(f.getPath(), 777));
        assertEquals("rwxrwxrwx", PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath())));
        assertFalse(FilePermissions.setPermissions(f.getPath(), 999));
        assertFalse(FilePermissions.setPermissions(f.getPath() + "-missing", 644));
    }

    @Test
    public void modulesLinkToStorageAndComeBack() throws Exception {
        File apk = tmp.newFile("base.apk");
        // The apk gets known content, "apk", so its bytes can be compared after each move.
        Files.write(apk.toPath(), "apk".getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.x";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.x";
        info.applicationInfo.sourceDir = apk.getPath();
        Context ctx = RuntimeEnvironment.getApplication();
        // Registering the package with Robolectric's package manager lets ModuleLinker find com.x.
        // com.y is never registered, so the last call fails.
        shadowOf(ctx.getPackageManager()).installPackage(info);
        String sd = tmp.newFolder("sd").getPath();
        // This is where the apk should land: the same file name, under the apps folder on sd.
        File linked = new File(sd + "/apps", "base.apk");

        // With true, the original path becomes a symlink and the content can be read at the linked
        // file.
        assertTrue(ModuleLinker.installModules(ctx, "com.x", sd, sd + "/apps", true));
        assertTrue(Files.isSymbolicLink(apk.toPath()));
        assertEquals("apk", new String(Files.readAllBytes(linked.toPath())));

        // With false, the move is reversed: the source is a regular file again with the same
        // bytes, and the linked copy is gone.
        assertTrue(ModuleLinker.installModules(ctx, "com.x", sd, sd + "/apps", false));
        assertFalse(Files.isSymbolicLink(apk.toPath()));
        assertEquals("apk", new String(Files.readAllBytes(apk.toPath())));
        assertFalse(linked.exists());
        assertFalse(ModuleLinker.installModules(ctx, "com.y", sd, sd + "/apps", true));
    }

    @Test
    @Config(application = android.app.Application.class)
    public void installOnSdThenUninstallThroughTheModel() throws Exception {
        AppPolicyManager model = new AppPolicyManager(RuntimeEnvironment.getApplication(), new ThumbnailView());
        File apk = tmp.newFile("app.apk");
        // Writing 100 zero bytes makes the apk exactly 100 bytes long, which the free-bytes limits
        // below are measured against.
        Files.write(apk.toPath(), new byte[100]);
        // A missing file fails before any storage check is made.
        assertEquals(MoveResult.FAILED, model.installApk(apk.getPath() + "-missing", PreferenceMode.preferExternal));
        Files.write(new File(state, "free-bytes").toPath(), "99".getBytes());
        // With 99 free bytes, one fewer than the apk's size, the result is INSUFFICIENT_STORAGE.
        // With exactly 100 it succeeds, so equal space is enough.
        assertEquals(MoveResult.INSUFFICIENT_STORAGE, model.installApk(apk.getPath(), PreferenceMode.preferExternal));
        Files.write(new File(state, "free-bytes").toPath(), "100".getBytes());
        assertEquals(MoveResult.SUCCESS, model.installApk(apk.getPath(), PreferenceMode.preferExternal));
        // A successful external install adds the line "<path>=external" to the locations file.
        assertEquals(apk.getPath() + "=external\n", new String(Files.readAllBytes(new File(state, "locations").toPath())));

        // The first uninstall succeeds and the second returns false because the package is gone.
        // The packages file is left empty.
        assertTrue(model.uninstallPackage(model.getContext(), apk.getPath(), false));
        assertFalse(model.uninstallPackage(model.getContext(), apk.getPath(), false));
        assertEquals("", new String(Files.readAllBytes(new File(state, "packages").toPath())));
    }
}
