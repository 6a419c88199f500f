/*
 * List item click handler that ignores which item was tapped and calls the fragment's refreshAll.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

final class RefreshItemClickListener implements AdapterView.OnItemClickListener {
   final AppListFragment owner;

   RefreshItemClickListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      this.owner.refreshAll();
   }
}
