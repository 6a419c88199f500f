/*
 * Handles the numbered messages MainActivity and its workers send. Codes 1 and 2 end a refresh and
 * reload every page, and 2 also stops the title spinner. Code 3 opens the what's-new screen, 4 and
 * 5 hide or show ads, 6 exits, 15 reports the size freed by a cache clear, and 17 offers a report
 * dialog. Other codes are ignored, and MainActivity.onDestroy purges codes 1 through 17.
 */
package com.app.manager;

import android.content.Intent;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.main.settings.config.AppDefaults;
import com.dalbemex.dialog.DialogUtils;
import com.common.app.AppExit;
import com.common.app.SortableListFragment;
import com.ads.mediation.banner.BannerActivityAdapter;
import com.storage.util.MessageHandler;
import com.storage.util.TextUtil;
import com.a.c.a.appmanager.MarketType;

final class UiHandler extends MessageHandler {
   final MainActivity activity;

   UiHandler(MainActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         this.activity.dismissRefreshDialog();
         this.refreshPages();
         break;
      case 2:
         this.activity.dismissRefreshDialog();
         this.activity.setProgressBarIndeterminateVisibility(false);
         this.refreshPages();
         break;
      case 3:
         Intent intent = new Intent();
         intent.setClass(this.activity, this.activity.getWhatsNewActivityClass());
         this.activity.startActivity(intent);
         break;
      // With the page loader enabled, ads are hidden inside each created page. Otherwise the
      // banner container is emptied.
      case 4:
         if(this.activity.getPageLoader().isEnabled()) {
            if(this.activity.pagerAdapter != null) {
               for(int page = 0; page < MoveMode.values().length; ++page) {
                  SortableListFragment fragment = (SortableListFragment)this.activity.pagerAdapter.findPage(page);
                  if(fragment != null) {
                     fragment.hideAds();
                  }
               }
            }
            break;
         }

         ((RelativeLayout)this.activity.findViewById(R.id.banner_container)).removeAllViews();
         break;
      case 5:
         // With the loader enabled, pages show ads only if canShowAds allows it. Otherwise the
         // banner is rebuilt under the ad-enabled, non-premium test, and the old views are removed
         // first so only one banner stays attached.
         if(this.activity.getPageLoader().isEnabled()) {
            if(this.activity.canShowAds()) {
               if(this.activity.pagerAdapter != null) {
                  for(int page = 0; page < MoveMode.values().length; ++page) {
                     SortableListFragment fragment = (SortableListFragment)this.activity.pagerAdapter.findPage(page);
                     if(fragment != null) {
                        fragment.showAds();
                     }
                  }
               }
            }
            break;
         }

         if(this.activity.isAdEnabled() && !this.activity.isPremium()) {
            BannerActivityAdapter banner = new BannerActivityAdapter(this.activity);
            RelativeLayout layout = (RelativeLayout)this.activity.findViewById(R.id.banner_container);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.removeAllViews();
            layout.addView(banner, params);
         }
         break;
      case 6:
         AppExit.exit(this.activity);
         break;
      case 15:
         this.activity.dismissProgressDialog();
         // arg1 carries the size the cache task reports. TextUtil.formatSize formats it for the
         // toast, after the progress dialog is closed.
         int size = message.arg1;
         String text = String.format(this.activity.getString(R.string.cache_cleared_format), TextUtil.formatSize(size, null));
         Toast.makeText(this.activity, text, Toast.LENGTH_LONG).show();
         break;
      case 17:
         // The report dialog is skipped when the default network is MarketType.Amazon. Otherwise
         // it shows the backup hint with a send-report button handled by ResultDialogListener.
         if(AppDefaults.defaultNetwork != MarketType.Amazon) {
            DialogUtils.showDialog(this.activity, BackupPaths.getHint(this.activity), this.activity.getString(R.string.send_report), null, new ResultDialogListener(this));
         }
         break;
      default:
         break;
      }

   }

   // Asks every loaded page to reload its list.
   private void refreshPages() {
      if(this.activity.pagerAdapter != null) {
         for(int page = 0; page < MoveMode.values().length; ++page) {
            // The cast holds because TabPagerAdapter creates every page as an AppListFragment
            // subclass. Pages not yet created come back null and are skipped.
            AppListFragment fragment = (AppListFragment)this.activity.pagerAdapter.findPage(page);
            if(fragment != null) {
               fragment.refreshAll();
            }
         }
      }
   }
}
