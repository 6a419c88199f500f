/*
 * Moves an installed package's apk, and its odex when present, between its install folder and a
 * storage folder by running root shell commands. It checks whether each module is already a
 * symbolic link to decide what is left to do. installModules resolves the apk path, checks the
 * storage and hands each module to linkOut or bringBack. Both skip a module that is already in the
 * wanted state, so calling again after a partial run finishes the rest.
 */
package com.root.shell;

import android.content.Context;
import android.content.pm.PackageManager;

import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Links a package's modules (its apk and, when there is one, the odex beside it) to the storage
 * folder, or brings them back. A linked module lives in the target folder and its original path
 * is a symbolic link to it, so the package manager still finds it where it was installed.
 */
public final class ModuleLinker {

    private ModuleLinker() {
    }

    /**
     * folder is the mounted storage and path the folder in it that holds the modules. With
     * toExternal each module that is not yet linked is copied to path and replaced by a link;
     * otherwise each linked module is copied back over its link and the linked copy removed.
     * False when the package is unknown, the storage is missing or a module fails; modules
     * already in the wanted place count as done.
     */
    public static boolean installModules(Context context, String pkg, String folder, String path, boolean toExternal) {
        String apk;
        try {
            apk = context.getPackageManager().getApplicationInfo(pkg, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug(null, ErrorInfo.describeError(e));
            return false;
        }
        // A missing storage folder stops here, before any module is touched.
        if (apk == null || folder == null || !new File(folder).isDirectory()) {
            return false;
        }
        // mkdir -p also succeeds when the folder already exists, so a repeated run does not fail
        // here.
        if (toExternal && !ShellCommands.execute("mkdir -p " + ShellCommands.quote(path))) {
            return false;
        }
        // The odex path is the apk path with .apk replaced, so base.apk gives base.odex in the
        // same folder.
        String[] modules = { apk, apk.replace(".apk", ".odex") };
        for (int i = 0; i < modules.length; i++) {
            File module = new File(modules[i]);
            // The apk must be there; the odex is optional.
            if (!module.exists()) {
                if (i == 0) {
                    return false;
                }
                continue;
            }
            boolean done = toExternal ? linkOut(module, path) : bringBack(module);
            // The loop stops at the first failing module, so a failed apk leaves the odex
            // untouched.
            if (!done) {
                return false;
            }
        }
        return true;
    }

    private static boolean linkOut(File module, String path) {
        // A module that is already a link counts as done and is not copied again.
        if (linkTarget(module) != null) {
            return true;
        }
        String src = ShellCommands.quote(module.getPath());
        String dst = ShellCommands.quote(new File(path, module.getName()).getPath());
        // The && chain stops at the first failing step. The original is removed only after the
        // copy succeeded and its mode was set, and the link is made last.
        boolean done = ShellCommands.execute("cp " + src + " " + dst + " && chmod 644 " + dst
                + " && rm " + src + " && ln -s " + dst + " " + src);
        // A chain broken after the original was removed puts the copy back in its place.
        if (!done && !module.exists()) {
            ShellCommands.execute("cp " + dst + " " + src);
        }
        return done;
    }

    private static boolean bringBack(File module) {
        // A module that is no link is already in its install place.
        String target = linkTarget(module);
        if (target == null) {
            return true;
        }
        String src = ShellCommands.quote(module.getPath());
        String tmp = ShellCommands.quote(module.getPath() + ".tmp");
        // The copy goes to a .tmp file beside the link, and mv -f then replaces the link itself
        // with that file. The storage copy is deleted only after the real file has taken the
        // link's place.
        return ShellCommands.execute("cp " + ShellCommands.quote(target) + " " + tmp + " && chmod 644 " + tmp
                + " && mv -f " + tmp + " " + src + " && rm " + ShellCommands.quote(target));
    }

    /** Where a module links to, or null when the module itself is not a link. */
    private static String linkTarget(File module) {
        try {
            // Only the parent folder is resolved here, not the name, so own equals the module's
            // canonical path only when the module itself is no link. When it is a link, the
            // resolved target is returned.
            String own = new File(module.getAbsoluteFile().getParentFile().getCanonicalFile(), module.getName()).getPath();
            String resolved = module.getCanonicalPath();
            return own.equals(resolved) ? null : resolved;
        } catch (IOException e) {
            Logger.debug(null, ErrorInfo.describeError(e));
            return null;
        }
    }
}
