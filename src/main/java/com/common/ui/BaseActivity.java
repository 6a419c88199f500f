/*
 * Every screen registers itself in a static list in onCreate and leaves it in onDestroy, which
 * lets closeAll reach all open screens. Paid and trial state are read on every call from the ad
 * SDK's CacheController, reached through the Application, which must be a BaseApplication. The
 * mailer is made lazily, shared by the session, the feedback provider and the prompt, and dropped
 * by release in onDestroy.
 */
package com.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.adframe.BaseApplication;
import com.app.core.base.Releasable;
import com.common.app.FeedbackProvider;
import com.common.support.ReportSender;
import com.common.support.TaskState;
import com.common.ui.payment.PageLoader;
import com.dralafen.pages.CacheController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: the window set-up hook, the paid state read from the ad framework's
 * pages, the session with its mailer, and closing every open screen at once. The activity's
 * access state (TaskState) is active with full access and pending with trial access.
 */
public class BaseActivity extends FragmentActivity implements DialogHost, TaskState, Releasable {
   /**
    * Every access to this list holds the list's own lock.
    */
   private static final List<BaseActivity> openActivities = new ArrayList<BaseActivity>();
   private final ActivitySession session = new ActivitySession();
   private ReportSender reportSender = null;

   /**
    * Asks every open screen to exit, the given one included.
    */
   public static void closeAll(Activity activity) {
      List<BaseActivity> activities;
      synchronized(openActivities) {
         // The loop walks a copy taken under the lock, so the list may change, for example through
         // onDestroy, while screens are told to exit.
         activities = new ArrayList<BaseActivity>(openActivities);
      }

      for(BaseActivity open : activities) {
         open.scheduleExit();
      }

      // A screen of another type is not in the list, so it is finished here directly.
      if(!(activity instanceof BaseActivity)) {
         activity.finish();
      }
   }

   /**
    * Runs before the content exists, so window features can still be requested.
    */
   protected void configureWindow() {
      this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
   }

   /**
    * The licence screen; none unless the screen names one (the main screen names its donate
    * screen).
    */
   protected Class getDonateActivityClass() {
      return null;
   }

   /**
    * Opens the licence screen, as the main screen's donate item does.
    */
   public final void openDonateActivity() {
      final Class target = this.getDonateActivityClass();
      if(target != null) {
         this.startActivity(new Intent(this, target));
      }
   }

   /**
    * How this screen leaves when all screens close; the base finishes at once.
    */
   protected void scheduleExit() {
      this.finish();
   }

   @Override
   public void release() {
      this.reportSender = null;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // Called ahead of super.onCreate, so the window request comes before any content is set.
      this.configureWindow();
      super.onCreate(savedInstanceState);
      synchronized(openActivities) {
         openActivities.add(this);
      }
   }

   @Override
   protected void onDestroy() {
      synchronized(openActivities) {
         openActivities.remove(this);
      }

      // Drops the mailer; a later getReportSender call builds a new one.
      this.release();
      super.onDestroy();
   }

   private CacheController getCacheController() {
      // The cast throws ClassCastException unless the Application is a BaseApplication.
      return ((BaseApplication)this.getApplication()).getAdSdk().getCacheController();
   }

   /**
    * The ad framework's pages: payment sources, licence-file check and the paid state.
    */
   public PageLoader getPageLoader() {
      return this.getCacheController().getCache();
   }

   public final ActivitySession getSession() {
      return this.session;
   }

   /**
    * Paid once any payment page has succeeded.
    */
   public boolean isPremium() {
      return this.getCacheController().isPaid();
   }

   public boolean hasFullAccess() {
      return this.isPremium();
   }

   /**
    * Credits earned on the offer pages give trial access.
    */
   public boolean hasTrialAccess() {
      // Example: an unpaid user with a page count of 3 has trial access; once paid, trial access
      // is false whatever the count.
      return !this.isPremium() && this.getPageLoader().getCount() > 0;
   }

   public boolean isAdEnabled() {
      return !this.isPremium();
   }

   /**
    * Ads are shown only while the screen is not stopped.
    */
   public boolean canShowAds() {
      // Both checks run on every call, so a stop or a purchase takes effect at the next check.
      return this.isAdEnabled() && !this.session.isStopped();
   }

   @Override
   public final boolean isActive() {
      return this.hasFullAccess();
   }

   @Override
   public final boolean isPending() {
      return this.hasTrialAccess();
   }

   public final ReportSender getReportSender() {
      // Created on first use and kept until release, so all callers share one instance.
      if(this.reportSender == null) {
         this.reportSender = new ReportSender();
      }

      return this.reportSender;
   }

   public final FeedbackProvider getFeedbackProvider() {
      return this.getReportSender();
   }

   @Override
   public AdPrompt getPrompt() {
      return this.getReportSender();
   }

   /**
    * Follows onStart/onStop of its screen and holds the mailer.
    */
   public final class ActivitySession {
      /**
       * Starts as false, and only setStopped changes it.
       */
      private boolean stopped = false;

      public final void setStopped(boolean stopped) {
         this.stopped = stopped;
      }

      public final boolean isStopped() {
         return this.stopped;
      }

      public final ReportSender getMailer() {
         // As an inner class, the session returns the enclosing screen's shared mailer.
         return BaseActivity.this.getReportSender();
      }
   }
}
