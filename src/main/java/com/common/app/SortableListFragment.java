/*
 * Wraps the support ListFragment so subclasses override simpler hooks: the framework entry points
 * are final and forward to overloads without the Bundle or the ListView. A tap on a row and
 * setSortOrder both reach onListItemClick(int), so stored and tapped sort orders run the same
 * code. The page also controls the activity's banner: hideAds empties the banner container and
 * showAds refills it.
 */
package com.common.app;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ads.mediation.banner.BannerActivityAdapter;
import com.app.manager.R;
import com.common.ui.BaseActivity;

/**
 * List page base: a support ListFragment with simpler hooks for the view, the listeners and the
 * sort order. A stored sort order goes through onListItemClick(int), the same path as a tap in
 * the page's sort list.
 */
public class SortableListFragment extends ListFragment {

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The saved state is dropped here, so subclasses get only the inflater and the container.
      return this.onCreateView(inflater, container);
   }

   /**
    * The page's view; the base gives the standard list.
    */
   public View onCreateView(LayoutInflater inflater, ViewGroup container) {
      // The base passes null as the saved state because this overload has none to give.
      return super.onCreateView(inflater, container, null);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      // The parent runs first, so getListView inside the hook already finds the list.
      super.onViewCreated(view, savedInstanceState);
      this.onViewCreated(savedInstanceState);
   }

   /**
    * Runs once the list exists: sets the page's listeners and forwards list selections to
    * onItemSelected. A subclass that sets its own listeners afterwards replaces them.
    */
   public void onViewCreated(Bundle savedInstanceState) {
      this.setListeners();
      // Only row selection is forwarded, as the row id; clearing the selection does nothing.
      this.getListView().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
         @Override
         public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SortableListFragment.this.onItemSelected(id);
         }

         @Override
         public void onNothingSelected(AdapterView<?> parent) {
         }
      });
   }

   protected void setListeners() {
   }

   public void onItemSelected(long id) {
   }

   public void updateButtonText() {
   }

   @Override
   public void onListItemClick(ListView listView, View view, int position, long id) {
      this.onListItemClick(position);
   }

   /**
    * A tap on row position of the page's sort list.
    */
   public void onListItemClick(int position) {
   }

   public final void setSortOrder(int order) {
      // A stored order is replayed as a tap on the row at that index, so order 2 acts as a tap on
      // row 2.
      this.onListItemClick(order);
   }

   protected final void enableOptionsMenu() {
      this.setHasOptionsMenu(true);
   }

   /**
    * The page has no ad area of its own: this takes the activity's banner out of its container,
    * and leaving the window stops it.
    */
   public void hideAds() {
      ((ViewGroup)this.getActivity().findViewById(R.id.banner_container)).removeAllViews();
   }

   /**
    * Puts a banner back into the activity's empty container while ads may show, as the start
    * does.
    */
   public void showAds() {
      final BaseActivity activity = (BaseActivity)this.getActivity();
      final ViewGroup container = (ViewGroup)activity.findViewById(R.id.banner_container);
      // A child already in the container means a banner is present, so checking the count keeps a
      // second one from being added; premium users and disabled ads get none.
      if(container.getChildCount() == 0 && activity.isAdEnabled() && !activity.isPremium()) {
         container.addView(new BannerActivityAdapter(activity), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      }
   }
}
