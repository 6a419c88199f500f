/*
 * Subclasses supply only matches, and accept does the selection test and the result collection for
 * all of them. The usual order is: hand in a list, test the items, then hand in null or call
 * release to stop collecting. The location and the result list are instance state that every later
 * accept call reads, so one filter serves one run at a time.
 */
package com.app.manager;

import com.a.c.a.controller.Filter;
import com.app.base.data.types.PreferenceMode;
import com.app.core.base.Releasable;
import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.AppInfo;

/**
 * Picks the selected apps that an action can be applied to toward the filter's location. Each app
 * it accepts is also added, with that location, to the result list when one is set. Handing
 * accept a result list (or null) sets (or clears) the result list instead of testing an item.
 */
abstract class AppEntryFilter implements Filter, Releasable {
   private PreferenceMode location;
   private AppEntryList resultList = null;

   AppEntryFilter(PreferenceMode location) {
      this.location = location;
   }

   /**
    * Whether app, which is selected, can go toward location.
    */
   abstract boolean matches(AppInfo app, PreferenceMode location);

   public final void setLocation(PreferenceMode location) {
      this.location = location;
   }

   public final void setResultList(AppEntryList list) {
      this.resultList = list;
   }

   @Override
   public final boolean accept(Object item) {
      // Control items share the accept channel with apps: null clears the list and a list becomes
      // the new one. Both return false, so they never count as accepted.
      if(item == null || item instanceof AppEntryList) {
         this.resultList = (AppEntryList)item;
         return false;
      }

      // Any other item must be an AppInfo; any other type fails with ClassCastException.
      AppInfo app = (AppInfo)item;
      // Short-circuiting means matches runs only for selected apps, so subclasses need not test
      // selection.
      boolean accepted = app.isSelected() && this.matches(app, this.location);
      if(accepted && this.resultList != null) {
         // Each entry takes the location current at accept time, so setLocation affects only later
         // items.
         this.resultList.add(new AppEntry(app, this.location));
      }

      return accepted;
   }

   @Override
   public final void release() {
      this.resultList = null;
   }
}
