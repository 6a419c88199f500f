/*
 * Main screen that shows one list page per MoveMode in a ViewPager, opens on the phone2sd page and
 * restores the saved sort order. It builds an options menu whose item ids are MenuAction ordinals
 * plus one. Long work runs on three ControlledThread tasks (move check, cache clear, link clean),
 * and each is started only after its previous run has stopped. Results come back as numbered
 * messages to the UiHandler held in handler, which closes the progress dialogs opened here.
 * onCreate creates operations, handler, the pager and the choice groups, so the menu, resume and
 * teardown paths all assume it has run.
 */
package com.app.manager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.app.policy.AppPolicyManager;
import com.app.core.android.common.ui.AboutDialog;
import com.app.core.android.common.ui.HelpActivity;
import com.app.core.android.common.ui.WhatsNewActivity;
import com.app.license.LicenseActivity;
import com.app.base.data.types.PreferenceMode;
import com.dalbemex.dialog.DialogUtils;
import com.dalbemex.dialog.ChoiceGroup;
import com.dalbemex.dialog.ListDialogBuilder;
import com.common.ui.BaseActivity;
import com.adframe.BaseApplication;
import com.common.app.FeedbackProvider;
import com.common.app.LaunchTracker;
import com.common.app.StartupPrompt;
import com.ads.mediation.banner.BannerActivityAdapter;
import com.ads.mediation.network.AdServiceFacade;
import com.storage.util.MessageHandler;
import com.storage.util.TextUtil;
import com.storage.util.VersionTracker;
import com.a.c.a.thread.ControlledThread;
import com.app.core.engine.files.LibraryExtractor;
import com.app.core.engine.files.LibraryLoader;

public class MainActivity extends BaseActivity {
   // Encoded preference key under which the chosen sort order is stored.
   private static final byte[] ENCODED_PREF_KEY = new byte[]{(byte)99, (byte)50, (byte)57, (byte)121, (byte)100, (byte)72, (byte)82, (byte)53, (byte)99, (byte)71, (byte)85, (byte)61, (byte)10};
   /**
    * Created in onCreate. SortClickListener and UiHandler test it for null before they look up
    * pages through findPage.
    */
   TabPagerAdapter pagerAdapter = null;
   private ViewPager viewPager = null;
   /**
    * Shared by the clear-cache and clean-link-files items. UiHandler message 15 dismisses it, and
    * so does onDestroy.
    */
   private ProgressDialog progressDialog = null;
   /**
    * Indeterminate dialog opened by the refresh menu item. UiHandler messages 1 and 2, onStart and
    * startRefresh (when a check is already running) close it.
    */
   private ProgressDialog refreshDialog = null;
   /**
    * Built once in onCreate by operations.buildSelectMenu, reused by every install-location
    * dialog, and cleared in release.
    */
   private ChoiceGroup installLocationChoices = null;
   /**
    * Built once in onCreate by operations.buildSortMenu, reused by every sort dialog, and cleared
    * in release.
    */
   private ChoiceGroup sortChoices = null;
   /**
    * Taken from the application in onCreate. The refresh menu item calls invalidate on it before
    * starting a new check.
    */
   AppPolicyManager policyManager = null;
   /**
    * The UiHandler created in onCreate. Delayed exits, what's-new requests and exit commands all
    * go through it, and onDestroy purges codes 1 through 17 from it.
    */
   MessageHandler handler = null;
   /**
    * Created in onCreate before super.onCreate, and released and set to null in release. It
    * answers the SD-card, link and install-location queries.
    */
   AppOperations operations = null;
   /**
    * Public so that SortClickListener can assign it directly. It is persisted as its ordinal by
    * saveSortOrder.
    */
   public SortOrder sortOrder;
   /**
    * Stays unknown until onCreate finds an SD card and reads the current location, or until the
    * user picks one in the install-location dialog.
    */
   PreferenceMode installLocation;
   /**
    * Added to the page loader in onCreate and removed in onDestroy, where the field is set to
    * null.
    */
   private ActiveStateSwitch progressCallback;
   /**
    * Replaced with a new task only when ControlledThread.isStopped reports the old one stopped, so
    * at most one move check runs at a time. onDestroy stops and joins it.
    */
   private MoveCheckTask moveCheckTask;
   /**
    * Same single-run rule as moveCheckTask. The clear-cache menu item starts it.
    */
   private CacheClearTask cacheClearTask;
   /**
    * Started by the clean-link-files item under the same single-run rule, and stopped and joined
    * in onDestroy.
    */
   private NoopTask linkCleanTask;

   public MainActivity() {
      this.sortOrder = SortOrder.SortByNameAsc;
      this.installLocation = PreferenceMode.unknown;
      this.progressCallback = null;
      this.moveCheckTask = null;
      this.cacheClearTask = null;
      this.linkCleanTask = null;
   }

   /**
    * Stores the order by ordinal, so reordering the SortOrder constants changes what a saved value
    * means. commit writes synchronously. The key is rebuilt from ENCODED_PREF_KEY on each call
    * with the same helper onCreate uses, so saving and loading agree.
    */
   void saveSortOrder(SortOrder order) {
      String prefKey = TextUtil.bytesToText(ENCODED_PREF_KEY);
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
      editor.putInt(prefKey, order.ordinal());
      editor.commit();
   }

   /**
    * Dismisses and forgets the refresh dialog only while DialogUtils reports it showing. Callers
    * include UiHandler messages 1 and 2, onStart, onDestroy and startRefresh.
    */
   final void dismissRefreshDialog() {
      if(DialogUtils.isDialogShowing(this.refreshDialog)) {
         this.refreshDialog.dismiss();
         this.refreshDialog = null;
      }

   }

   /**
    * Same pattern for the shared progress dialog. It is called twice in onDestroy, by the cache
    * and link-clean branches when a task is still running, and by UiHandler message 15.
    */
   final void dismissProgressDialog() {
      if(DialogUtils.isDialogShowing(this.progressDialog)) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

   }

   /**
    * Needs onCreate to have run, since it clears both choice groups and calls release on
    * operations. operations and policyManager are set to null before the base class releases.
    */
   @Override
   public final void release() {
      this.installLocationChoices.clear();
      this.sortChoices.clear();
      this.operations.release();
      this.operations = null;
      this.policyManager = null;
      super.release();
   }

   /**
    * These four hooks pick the activity classes opened by the donate, what's-new, help and
    * settings paths. An override redirects that single path.
    */
   protected Class getDonateActivityClass() {
      return LicenseActivity.class;
   }

   protected Class getWhatsNewActivityClass() {
      return WhatsNewActivity.class;
   }

   protected Class getHelpActivityClass() {
      return HelpActivity.class;
   }

   protected Class getSettingsActivityClass() {
      return SettingsActivity.class;
   }

   @Override
   protected final void scheduleExit() {
      // ExitRunnable posts command 6 after 5000 ms, so the app exits five seconds after
      // scheduleExit is called.
      this.handler.postDelayed(new ExitRunnable(this), 5000L);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // policyManager and operations are assigned before super.onCreate, so they already exist
      // when the base class's onCreate runs.
      this.policyManager = ((AppManagerApplication)this.getApplicationContext()).getAppManager();
      this.operations = new AppOperations(this);
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.main);
      this.sortChoices = new ChoiceGroup();
      // The choice groups are filled here and only enabled or made visible later, when each dialog
      // is opened.
      this.operations.buildSortMenu(this.sortChoices);
      this.installLocationChoices = new ChoiceGroup();
      this.operations.buildSelectMenu(this.installLocationChoices);
      this.pagerAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager());
      this.viewPager = (ViewPager)this.findViewById(R.id.pager);
      this.viewPager.setAdapter(this.pagerAdapter);
      // A limit of values().length - 1 keeps every other page alive offscreen. With four modes,
      // for example, the limit is 3, so all pages stay created and findPage can reach them.
      this.viewPager.setOffscreenPageLimit(MoveMode.values().length - 1);
      // handler exists only from this point, so the message-3 post further down must stay after
      // it.
      this.handler = new UiHandler(this);
      // The library is rebuilt from four raw resource parts and tracked under the
      // fileexplorer_version key. A non-empty path goes to LibraryLoader. An empty one leaves
      // LibraryLoader's path unset and only shows a toast.
      String libraryPath = LibraryExtractor.extractLibrary(this, "fileexplorer", new int[]{R.raw.fileexplorer_part0, R.raw.fileexplorer_part1, R.raw.fileexplorer_part2, R.raw.fileexplorer_part3}, LibraryExtractor.extractVersion, "fileexplorer_version");
      if(!TextUtil.isEmpty(libraryPath)) {
         LibraryLoader.setPath(libraryPath);
      } else {
         Toast.makeText(this, "Shell command not found!", Toast.LENGTH_LONG).show();
      }

      boolean showBanner;
      // Ads must be enabled and the user not premium. UiHandler message 5 applies the same test
      // when it rebuilds the banner.
      if(this.isAdEnabled() && !this.isPremium()) {
         showBanner = true;
      } else {
         showBanner = false;
      }

      if(showBanner) {
         BannerActivityAdapter banner = new BannerActivityAdapter(this);
         ((RelativeLayout)this.findViewById(R.id.banner_container)).addView(banner, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
      }

      String prefKey = TextUtil.bytesToText(ENCODED_PREF_KEY);
      // A missing key reads as 0, the first SortOrder. Any stored value below 0 or at or above
      // SortOrder.values().length, for example -1, falls back to SortByNameAsc instead of
      // throwing.
      int storedOrder = PreferenceManager.getDefaultSharedPreferences(this).getInt(prefKey, 0);
      SortOrder defaultOrder = SortOrder.SortByNameAsc;
      this.sortOrder = storedOrder >= 0 && storedOrder < SortOrder.values().length ? SortOrder.values()[storedOrder] : defaultOrder;
      // Launching with the boolean extra "app2sd" sets newest-updated-first and persists it when
      // no order was saved yet, so a chosen order is kept across restarts.
      boolean fromApp2Sd = false;
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         fromApp2Sd = extras.getBoolean("app2sd", false);
      }

      if(fromApp2Sd && !PreferenceManager.getDefaultSharedPreferences(this).contains(prefKey)) {
         this.sortOrder = SortOrder.SortByLastUpdateTimeDsc;
         this.saveSortOrder(this.sortOrder);
      }

      // Opens on the phone2sd tab rather than on position 0.
      this.viewPager.setCurrentItem(MoveMode.phone2sd.ordinal());
      this.progressCallback = new ActiveStateSwitch(this);
      this.getPageLoader().addCallback(this.progressCallback);
      String packageName = this.getPackageName();
      // On the first launch of a version, message 3 asks UiHandler to open the what's-new screen,
      // with the count of seen versions in arg1. The version is then marked seen, so this happens
      // once per version.
      if(!VersionTracker.isVersionSeen(this, packageName)) {
         int seenCount = VersionTracker.countSeenVersions(this, packageName);
         this.handler.postMessage(3, seenCount, 0, null);
      }

      VersionTracker.markVersionSeen(this, packageName);
      BaseApplication application = (BaseApplication)this.getApplication();
      LaunchTracker launchTracker;
      // A null application, or one without a launch tracker, just skips recording the launch.
      if(application != null) {
         launchTracker = application.getLaunchTracker();
      } else {
         launchTracker = null;
      }

      if(launchTracker != null) {
         launchTracker.onLaunch(this);
      }

      // The startup-prompt setting defaults to true when unset. Even then the prompt shows only if
      // the application supplies one and its shouldShow agrees.
      if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(this.getString(R.string.key_cfg_startup_prompt), true)) {
         BaseApplication promptApplication = (BaseApplication)this.getApplication();
         StartupPrompt startupPrompt;
         if(promptApplication != null) {
            startupPrompt = promptApplication.getStartupPrompt();
         } else {
            startupPrompt = null;
         }

         if(startupPrompt != null && startupPrompt.shouldShow(this)) {
            startupPrompt.show(this);
         }
      }

      // Without an SD card, installLocation stays unknown and a toast explains why.
      if(this.operations.hasSdCard()) {
         this.installLocation = this.operations.getInstallLocation();
      } else {
         Toast.makeText(this, this.getString(R.string.no_sd_card), Toast.LENGTH_LONG).show();
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Each id is a MenuAction ordinal plus one, so no item gets id 0 (Menu.NONE), and the order
      // values follow enum order. onPrepareOptionsMenu depends on that order when it fetches items
      // by MenuAction ordinal as a position.
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.appRemover.ordinal() + 1, 0, R.string.menu_app_remover).setIcon(R.drawable.menu_app_remover), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.setInstallLocation.ordinal() + 1, 1, R.string.menu_install_location).setIcon(R.drawable.menu_install_location), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.clearCache.ordinal() + 1, 2, R.string.menu_clear_cache).setIcon(R.drawable.menu_clear_cache), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.sort.ordinal() + 1, 3, R.string.menu_sort).setIcon(R.drawable.menu_sort), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.refresh.ordinal() + 1, 4, R.string.menu_refresh).setIcon(R.drawable.menu_refresh), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.cleanLinkFiles.ordinal() + 1, 5, R.string.menu_clean_link_files).setIcon(R.drawable.menu_clear_cache), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.donate.ordinal() + 1, 6, R.string.menu_donate).setIcon(R.drawable.menu_donate), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.Settings.ordinal() + 1, 7, R.string.menu_settings).setIcon(R.drawable.menu_settings), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.feedback.ordinal() + 1, 8, R.string.menu_feedback).setIcon(R.drawable.menu_feedback), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.help.ordinal() + 1, 9, R.string.menu_help).setIcon(null), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.about.ordinal() + 1, 10, R.string.menu_about).setIcon(R.drawable.menu_about), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, MenuAction.exit.ordinal() + 1, 11, R.string.menu_exit).setIcon(R.drawable.menu_exit), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      // The menu items are added before the base class runs, so the base class sees them already
      // in place.
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   protected void onDestroy() {
      // Teardown order: unhook the loader callback, close the dialogs and spinner, stop and join
      // each worker, then purge queued messages so none reaches a destroyed activity.
      this.getPageLoader().removeCallback(this.progressCallback);
      this.progressCallback = null;
      this.dismissRefreshDialog();
      this.setProgressBarIndeterminateVisibility(false);
      // stopAndJoin's return value is stored back into each field, so the next isStopped check
      // sees whatever state it reports.
      this.moveCheckTask = (MoveCheckTask)ControlledThread.stopAndJoin(this.moveCheckTask);
      this.dismissProgressDialog();
      this.cacheClearTask = (CacheClearTask)ControlledThread.stopAndJoin(this.cacheClearTask);
      this.dismissProgressDialog();
      this.linkCleanTask = (NoopTask)ControlledThread.stopAndJoin(this.linkCleanTask);

      // Codes 1 through 17 cover every code UiHandler acts on (1 to 6, 15 and 17).
      for(int what = 1; what <= 17; ++what) {
         this.handler.removeMessages(what);
      }

      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled = true;
      // The home button opens the about dialog and returns true. Every other id falls to the
      // default branch, which compares it with ordinal + 1 and then always returns the base
      // class's result.
      switch(item.getItemId()) {
      // The action bar Up button opens the about dialog.
      case android.R.id.home:
         (new AboutDialog(this)).show();
         break;
      default:
         int itemId = item.getItemId();
         if(itemId == MenuAction.exit.ordinal() + 1) {
            // Exits at once, unlike the five-second scheduleExit.
            this.handler.sendCommand(6);
         } else if(itemId == MenuAction.refresh.ordinal() + 1) {
            // A refresh while a move check is running only logs a busy message. Otherwise cached
            // policy data is invalidated and an indeterminate dialog is shown before startRefresh.
            if(ControlledThread.isRunning(this.moveCheckTask)) {
               this.operations.getLogView().showMessage(this.getString(R.string.refresh_busy));
            } else {
               this.policyManager.invalidate();
               this.refreshDialog = ProgressDialog.show(this, null, this.getString(R.string.refreshing), true);
               this.startRefresh();
            }
         } else if(itemId == MenuAction.clearCache.ordinal() + 1) {
            // The dialog is shown before the running check. If a previous cache task is still
            // active it is closed again straight away, so a repeated tap leaves the running task
            // alone.
            this.progressDialog = ProgressDialog.show(this, null, this.getString(R.string.please_wait), true);
            if(ControlledThread.isStopped(this.cacheClearTask)) {
               this.cacheClearTask = new CacheClearTask(this);
               this.cacheClearTask.start();
            } else {
               this.dismissProgressDialog();
            }
         } else if(itemId == MenuAction.cleanLinkFiles.ordinal() + 1) {
            // Same pattern for the link-clean task.
            this.progressDialog = ProgressDialog.show(this, null, this.getString(R.string.please_wait), true);
            if(ControlledThread.isStopped(this.linkCleanTask)) {
               this.linkCleanTask = new NoopTask(this);
               this.linkCleanTask.start();
            } else {
               this.dismissProgressDialog();
            }
         } else if(itemId == MenuAction.appRemover.ordinal() + 1) {
            // Null means neither candidate package is linked. The dialog then offers to open the
            // second candidate's store page.
            String removerPackage = this.findRemovablePackage();
            if(TextUtil.isEmpty(removerPackage)) {
               DialogUtils.showDialog(this, this.getString(R.string.app_remover_prompt), new AppRemoverDialogListener(this));
            } else {
               // A linked package was found, so operations.isOnSdCard is called with it. Its
               // result is not used here.
               this.operations.isOnSdCard(removerPackage);
            }
         } else if(itemId == MenuAction.setInstallLocation.ordinal() + 1) {
            // Rows are re-enabled and preferExternal made visible each time the dialog opens. Rows
            // are addressed by PreferenceMode ordinal, matching InstallLocationClickListener's
            // position lookup.
            this.installLocationChoices.enableItem(PreferenceMode.auto.ordinal());
            this.installLocationChoices.enableItem(PreferenceMode.internalOnly.ordinal());
            this.installLocationChoices.setItemVisible(PreferenceMode.preferExternal.ordinal(), true);
            Drawable icon = this.getResources().getDrawable(R.drawable.list_dialog_icon);
            String title = this.getString(R.string.install_location_title);
            (new ListDialogBuilder(this, icon, title, this.installLocationChoices, new InstallLocationClickListener(this), (byte)0)).create().show();
         } else if(itemId == MenuAction.sort.ordinal() + 1) {
            // Rows are addressed by SortOrder ordinal, which SortClickListener turns back into an
            // order by position.
            this.sortChoices.enableItem(SortOrder.SortByNameAsc.ordinal());
            this.sortChoices.enableItem(SortOrder.SortByFileSizeDsc.ordinal());
            this.sortChoices.enableItem(SortOrder.SortByPackageNameAsc.ordinal());
            this.sortChoices.enableItem(SortOrder.SortByLastUpdateTimeDsc.ordinal());
            this.sortChoices.enableItem(SortOrder.SortByRAMSize.ordinal());
            Drawable icon = this.getResources().getDrawable(R.drawable.list_dialog_icon);
            String title = this.getString(R.string.sort_title);
            (new ListDialogBuilder(this, icon, title, this.sortChoices, new SortClickListener(this), (byte)0)).create().show();
         } else if(itemId == MenuAction.Settings.ordinal() + 1) {
            Intent intent = new Intent();
            intent.setClass(this, this.getSettingsActivityClass());
            this.startActivity(intent);
         } else if(itemId == MenuAction.feedback.ordinal() + 1) {
            // The confirm listener composes and sends the feedback mail.
            DialogUtils.showDialog(this, this.getString(R.string.feedback_prompt), new FeedbackDialogListener(this));
         } else if(itemId == MenuAction.help.ordinal() + 1) {
            Intent intent = new Intent();
            intent.setClass(this, this.getHelpActivityClass());
            this.startActivity(intent);
         } else if(itemId == MenuAction.donate.ordinal() + 1) {
            Intent intent = new Intent();
            intent.setClass(this, this.getDonateActivityClass());
            this.startActivity(intent);
         } else if(itemId == MenuAction.about.ordinal() + 1) {
            (new AboutDialog(this)).show();
         }

         handled = super.onOptionsItemSelected(item);
         break;
      }

      return handled;
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // getItem takes a position, not an id. The MenuAction ordinal works as that position because
      // onCreateOptionsMenu adds the items in enum order with ascending order values.
      MenuItem feedbackItem = menu.getItem(MenuAction.feedback.ordinal());
      FeedbackProvider feedbackProvider = this.getFeedbackProvider();
      boolean feedbackVisible;
      // Feedback stays visible only when a provider exists and reports itself available.
      if(feedbackProvider != null && feedbackProvider.isAvailable(this)) {
         feedbackVisible = true;
      } else {
         feedbackVisible = false;
      }

      feedbackItem.setVisible(feedbackVisible);
      MenuItem donateItem = menu.getItem(MenuAction.donate.ordinal());
      BaseApplication application = (BaseApplication)this.getApplication();
      boolean donationEnabled;
      // A null application counts as donations disabled. Donate shows only when donations are
      // enabled and the user is not premium.
      if(application != null) {
         donationEnabled = application.isDonationEnabled();
      } else {
         donationEnabled = false;
      }

      boolean donateVisible;
      if(donationEnabled && !this.isPremium()) {
         donateItem.setTitle(R.string.menu_donate);
         donateVisible = true;
      } else {
         donateVisible = false;
      }

      donateItem.setVisible(donateVisible);
      // The clean-link-files item is hidden on every prepare.
      menu.getItem(MenuAction.cleanLinkFiles.ordinal()).setVisible(false);
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   protected void onRestart() {
      super.onRestart();
   }

   @Override
   protected void onResume() {
      // For non-premium users with an enabled page loader, a RefreshRunnable is posted. It reloads
      // the loader after this call returns, on the handler's thread.
      if(this.getPageLoader().isEnabled()) {
         if(!this.isPremium()) {
            this.handler.post(new RefreshRunnable(this));
         }
      }

      // Every resume attempts a move check. startRefresh skips it when one is still running.
      this.startRefresh();
      // The message goes to the operations log view and does not block anything.
      if(!AppOperations.canMoveToSd()) {
         this.operations.getLogView().showMessage(this.getString(R.string.cannot_move_to_sd));
      }

      super.onResume();
   }

   @Override
   protected void onStart() {
      // Clears any refresh dialog left over from before the activity stopped, then marks the
      // session running. onStop marks it stopped again.
      this.dismissRefreshDialog();
      this.getSession().setStopped(false);
      super.onStart();
   }

   @Override
   protected void onStop() {
      this.getSession().setStopped(true);
      super.onStop();
   }

   protected final AppPolicyManager getPolicyManager() {
      return this.policyManager;
   }

   public final AppOperations getOperations() {
      return this.operations;
   }

   public final SortOrder getSortOrder() {
      return this.sortOrder;
   }

   /**
    * Checks two candidate packages in turn, id 525 first and then 524. It returns the first one
    * operations reports as linked to SD, or null when neither is.
    */
   protected final String findRemovablePackage() {
      String packageName = AdServiceFacade.getStringById(525);
      boolean found = this.operations.isLinkedToSd(packageName);
      if(!found) {
         packageName = AdServiceFacade.getStringById(524);
         found = this.operations.isLinkedToSd(packageName);
      }

      if(!found) {
         packageName = null;
      }

      return packageName;
   }

   /**
    * Starts a new MoveCheckTask only when the last one has stopped, turning on the title spinner
    * that UiHandler message 2 turns off. If a check is still running, the refresh dialog is closed
    * instead.
    */
   public final void startRefresh() {
      if(ControlledThread.isStopped(this.moveCheckTask)) {
         this.setProgressBarIndeterminateVisibility(true);
         this.moveCheckTask = new MoveCheckTask(this);
         this.moveCheckTask.start();
      } else {
         this.dismissRefreshDialog();
      }
   }
}
