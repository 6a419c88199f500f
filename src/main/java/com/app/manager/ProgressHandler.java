/*
 * Turns numbered messages from the fragment's background work into progress-dialog updates, log
 * messages, dialogs and list refreshes. Progress codes 8, 11, 16 and 20 touch the dialog only
 * while it is showing. Result codes dismiss it, report through the callback's LogView and mostly
 * refresh the list. Result codes share one scheme: arg1 is the item count, arg2 is the success
 * flag for one item or the count otherwise, and obj is the single item's title.
 */
package com.app.manager;

import android.os.Message;
import android.widget.Toast;

import com.app.policy.PackageUsageStats;
import com.dalbemex.dialog.DialogUtils;
import com.storage.util.MessageHandler;
import com.storage.util.TextUtil;

final class ProgressHandler extends MessageHandler {
    final AppListFragment activity;

    ProgressHandler(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // showDetails starts true and a case that reads it may clear it; codes 20 and 21 use it as
        // the to-external flag.
        boolean showDetails = true;
        boolean toExternal;
        int value;
        PackageUsageStats statItem;
        boolean success;
        String title;
        switch (msg.what) {
            // PeriodicRefreshTask sends this code just before it refreshes the package list.
            case 7:
                this.activity.refreshAll();
                return;
            case 8:
                // Cleanup progress: arg1 sets the bar, and a non-null item names the app being
                // cleaned.
                if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
                    this.activity.progressDialog.setProgress(msg.arg1);
                    statItem = (PackageUsageStats) msg.obj;
                    if (statItem != null) {
                        this.activity.progressDialog.setMessage(String.format(this.activity.getString(R.string.cleaning), statItem.getTitle()));
                        return;
                    }
                    return;
                }
                return;
            case 9:
                this.activity.dismissProgress();
                value = msg.arg1;
                success = msg.arg2 == 1;
                // For one item, arg2 == 1 with a title picks the clean_fail_with text and anything
                // else the plain clean_fail text. For other counts, arg2 fills
                // clean_fail_with_count.
                if (value == 1) {
                    title = (String) msg.obj;
                    if (!success || title == null) {
                        this.activity.callback.getLogView().showMessage(this.activity.getString(R.string.clean_fail));
                    } else {
                        this.activity.callback.getLogView().showMessage(String.format(this.activity.getString(R.string.clean_fail_with), title));
                    }
                } else {
                    this.activity.callback.getLogView().showMessage(String.format(this.activity.getString(R.string.clean_fail_with_count), msg.arg2));
                }
                this.activity.refreshAll();
                return;
            // AppDeleteTask sends 10 when it stops at a failed or cancelled uninstall; the rest go
            // to the system's uninstall screen.
            case 10:
                this.activity.dismissProgress();
                this.activity.callback.getLogView().appendResourceMessage(R.string.abort);
                this.activity.refreshAll();
                return;
            case 11:
                // Same as code 8, with the moving text.
                if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
                    this.activity.progressDialog.setProgress(msg.arg1);
                    statItem = (PackageUsageStats) msg.obj;
                    if (statItem != null) {
                        this.activity.progressDialog.setMessage(String.format(this.activity.getString(R.string.moving), statItem.getTitle()));
                        return;
                    }
                    return;
                }
                return;
            case 12:
                this.activity.dismissProgress();
                value = msg.arg1;
                success = msg.arg2 == 1;
                // Same scheme as code 9, with the move texts.
                if (value == 1) {
                    title = (String) msg.obj;
                    if (!success || title == null) {
                        this.activity.callback.getLogView().showMessage(this.activity.getString(R.string.move_fail));
                    } else {
                        this.activity.callback.getLogView().showMessage(String.format(this.activity.getString(R.string.move_fail_with), title));
                    }
                } else {
                    this.activity.callback.getLogView().showMessage(String.format(this.activity.getString(R.string.move_fail_with_count), msg.arg2));
                }
                this.activity.refreshAll();
                return;
            // Abort with a wait notice; the list is not refreshed here.
            case 13:
                this.activity.dismissProgress();
                this.activity.callback.getLogView().appendResourceMessage(R.string.abort_wait);
                return;
            // Abort that also refreshes the list.
            case 14:
                this.activity.dismissProgress();
                this.activity.callback.getLogView().appendResourceMessage(R.string.abort);
                this.activity.refreshAll();
                return;
            case 15:
                this.activity.dismissProgress();
                // The restart notice has only an OK button and no listener.
                DialogUtils.showDialog(this.activity.getActivity(), this.activity.getString(R.string.restart_required), this.activity.getString(R.string.ok), null, null);
                this.activity.refreshAll();
                return;
            case 16:
                // Here obj is already the message text; empty or null text leaves the old message
                // in place.
                if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
                    this.activity.progressDialog.setProgress(msg.arg1);
                    title = (String) msg.obj;
                    if (!TextUtil.isEmpty(title)) {
                        this.activity.progressDialog.setMessage(title);
                        return;
                    }
                    return;
                }
                return;
            case 17:
                this.activity.dismissProgress();
                value = msg.arg1;
                success = msg.arg2 == 1;
                // Same scheme as code 9, except that titled and counted results go through
                // appendMessageAt with Toast.LENGTH_LONG.
                if (value == 1) {
                    title = (String) msg.obj;
                    if (!success || title == null) {
                        this.activity.callback.getLogView().showMessage(this.activity.getString(R.string.optimize_fail));
                    } else {
                        this.activity.callback.getLogView().appendMessageAt(String.format(this.activity.getString(R.string.optimize_fail_with), title), Toast.LENGTH_LONG);
                    }
                } else {
                    this.activity.callback.getLogView().appendMessageAt(String.format(this.activity.getString(R.string.optimize_fail_with_count), msg.arg2), Toast.LENGTH_LONG);
                }
                this.activity.refreshAll();
                return;
            // Optimisation failure, without a refresh.
            case 18:
                this.activity.dismissProgress();
                this.activity.callback.getLogView().appendResourceMessage(R.string.optimize_fail);
                return;
            case 19:
                // Dismisses the static AppOperations dialog rather than the fragment's own
                // progress dialog.
                AppOperations.dismissProgress();
                // arg1 == 1 asks whether to restart, with Yes going to ConfirmClickListener; any
                // other value shows a notice whose OK goes to RestartNoticeListener.
                if (msg.arg1 != 1) {
                    showDetails = false;
                }
                if (showDetails) {
                    DialogUtils.showDialog(this.activity.getActivity(), this.activity.getString(R.string.move_success_with_count_restart), this.activity.getString(R.string.onKeyYes), this.activity.getString(R.string.onKeyNo), new ConfirmClickListener(this));
                    return;
                } else {
                    DialogUtils.showDialog(this.activity.getActivity(), this.activity.getString(R.string.move_fail_with_restart), this.activity.getString(R.string.ok), null, new RestartNoticeListener(this));
                    return;
                }
            case 20:
                if (DialogUtils.isDialogShowing(this.activity.progressDialog)) {
                    // Bit 16 marks a move to external storage, the low 16 bits carry the progress.
                    if ((65536 & msg.arg1) <= 0) {
                        showDetails = false;
                    }
                    toExternal = showDetails;
                    // Example: MoveTask sending its third entry (pos 2) to SD gives arg1 = 65536 |
                    // 2 = 65538, so the bar shows 2 and the moving2sd text is used.
                    value = msg.arg1 & 0xffff;
                    this.activity.progressDialog.setProgress(value);
                    statItem = (PackageUsageStats) msg.obj;
                    if (statItem != null) {
                        this.activity.progressDialog.setMessage(String.format(this.activity.getString(toExternal ? R.string.moving2sd : R.string.moving2phone), statItem.getTitle()));
                        return;
                    }
                    return;
                }
                return;
            case 21:
                this.activity.dismissProgress();
                // Same bit split as code 20; arg2 is MoveTask's success count.
                if ((65536 & msg.arg1) <= 0) {
                    showDetails = false;
                }
                toExternal = showDetails;
                value = msg.arg1 & 0xffff;
                success = msg.arg2 == 1;
                // Example: one app moved to SD arrives as arg1 = 65537, arg2 = 1 and its title,
                // giving move_success_with. Three apps to the phone with two done arrive as arg1 =
                // 3, arg2 = 2 and give move2phone_success_with_count filled with 2. For a single
                // app, arg2 == 0 gives msg_policy_set_fail.
                if (value == 1) {
                    title = (String) msg.obj;
                    if (!success) {
                        this.activity.callback.getLogView().showMessage(this.activity.getString(R.string.msg_policy_set_fail));
                    } else if (title == null) {
                        this.activity.callback.getLogView().showMessage(this.activity.getString(toExternal ? R.string.move_success : R.string.move2phone_success));
                    } else {
                        this.activity.callback.getLogView().showMessage(String.format(this.activity.getString(toExternal ? R.string.move_success_with : R.string.move2phone_success_with), title));
                    }
                } else {
                    this.activity.callback.getLogView().showMessage(String.format(this.activity.getString(toExternal ? R.string.move_success_with_count : R.string.move2phone_success_with_count), msg.arg2));
                }
                this.activity.refreshAll();
                return;
            // Unknown codes are ignored.
            default:
        }
    }
}
