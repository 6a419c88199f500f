/*
 * Applies a sort chosen from the sort menu. It records the fragment-level order, sets the sorter
 * to the matching policy order and refreshes the adapter.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import com.app.policy.AppSorter;

final class SortOrderClickListener implements AdapterView.OnItemClickListener {
    final AppListFragment activity;

    SortOrderClickListener(AppListFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        AppSorter sorter = this.activity.packageList.getActionHelper();
        // Rows map by position onto SortOrder, so the sort menu must list its rows in this enum's
        // order; an index past the last constant throws.
        switch (SortOrder.values()[index]) {
            case SortByNameAsc:
                this.activity.sortOrder = SortOrder.SortByNameAsc;
                // The sorter receives the policy enum's ordinal, so reordering
                // com.app.policy.SortOrder changes the value sent.
                sorter.setValue(com.app.policy.SortOrder.ByNameAsc.ordinal());
                break;
            case SortByFileSizeDsc:
                this.activity.sortOrder = SortOrder.SortByFileSizeDsc;
                sorter.setValue(com.app.policy.SortOrder.ByFileSizeDsc.ordinal());
                break;
            case SortByPackageNameAsc:
                this.activity.sortOrder = SortOrder.SortByPackageNameAsc;
                sorter.setValue(com.app.policy.SortOrder.ByPackageNameAsc.ordinal());
                break;
            case SortByLastUpdateTimeDsc:
                this.activity.sortOrder = SortOrder.SortByLastUpdateTimeDsc;
                sorter.setValue(com.app.policy.SortOrder.ByLastUpdateTimeDsc.ordinal());
                break;
            case SortByRAMSize:
                this.activity.sortOrder = SortOrder.SortByRAMSize;
                // The RAM row maps to the policy enum's descending RAM order.
                sorter.setValue(com.app.policy.SortOrder.ByRAMSizeDsc.ordinal());
                break;
            default:
                break;
        }
        // The adapter is refreshed for every row, including the default branch.
        this.activity.refreshAdapter();
    }
}
