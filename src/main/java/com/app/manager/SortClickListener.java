/*
 * Applies the order picked in the sort dialog. The row position selects a SortOrder, every page
 * the pager has already created receives the new ordinal, and the choice is saved so onCreate
 * restores it on the next launch.
 */
package com.app.manager;

import android.view.View;
import android.widget.AdapterView;

import com.common.app.SortableListFragment;

final class SortClickListener implements AdapterView.OnItemClickListener {
   final MainActivity activity;

   SortClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // The position must lie inside SortOrder.values(). A row past the enum's end throws
      // ArrayIndexOutOfBoundsException.
      this.activity.sortOrder = SortOrder.values()[position];
      if(this.activity.pagerAdapter != null) {
         for(int page = 0; page < MoveMode.values().length; ++page) {
            // findPage returns null for pages not yet created, and those are skipped.
            SortableListFragment fragment = (SortableListFragment)this.activity.pagerAdapter.findPage(page);
            if(fragment != null) {
               fragment.setSortOrder(this.activity.sortOrder.ordinal());
            }
         }
      }

      this.activity.saveSortOrder(this.activity.sortOrder);
   }
}
