/*
 * Copies a package file, and a matching .odex file when one exists, into backup directories. Each
 * copy is named from the app label, version code and extension, and an XML description can be
 * written beside it through a PackageInfoXml helper. backupApk is the entry point: it uses
 * prepareInstall for system packages that are not updates and an inline copy for all others, then
 * optionally saves the XML and marks appInfo. Copies try a plain file copy first and fall back to
 * ConfigSection when root copy is allowed.
 */
package com.app.policy;

import android.content.Context;

import com.app.manager.BackupPaths;
import com.app.core.base.Releasable;
import com.lib.base.core.ValueHolder;
import com.media.state.StateHolder;
import com.app.base.data.types.ConfigSection;
import com.root.shell.FilePermissions;
import com.storage.util.CipherHelper;
import com.storage.util.TextUtil;
import com.a.c.a.file.FileUtil;

import java.io.File;

public final class PackageFileManager implements Releasable {
    private String apkPath;
    private String backupDir;
    private String cacheDir;
    private Context context;
    private String dataDir;
    private PackageInfoXml helper;
    private String tmpDir;

    public PackageFileManager(Context context) {
        this.context = context;
        this.apkPath = null;
        this.dataDir = null;
        this.cacheDir = null;
        this.tmpDir = null;
        this.helper = new PackageInfoXml(this.context);
    }

    public static String buildPath(String path, String versionCode, String backupPath, String newExt, String overrideExt) {
        // Going by the code, overrideExt replaces the extension and newExt replaces the base name.
        // Trace path "/d/x.apk", versionCode "12", backupPath "/bk", newExt "Maps", overrideExt
        // "xml": storedName is "xml", and finalName is N, FileUtil.getFileName of "Maps", then
        // becomes "/bk/" + N + getCacheSuffix() + "12" + ".xml".
        String storedName = TextUtil.isEmpty(overrideExt) ? FileUtil.getExtension(path) : overrideExt;
        String dotRemoved = TextUtil.isEmpty(newExt) ? FileUtil.removeExtension(path) : newExt;
        String finalName = FileUtil.getFileName(dotRemoved);
        // A null or empty versionCode adds no suffix, and an empty storedName adds no dot.
        if (!TextUtil.isEmpty(versionCode)) {
            finalName = finalName + ApkConstants.getCacheSuffix() + versionCode;
        }
        finalName = backupPath + "/" + finalName;
        if (!TextUtil.isEmpty(storedName)) {
            finalName = finalName + "." + storedName;
        }
        return finalName;
    }

    public static boolean prepareInstall(AppInfo appInfo, String srcApk, String backupPath, int mode, ValueHolder dstHolder, StateHolder cancelHolder) {
        // Flag 2 allows the ConfigSection fallback copy. Flag 8 skips every copy, yet the
        // destination path is still computed and stored.
        boolean allowRootCopy = ApkConstants.hasFlag(mode, 2);
        boolean skipTemp = ApkConstants.hasFlag(mode, 8);
        boolean cleanupOk;
        // The .odex path is srcApk with each ".apk" replaced, so "/a/Foo.apk" gives "/a/Foo.odex".
        // That file is copied first when it exists, and a failed .odex copy prevents the main
        // copy.
        String tempPath = srcApk.replace(".apk", ".odex");
        File odexFile = new File(tempPath);
        if (!skipTemp && odexFile.exists()) {
            String dstOdexPath = buildPath(srcApk, Integer.valueOf(appInfo.getVersionCode()).toString(), backupPath, appInfo.getLabel(), "odex");
            cleanupOk = copyApk(tempPath, dstOdexPath, appInfo.isDirectCopyAllowed(), allowRootCopy, cancelHolder);
            FilePermissions.setPermissions(dstOdexPath, 777);
        } else {
            cleanupOk = true;
        }
        tempPath = buildPath(srcApk, Integer.valueOf(appInfo.getVersionCode()).toString(), backupPath, appInfo.getLabel(), null);
        // dstHolder receives the main destination even when copying is skipped or the .odex copy
        // failed.
        dstHolder.value = tempPath;
        if (!skipTemp) {
            boolean copyOk;
            if (cleanupOk) {
                copyOk = copyApk(srcApk, tempPath, appInfo.isDirectCopyAllowed(), allowRootCopy, cancelHolder);
            } else {
                copyOk = cleanupOk;
            }
            cleanupOk = copyOk;
            // appInfo changes only after a successful main copy; with flag 8 set the method
            // returns true and leaves appInfo untouched.
            if (cleanupOk) {
                FilePermissions.setPermissions(tempPath, 777);
                appInfo.setVersion(tempPath);
                appInfo.setBackupApkExist(true);
            }
        }
        return cleanupOk;
    }

    /**
     * Makes sure the decrypted primary directory is writable, creating it or the fallback
     * directory if needed. It then creates the directories for f2 and returns the
     * ConfigSection.copyRecursive result.
     */
    public static boolean copyAndVerify(String f1, String f2) {
        String sourceDir = CipherHelper.decrypt(ApkConstants.encodedPrimaryPath);
        boolean canWrite = FileUtil.canWriteFile(sourceDir);
        if (!canWrite) {
            if (!canWrite) {
                canWrite = ConfigSection.makeDirs(sourceDir);
            }
            if (!canWrite) {
                canWrite = ConfigSection.makeDirs(CipherHelper.decrypt(ApkConstants.encodedFallbackPath));
            }
            if (canWrite) {
                FilePermissions.setPermissions(sourceDir, 777);
                FileUtil.canWriteFile(sourceDir);
            }
        }
        FileUtil.makeDirs(f2);
        return ConfigSection.copyRecursive(FileUtil.joinPath(f1, "."), f2);
    }

    // Tries a plain copy first when allowed, then falls back to the root copy unless cancelled.
    private static boolean copyApk(String src, String dst, boolean directCopy, boolean useRoot, StateHolder cancelHolder) {
        boolean copied = false;
        if (directCopy) {
            copied = FileUtil.copyFile(src, dst, cancelHolder);
        }
        // A null cancelHolder counts as not cancelled. With directCopy and useRoot both false the
        // result is false. After a failed direct copy, with the holder inactive and useRoot true,
        // the ConfigSection.copy result is returned.
        return !copied && (cancelHolder == null || !cancelHolder.isActive()) && useRoot ? ConfigSection.copy(src, dst) : copied;
    }

    /**
     * Deletes f through FileUtil when removeOnFailure is true, then through ConfigSection if that
     * did not succeed and tryRecovery is true. It returns true if either call reported success,
     * and false when both flags are false.
     */
    public static boolean checkPackageFile(String f, boolean removeOnFailure, boolean tryRecovery) {
        boolean verified = false;
        if (removeOnFailure) {
            verified = FileUtil.deleteFile(f);
        }
        return (!verified && tryRecovery) ? ConfigSection.delete(f) : verified;
    }

    public final String getDataDir() {
        return this.dataDir;
    }

    public final void setApkPath(String path) {
        this.apkPath = path;
    }

    public final boolean backupApk(AppInfo appInfo, String apkPath, int flags, StateHolder stateHolder) {
        boolean flag = true;
        // Flag 256 asks for the XML description and flag 512 for the copy. Without 512, flags is
        // combined with 8, the flag that the inner hasFlag checks treat as skip-copy. A system
        // package that is not an update then counts as not installed.
        boolean writeListFile = ApkConstants.hasFlag(flags, 256);
        boolean copyWanted = ApkConstants.hasFlag(flags, 512);
        if (!copyWanted) {
            flags = ApkConstants.combineFlags(flags, 8);
        }
        ValueHolder oV = new ValueHolder();
        boolean installed;
        if (appInfo.isSystemPackage() && !appInfo.isUpdatedSystemPackage()) {
            installed = copyWanted ? prepareInstall(appInfo, apkPath, BackupPaths.getSysApkPath(), flags, oV, stateHolder) : false;
        } else {
            BackupPaths.getApkPath();
            boolean allowRootCopy = ApkConstants.hasFlag(flags, 2);
            boolean skipTemp = ApkConstants.hasFlag(flags, 8);
            String dest = buildPath(apkPath, Integer.valueOf(appInfo.getVersionCode()).toString(), BackupPaths.getApkPath(), appInfo.getLabel(), null);
            // oV.value is set before any copy so that the XML step can read the destination even
            // when the copy was skipped.
            oV.value = dest;
            boolean copyOk;
            if (!skipTemp) {
                copyOk = copyApk(apkPath, dest, appInfo.isDirectCopyAllowed(), allowRootCopy, stateHolder);
                if (copyOk) {
                    appInfo.setVersion(dest);
                    appInfo.setBackupApkExist(true);
                }
            } else {
                copyOk = true;
            }
            installed = copyOk;
        }
        // With flag 256 the result needs both the copy and the XML save; without it, only the
        // copy. The helper holds appInfo only during save and is cleared afterwards, whatever save
        // returned.
        if (writeListFile) {
            if (installed) {
                String listPath = BackupPaths.getApkInfoPath();
                String dest = oV.value.toString();
                String versionCode = Integer.valueOf(appInfo.getVersionCode()).toString();
                appInfo.setVersion(dest);
                String xmlPath = buildPath(apkPath, versionCode, listPath, appInfo.getLabel(), "xml");
                this.helper.setPackageInfo(appInfo);
                boolean saved = this.helper.save(xmlPath);
                this.helper.clearPackageInfo();
                if (!saved) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = installed;
        }
        if (flag) {
            // Runs only when the whole backup succeeded.
            appInfo.setBackupFlag();
        }
        return flag;
    }

    public final void setDataDir(String dir) {
        this.dataDir = dir;
    }

    public final PackageInfoXml getHelper() {
        return this.helper;
    }

    public final void setCacheDir(String path) {
        this.cacheDir = path;
    }

    public final void setTmpDir(String dir) {
        this.tmpDir = dir;
    }

    public final void setBackupDir(String dir) {
        this.backupDir = dir;
    }

    /**
     * Must be the last call: helper becomes null, and backupApk and getHelper depend on it.
     */
    @Override
    public final void release() {
        this.helper.release();
        this.helper = null;
        this.apkPath = null;
        this.dataDir = null;
        this.cacheDir = null;
        this.context = null;
    }
}
