/*
 * List item long-click handler that calls the fragment's refreshAll whatever item was pressed.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

final class RefreshItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final AppListFragment owner;

   RefreshItemLongClickListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      this.owner.refreshAll();
      // Returning false leaves the long click unconsumed, so other handlers such as a context menu
      // can still react.
      return false;
   }
}
