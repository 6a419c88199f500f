/*
 * Groups the app manager's dialogs, background-task control and package operations. Static members
 * drive one shared progress dialog and one static reference each for the partition set-up task and
 * the cleanup task. A confirm or choice dialog hands its answer to a listener, a show…Progress
 * call creates the dialog, start… launches the task, and dismissProgress or cancel… tear it down.
 * Instance methods wrap a PackageHelper and a LogView built from the given Context, and release
 * drops all three.
 */
package com.app.manager;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.graphics.Point;
import android.os.Build;

import com.app.core.android.common.ui.LogView;
import com.app.policy.AppInfo;
import com.app.policy.OwnedAppInfo;
import com.app.core.base.Releasable;
import com.common.android.util.intent.ContextNotifier;
import com.dalbemex.dialog.DialogUtils;
import com.app.core.base.gui.ImageSource;
import com.dalbemex.dialog.ChoiceGroup;
import com.dalbemex.dialog.ListDialogBuilder;
import com.app.base.data.types.PreferenceMode;
import com.common.core.device.packages.PackageHelper;
import com.root.shell.ShellCommands;
import com.storage.util.Logger;
import com.storage.util.MessageHandler;
import com.storage.util.TextUtil;
import com.a.c.a.file.FileUtil;
import com.common.core.util.storage.VolumeEntry;
import com.a.c.a.file.VolumeUtils;
import com.a.c.a.thread.ControlledThread;

import java.util.List;

public final class AppOperations implements Releasable {
    /**
     * Shared by all instances: startSetup replaces it, cancelSetupThread reassigns it and
     * resetSetupThread clears it.
     */
    static BackupTask setupThread = null;
    /**
     * Shared by all instances: startCleanup replaces it, cancelCleanThread reassigns it and
     * resetCleanThread clears it.
     */
    static CleanupTask cleanThread = null;
    /**
     * Set-up and cleanup progress share this one dialog reference, so whichever show call ran last
     * owns it.
     */
    static ProgressDialog progressDialog = null;
    private Context context = null;
    private PackageHelper packageHelper = null;
    private LogView logView = null;

    public AppOperations(Context context) {
        // A null context is only logged; construction then goes on with it.
        if (null == context) {
            Logger.error(this, "Illegal Argument");
        }
        this.context = context;
        this.packageHelper = new PackageHelper(this.context);
        this.logView = new LogView(this.context, true);
    }

    /**
     * Shows an indeterminate, cancellable dialog for partition set-up, and cancelling it runs
     * BackupCancelListener. Assigning the static field does not dismiss an earlier dialog that is
     * still showing.
     */
    static void showSetupProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.partition_progress_title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.partition_progress_message));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new BackupCancelListener());
        progressDialog.show();
    }

    /**
     * Asks with Yes/No buttons whether to clean the cache; CleanupConfirmListener receives the
     * context and handler.
     */
    public static void showConfirm(Context context, MessageHandler handler) {
        DialogUtils.showDialog(context, context.getString(R.string.cleancache), context.getString(R.string.onKeyYes), context.getString(R.string.onKeyNo), new CleanupConfirmListener(context, handler));
    }

    /**
     * Adds one entry per AppConstants.storageTypeNames item and appends space information for the
     * target to the title. The first number shown is point.x plus one, so x = 2 is displayed as 3.
     */
    static void showFileSystemChoice(Context context, String target, MessageHandler handler, int option) {
        ChoiceGroup options = new ChoiceGroup();
        // Rows are added in storageTypeNames order, none with an icon.
        for (int index = 0; index < AppConstants.storageTypeNames.length; index++) {
            options.addItem(null, context.getString(AppConstants.storageTypeNames[index]));
        }
        String format = context.getString(R.string.partition_space_format);
        Point point = VolumeUtils.parsePartition(target);
        String info = String.format(format, point.x + 1, point.y);
        // The space line sits in parentheses below fs_choice_title, and target, handler and option
        // are carried to BackupOptionClickListener.
        new ListDialogBuilder(context, null, context.getString(R.string.fs_choice_title) + "\n(" + info + ")", options,
                new BackupOptionClickListener(context, target, handler, option), (byte) 0).create().show();
    }

    /**
     * Asks for Yes/No confirmation before partition set-up; the disks array, handler and option go
     * to SelectionDialogListener.
     */
    public static void showPartitionSetupConfirm(Context context, String[] disks, MessageHandler handler, int option) {
        DialogUtils.showDialog(context, context.getString(R.string.partition_setup_confirm), context.getString(R.string.onKeyYes), context.getString(R.string.onKeyNo), new SelectionDialogListener(disks, context, handler, option));
    }

    static void startCleanup(MessageHandler handler, int option) {
        // A new task is created and started only when ControlledThread.canStart accepts the
        // current reference. Otherwise the progress dialog is dismissed, because no new task was
        // started.
        if (ControlledThread.canStart(cleanThread)) {
            cleanThread = new CleanupTask(handler, option);
            cleanThread.start();
        } else {
            dismissProgress();
        }
    }

    /**
     * Same rule as startCleanup, applied to the partition set-up task reference.
     */
    static void startSetup(String target, VolumeEntry volume, MessageHandler handler, int option) {
        if (ControlledThread.canStart(setupThread)) {
            setupThread = new BackupTask(handler, target, volume, option);
            setupThread.start();
        } else {
            dismissProgress();
        }
    }

    /**
     * Same layout as showSetupProgress but with cleanup texts and CleanupCancelListener; it
     * overwrites the same static reference.
     */
    static void showCleanupProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.cleanup_progress_title);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(R.string.cleanup_progress_message));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new CleanupCancelListener());
        progressDialog.show();
    }

    public static boolean canMoveToSd() {
        // True only on Android 2.2 (FROYO) or later with external storage mounted.
        return ContextNotifier.getSdkVersion() >= Build.VERSION_CODES.FROYO && FileUtil.isExternalStorageMounted();
    }

    public static boolean isStorageReady() {
        // Reports the mount state of the configured storage path.
        return VolumeUtils.isMounted(AppConstants.getStoragePath());
    }

    /**
     * The reference is cleared whether or not the dialog was still showing (a cancelled one is
     * not), so it keeps no screen alive.
     */
    public static void dismissProgress() {
        if (DialogUtils.isDialogShowing(progressDialog)) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static void cancelSetupThread() {
        // The dialog is dismissed before the task is stopped and joined, and the field takes
        // whatever stopAndJoin returns.
        dismissProgress();
        setupThread = (BackupTask) ControlledThread.stopAndJoin(setupThread);
    }

    public static void cancelCleanThread() {
        // Follows the same order as cancelSetupThread, applied to the cleanup task.
        dismissProgress();
        cleanThread = (CleanupTask) ControlledThread.stopAndJoin(cleanThread);
    }

    // Clears the running partition set-up task reference.
    static BackupTask resetSetupThread() {
        setupThread = null;
        return null;
    }

    // Clears the running cleanup task reference.
    static CleanupTask resetCleanThread() {
        cleanThread = null;
        return null;
    }

    public final LogView getLogView() {
        return this.logView;
    }

    public final void buildMainMenu(ChoiceGroup menu) {
        // Each menu builder clears the group first, so rebuilding the same ChoiceGroup never
        // duplicates rows. This main menu gets eleven rows. Its five sort rows run name, RAM, file
        // size, update time, package, which differs from the order in buildSortMenu and SortOrder.
        menu.clear();
        menu.addItem(null, context.getString(R.string.sort_by));
        menu.addItem(new ImageSource(R.drawable.by_name_menu), context.getString(R.string.sort_by_name));
        menu.addItem(new ImageSource(R.drawable.by_ramsize_menu), context.getString(R.string.sort_by_ramsize));
        menu.addItem(new ImageSource(R.drawable.by_filesize_menu), context.getString(R.string.sort_by_filesize));
        menu.addItem(new ImageSource(R.drawable.by_lastupdatetime_menu), context.getString(R.string.sort_by_lastupdatetime));
        menu.addItem(new ImageSource(R.drawable.package_name), context.getString(R.string.sort_by_package));
        menu.addItem(null, context.getString(R.string.batch_actions));
        menu.addItem(null, context.getString(R.string.action_uninstall));
        menu.addItem(null, context.getString(R.string.action_share));
        menu.addItem(null, context.getString(R.string.action_view_in_store));
        menu.addItem(null, context.getString(R.string.about));
    }

    public final void buildSortMenu(ChoiceGroup menu) {
        menu.clear();
        // Rows follow SortOrder, which SortClickListener indexes by row.
        menu.addItem(null, context.getString(R.string.by_name));
        menu.addItem(null, context.getString(R.string.by_filesize));
        menu.addItem(null, context.getString(R.string.by_package));
        menu.addItem(null, context.getString(R.string.by_lastupdatetime));
        menu.addItem(null, context.getString(R.string.by_ramsize));
    }

    public final void buildSelectMenu(ChoiceGroup menu) {
        menu.clear();
        // Three rows: select all, invert, clear.
        menu.addItem(null, context.getString(R.string.select_all));
        menu.addItem(null, context.getString(R.string.invert_selected));
        menu.addItem(null, context.getString(R.string.clear_list));
    }

    public final void buildAppMenu(ChoiceGroup menu) {
        menu.clear();
        // Seven rows; the first four carry icons and the last three do not.
        menu.addItem(new ImageSource(R.drawable.by_name_menu), context.getString(R.string.move2sdcard));
        menu.addItem(new ImageSource(R.drawable.by_ramsize_menu), context.getString(R.string.move2phone));
        menu.addItem(new ImageSource(R.drawable.by_filesize_menu), context.getString(R.string.link2sd));
        menu.addItem(new ImageSource(R.drawable.by_lastupdatetime_menu), context.getString(R.string.unlinkfromsd));
        menu.addItem(null, context.getString(R.string.mark4nomove));
        menu.addItem(null, context.getString(R.string.view_details));
        menu.addItem(null, context.getString(R.string.about));
    }

    public final boolean clearCache(long size, IPackageDataObserver obs) {
        // Passes the size and observer straight to PackageHelper and returns its result.
        return this.packageHelper.clearCache(size, obs);
    }

    public final boolean isPackageMovable(String packageName) {
        return this.packageHelper.showInStore(packageName);
    }

    public final boolean hasSdCard() {
        return this.packageHelper.hasSdCard();
    }

    public final boolean isOnSdCard(String packageName) {
        return this.packageHelper.launch(packageName);
    }

    public final boolean isLinkedToSd(String packageName) {
        return this.packageHelper.isInstalled(packageName);
    }

    public final boolean forceStopApp(AppInfo info) {
        // getLabel serves as the package name here, as it does in onPackageUpdated and
        // showAppDetails.
        String pkgName = info.getLabel();
        boolean done = this.packageHelper.forceStop(pkgName);
        ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        // Running services are read after the force stop, at most 4096 of them, and each one whose
        // package matches is stopped as well.
        List<ActivityManager.RunningServiceInfo> runningSrvs = am.getRunningServices(4096);
        // A null service list skips the service pass.
        if (runningSrvs != null) {
            for (ActivityManager.RunningServiceInfo runningSrvInfo : runningSrvs) {
                if (TextUtil.equalsText(runningSrvInfo.service.getPackageName(), pkgName)) {
                    this.packageHelper.stopService(runningSrvInfo.service);
                }
            }
        }
        // The result reflects only forceStop; the service stops do not change it.
        return done;
    }

    /**
     * The package changed on the device, so the shared package model reads it again.
     */
    public final void onPackageUpdated(AppInfo info) {
        ((AppManagerApplication) this.context.getApplicationContext()).getAppManager().refreshPackage(info.getLabel());
    }

    public final boolean hasPendingMove() {
        return this.packageHelper.hasPendingMove();
    }

    public final boolean shareText(String text) {
        String title = this.context.getString(R.string.app_name);
        // The app name is passed as both title arguments.
        return this.packageHelper.shareText(title, title, text);
    }

    /**
     * Shares the app as its title and store link; the app name is passed as both title
     * arguments.
     */
    public final boolean shareApp(OwnedAppInfo appInfo) {
        String title = this.context.getString(R.string.app_name);
        return this.packageHelper.shareText(title, title, String.format(this.context.getString(R.string.confirm_uninstall), appInfo.getTitle(), this.packageHelper.getStoreLink(appInfo.getLabel()).toString()));
    }

    /**
     * The app-info-ready flag is cleared before the system's details screen is opened, whether or
     * not it opens.
     */
    public final boolean showAppDetails(AppInfo info) {
        info.clearAppInfoReady();
        return this.packageHelper.showDetails(info.getLabel());
    }

    public final PreferenceMode getInstallLocation() {
        PreferenceMode mode = PreferenceMode.unknown;
        // Without an SD card the mode stays PreferenceMode.unknown and no shell detection runs.
        if (this.packageHelper.hasSdCard()) {
            mode = ShellCommands.detectMode();
        }
        return mode;
    }

    @Override
    public final void release() {
        if (this.logView != null) {
            this.logView.release();
            this.logView = null;
        }
        // The helper is released without a null check. release must therefore run only once, and
        // afterwards no method that uses the helper or context may be called.
        this.packageHelper.release();
        this.packageHelper = null;
        this.context = null;
    }
}
