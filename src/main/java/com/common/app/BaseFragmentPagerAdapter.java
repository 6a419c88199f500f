/*
 * Tracks the fragment at each pager position in a SparseArray that instantiateItem fills and
 * destroyItem clears, so findPage also finds fragments the fragment manager restored without
 * calling getItem.
 */
package com.common.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pager adapter that remembers the fragment shown at each position, also one the fragment
 * manager restored instead of asking createFragment.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
   private final SparseArray<Fragment> pages = new SparseArray<Fragment>();

   public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
   }

   protected abstract Fragment createFragment(int position);

   @Override
   public final Fragment getItem(int position) {
      // getItem is final, so subclasses supply pages only through createFragment.
      return this.createFragment(position);
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      // The parent returns the fragment the manager already holds for this position when there is
      // one, so recording here rather than in getItem covers both new and restored pages.
      Object page = super.instantiateItem(container, position);
      this.pages.put(position, (Fragment)page);
      return page;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      this.pages.remove(position);
      super.destroyItem(container, position, object);
   }

   /**
    * The page at position, or null while it is not created.
    */
   public final Fragment findPage(int position) {
      return this.pages.get(position);
   }
}
