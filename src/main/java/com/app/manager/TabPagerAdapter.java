/*
 * Backs the main ViewPager with one page per MoveMode constant. getCount is the enum size, and a
 * position maps by ordinal both to a tab title and to a list fragment. Only systemUpdateApp,
 * phone2sd, sd2phone and unlinkfromsd have a title and a fragment; any other constant yields null
 * for both.
 */
package com.app.manager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.common.app.BaseFragmentPagerAdapter;

public final class TabPagerAdapter extends BaseFragmentPagerAdapter {

   final MainActivity activity;

   public TabPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
      super(fragmentManager);
      this.activity = activity;
   }

   @Override
   public final int getCount() {
      return MoveMode.values().length;
   }

   @Override
   public final CharSequence getPageTitle(int position) {
      String title = null;
      // Positions past the enum return a null title instead of throwing.
      if(position < MoveMode.values().length) {
         switch(MoveMode.values()[position]) {
         case systemUpdateApp:
            title = this.activity.getString(R.string.tab_system_updates);
            break;
         case phone2sd:
            title = this.activity.getString(R.string.tab_phone2sd);
            break;
         case sd2phone:
            title = this.activity.getString(R.string.tab_sd2phone);
            break;
         case unlinkfromsd:
            title = this.activity.getString(R.string.tab_unlink);
            break;
         default:
            break;
         }
      }

      return title;
   }

   /**
    * Uses the same ordinal mapping as getPageTitle, so a tab's title and its content stay paired.
    * Out-of-range positions and unlisted modes return null.
    */
   @Override
   protected final Fragment createFragment(int position) {
      AppListFragment fragment = null;
      if(position < MoveMode.values().length) {
         switch(MoveMode.values()[position]) {
         case systemUpdateApp:
            fragment = new SystemUpdateActivity();
            break;
         case phone2sd:
            fragment = new Phone2SdActivity();
            break;
         case sd2phone:
            fragment = new Sd2PhoneActivity();
            break;
         case unlinkfromsd:
            fragment = new UnlinkFromSdActivity();
            break;
         default:
            break;
         }
      }

      return fragment;
   }
}
