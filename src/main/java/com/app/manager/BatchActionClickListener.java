/*
 * Turns a tapped row of the batch menu into the matching fragment call, choosing the row's
 * BatchAction by its position.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import com.app.base.data.types.PreferenceMode;

final class BatchActionClickListener implements AdapterView.OnItemClickListener {
    final AppListFragment activity;

    BatchActionClickListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        // Rows must stay in BatchAction order. An index past the last constant throws
        // ArrayIndexOutOfBoundsException, and Abort reaches the default branch, which does
        // nothing.
        switch (BatchAction.values()[index]) {
            case BatchMoveToSD:
                this.activity.confirmBatchMove(PreferenceMode.preferExternal);
                return;
            case BatchMoveToPhone:
                this.activity.confirmBatchMove(PreferenceMode.internalOnly);
                return;
            case BatchLink2SD:
                // Link and unlink pass no single app (null) and differ only in the PreferenceMode.
                this.activity.moveApp(null, PreferenceMode.preferExternal);
                return;
            case BatchUnLinkFromSD:
                this.activity.moveApp(null, PreferenceMode.internalOnly);
                return;
            case BatchUninstall:
                this.activity.confirmBatchAction();
                return;
            case BatchShare:
                this.activity.shareSelectedApps();
                return;
            default:
                return;
        }
    }
}
