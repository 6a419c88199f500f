/*
 * Select-all toggle: when every entry in packageList is already selected the click clears the
 * selection, otherwise it selects all.
 */
package com.app.manager;

import android.view.View;

final class ViewToggleListener implements View.OnClickListener {
   final AppListFragment owner;

   ViewToggleListener(AppListFragment fragment) {
      this.owner = fragment;
   }

   @Override
   public final void onClick(View view) {
      if(this.owner.packageList.allSelected()) {
         this.owner.deselectAll();
      } else {
         this.owner.selectAll();
      }
   }
}
