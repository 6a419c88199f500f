/*
 * Background task that installs each listed app's modules into the storage folder through
 * ModuleLinker. Each entry goes toward external storage or not according to its install location,
 * and the task streams progress and a final result to the fragment's handler as codes 20 and 21.
 */
package com.app.manager;

import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.AppListHolder;
import com.a.c.a.file.FileUtil;
import com.root.shell.FilePermissions;
import com.app.base.data.types.PreferenceMode;
import com.root.shell.ModuleLinker;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

final class MoveTask extends AppListHolder {
    final AppListFragment activity;

    public MoveTask(AppListFragment activity, AppEntryList appList) {
        super(appList);
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppEntryList appList = getAppList();
        String folder = AppConstants.getStoragePath();
        if (!FileUtil.canReadFile(folder) || !FileUtil.canWriteFile(folder)) {
            FilePermissions.setPermissions(folder, 777);
        }
        int value = 0;
        int pos = 0;
        int succeedItems = 0;
        for (AppEntry entry : (Iterable<AppEntry>) appList) {
            boolean flag = true;
            // Only preferExternal counts as a move to external storage; every other mode counts as
            // internal.
            if (entry.installLocation == PreferenceMode.preferExternal) {
                flag = true;
            } else {
                flag = false;
            }
            // Bit 16 tells the handler the target is external storage.
            value = flag ? 65536 : 0;
            this.activity.handler.dispatch(20, value | pos, succeedItems, entry.app);
            try {
                getController();
                // A false result ends the whole batch at this entry, while a thrown exception is
                // only logged and the loop goes on.
                if (ModuleLinker.installModules(this.activity.getActivity(), entry.app.getLabel(), folder, FileUtil.joinPath(folder, AppConstants.getModuleFolder()), flag)) {
                    // On success the linked state is read again from the APK path, and the info
                    // and update-date flags are cleared.
                    entry.app.setLinkedToSD(FileUtil.isSymbolicLink(entry.app.getApkPath()));
                    entry.app.setAppInfoReady(false);
                    entry.app.setLastUpdateDateReady(false);
                    succeedItems++;
                } else {
                    break;
                }
            } catch (Exception e) {
                Logger.debug(this, ErrorInfo.describeError(e));
            }
            pos++;
            // A stop request is honoured only between entries, after pos has advanced.
            if (getController().isStopRequested()) {
                break;
            }
        }
        String title = "";
        // A title is sent only for a one-entry list, matching the single-item branch of code 21.
        if (appList.size() == 1) {
            title = ((AppEntry) appList.get(0)).app.getTitle();
        }
        // value holds the last entry's flag, so an empty list reports as internal with a count of
        // 0. List sizes above 0xffff would reach bit 16.
        this.activity.handler.dispatch(21, value | appList.size(), succeedItems, title);
        release();
    }
}
