/*
 * Copies each checkbox toggle into the row item's selected state, then tells the adapter's
 * callback.
 */
package com.melriza.ui.adapter;

import android.widget.CompoundButton;

import com.app.core.android.common.ui.LogControl;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	final AppListAdapter adapter;
	CheckChangeListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final synchronized void onCheckedChanged(CompoundButton checkBox, boolean isCheck) {
	    LogControl logControl = adapter.getHolder(checkBox, LogControl.class);
        // Skips changes bindView makes while updating is true, so restoring a recycled row does
        // not change any item's selection.
        if(!adapter.updating && logControl != null) {
            logControl.setSelected(isCheck);
            if (adapter.callback != null) {
                adapter.callback.notifyChanged();
            }
        }
	}
	
}
