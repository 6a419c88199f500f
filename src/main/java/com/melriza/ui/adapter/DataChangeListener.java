/*
 * Run by the adapter's deferred notifier to refresh the list after a display flag changes.
 */
package com.melriza.ui.adapter;

import com.app.base.lifecycle.Startable;

final class DataChangeListener implements Startable {

	final AppListAdapter adapter;
	DataChangeListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void start() {
		adapter.notifyDataSetChanged();
	}
	
}
