package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import com.app.base.data.types.PreferenceMode;

final class BatchActionClickListener implements AdapterView.OnItemClickListener {
    final AppListFragment activity;

    private BatchActionClickListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        switch (BatchAction.values()[index]) {
            case BatchMoveToSD:
                AppListFragment.batchMove(this.activity, PreferenceMode.preferExternal);
                return;
            case BatchMoveToPhone:
                AppListFragment.batchMove(this.activity, PreferenceMode.internalOnly);
                return;
            case BatchLink2SD:
                AppListFragment.batchLink(this.activity, PreferenceMode.preferExternal);
                return;
            case BatchUnLinkFromSD:
                AppListFragment.batchLink(this.activity, PreferenceMode.internalOnly);
                return;
            case BatchUninstall:
                AppListFragment.batchUninstall(this.activity);
                return;
            case BatchShare:
                AppListFragment.batchShare(this.activity);
                return;
            default:
                return;
        }
    }

    /**
     * The byte parameter only makes this constructor distinct from the private one; its value is
     * ignored.
     */
    BatchActionClickListener(AppListFragment activity, byte b) {
        this(activity);
    }
}
