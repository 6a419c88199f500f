/*
 * View click handler that makes the fragment reload everything through refreshAll.
 */
package com.app.manager;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
   final AppListFragment owner;

   RefreshClickListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.owner.refreshAll();
   }
}
