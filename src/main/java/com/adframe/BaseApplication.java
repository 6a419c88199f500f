/*
 * Application subclass that lazily creates one AdSdk and one ThumbnailView and hands them to the
 * rest of the app. It is also the startup prompt, asking a BaseActivity's page loader to show the
 * prompt to non-premium users. Page listener registration is forwarded to the AdSdk's cache. The
 * getters are synchronized, so concurrent first calls still share one instance.
 */
package com.adframe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.app.LaunchTracker;
import com.common.app.StartupPrompt;
import com.common.ui.AppListenerHost;
import com.common.ui.BaseActivity;
import com.dralafen.api.pages.PageCallback;
import com.media.image.ThumbnailView;

/**
 * Application base: owns the ad framework and the package model's configuration, hosts the
 * listeners of the pages (through the ad framework's page loader) and starts the main screen.
 */
public abstract class BaseApplication extends Application implements AppListenerHost, StartupPrompt {
   private AdSdk adSdk = null;
   private ThumbnailView config = null;

   /**
    * The activity class that startApp opens.
    */
   protected abstract Class getMainClass();

   /**
    * Created on first use, so subclasses can configure it in onCreate after super.onCreate.
    */
   public final synchronized AdSdk getAdSdk() {
      // Every caller, including getLaunchTracker and the listener methods, gets this same AdSdk.
      if(this.adSdk == null) {
         this.adSdk = new AdSdk(this);
      }

      return this.adSdk;
   }

   /**
    * The configuration handed to the package model.
    */
   public final synchronized ThumbnailView getConfig() {
      if(this.config == null) {
         this.config = new ThumbnailView();
      }

      return this.config;
   }

   /**
    * Donations are offered by this application; the menu still hides them for premium users.
    */
   public boolean isDonationEnabled() {
      return true;
   }

   /**
    * The ad framework runs its launch trigger (the update check) when the main screen starts.
    */
   public LaunchTracker getLaunchTracker() {
      return getAdSdk();
   }

   /**
    * At start, the unpaid app offers its purchase prompt (the setting can turn it off).
    */
   public StartupPrompt getStartupPrompt() {
      return this;
   }

   public boolean shouldShow(Activity activity) {
      // Activities that are not a BaseActivity never get the prompt. A subclass can turn it off
      // everywhere by overriding isDonationEnabled.
      return this.isDonationEnabled() && activity instanceof BaseActivity && !((BaseActivity)activity).isPremium();
   }

   /**
    * Casts without checking, so it must only be called for an activity for which shouldShow
    * returned true.
    */
   public void show(Activity activity) {
      ((BaseActivity)activity).getPageLoader().showPrompt(activity);
   }

   /**
    * Opens mainClass in a new task with the bundle as its extras. The three configuration values
    * stay opaque and are not read here.
    */
   public final void startApp(Context context, Class mainClass, Bundle bundle, String venus, String apv, String vd) {
      Intent intent = new Intent(context, mainClass);
      // NEW_TASK is required because context may be the application or another non-activity
      // context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // With a null bundle the activity starts without extras.
      if(bundle != null) {
         intent.putExtras(bundle);
      }

      context.startActivity(intent);
   }

   @Override
   public void addListener(PageCallback listener) {
      // Goes through getAdSdk, so adding a listener creates the AdSdk if it does not exist yet.
      this.getAdSdk().getCacheController().getCache().addListener(listener);
   }

   @Override
   public void removeListener(PageCallback listener) {
      this.getAdSdk().getCacheController().getCache().removeListener(listener);
   }
}
