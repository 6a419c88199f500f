/*
 * Sets up the process at start: it initializes the ad SDK with its session, config, update and
 * custom providers and two prioritized ad providers, resolves the backup paths, builds the
 * AppPolicyManager that other classes read through getAppManager, and then calls startApp with the
 * main activity class. The order matters because the manager takes its paths from BackupPaths,
 * which must be initialized first. notifyPackageAdded posts a notice that opens the main screen.
 * Callers such as PackageValidator check getAppManager for null, since it is null until onCreate
 * has built it.
 */
package com.app.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.adframe.AdSdk;
import com.adframe.AdTrigger;
import com.adframe.BaseApplication;
import com.ads.mediation.banner.AdProvider;
import com.ads.mediation.banner.ConfiguredAdapter;
import com.ads.mediation.banner.SimpleAdapter;
import com.ads.mediation.network.AdServiceFacade;
import com.ads.mediation.network.AdmobManager;
import com.ads.mediation.network.CustomManager;
import com.ads.mediation.network.MillennialManager;
import com.ads.mediation.network.UmengManager;
import com.ads.mediation.network.UmengUpdateManager;
import com.app.main.settings.config.AppDefaults;
import com.app.core.android.common.ui.LogView;
import com.app.policy.ApkConstants;
import com.app.policy.AppPolicyManager;
import com.app.policy.PermissionType;
import com.app.core.base.gui.ImageSource;
import com.root.license.LicenseChecker;
import com.dralafen.pages.CacheController;
import com.a.c.a.file.VolumeUtils;

public class AppManagerApplication extends BaseApplication {

	/**
	 * Null until onCreate builds it, so readers have to handle null.
	 */
	private AppPolicyManager appManager = null;

	/**
	 * The activity that startApp launches and that the package-added notice opens; subclasses can
	 * override it.
	 */
	protected Class getMainClass() {

		return MainActivity.class;
	}

	public final AppPolicyManager getAppManager() {

		return appManager;
	}

	@Override
	public void onCreate() {

		super.onCreate();
		LogView.init();

		final AdSdk sdk = this.getAdSdk();
		// The facade is initialized before its key, channel and secret getters are read for
		// configure, and configure runs before initialize.
		AdServiceFacade.init(this);
		sdk.configure(AdServiceFacade.getAppKey(), AdServiceFacade.getChannel(), AdServiceFacade.getSecret(), "PUBLISHER", "CUSTOM_CONFIG");
		sdk.initialize();

		sdk.getSettings().setLocale("en-US");
		sdk.getPlacement().setTag(BackupPaths.tag);

		sdk.setTrigger(AdTrigger.ONLAUNCH);

		final CacheController sdkCache = sdk.getCacheController();
		// The cache controller is stopped and marked initialized before LicenseChecker is set as
		// its listener.
		sdkCache.stop();
		sdkCache.markInitialized();
		sdkCache.setListener(new LicenseChecker(this));

		final UmengManager umengAdapter = new UmengManager(sdk);
		sdk.addProvider(umengAdapter.createSessionProvider());
		sdk.addProvider(umengAdapter.createConfigProvider());
		sdk.addProvider( new UmengUpdateManager(sdk, AppDefaults.isGoogleNetwork).createUpdateProvider() );
		sdk.addProvider(new CustomManager(sdk).createCustomProvider());

		final SimpleAdapter adapter = sdk.getAdapter();
		// The adapter is stopped and reset before the providers below are added.
		adapter.stop();
		adapter.reset();

		adapter.enableAll();

		final AdProvider admobProvider = new AdmobManager(sdk).createProvider();
		// The two providers get distinct priorities, 0 and 100, when they are added to the
		// adapter.
		admobProvider.setPriority(0L);
		adapter.addAd(admobProvider);
		final AdProvider millennialProvider = new MillennialManager(sdk).createProvider();
		millennialProvider.setPriority(100L);
		adapter.addAd(millennialProvider);

		final ConfiguredAdapter cAdapter = adapter.getConfigListener();
		cAdapter.clear();
		// The ads.config.url system property, when set, replaces the built-in config address.
		cAdapter.enqueue(System.getProperty("ads.config.url", "http://config.example/adconfig/general.txt"));
		cAdapter.load();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Auto-detection counts as on when the preference was never saved. When it is off,
		// setCustomRoot is skipped and initPaths runs with whatever root BackupPaths already
		// holds.
		if( prefs.getBoolean(this.getString(R.string.key_cfg_auto_detect_root), true) ) {

			BackupPaths.setCustomRoot(VolumeUtils.findExternalVolume());
		}
		BackupPaths.initPaths();
		ApkConstants.resetVersionSuffix();

		AppPolicyManager.loadPackage("_vc");
		// The manager is built only after initPaths, because setPathInfo passes it five paths read
		// from BackupPaths.
		this.appManager = new AppPolicyManager(this, this.getConfig());
		this.appManager.setPathInfo(
				BackupPaths.getApkPath(), BackupPaths.getSysApkPath(), BackupPaths.getApkInfoPath(),
				BackupPaths.getAppDataPath(), BackupPaths.getAppExtDataPath()
				);
		// The platform's default app icon fills the slot at the ordinal of PermissionType.Default.
		AppPolicyManager.setPolicyAt(PermissionType.Default.ordinal(), new ImageSource(android.R.drawable.sym_def_app_icon));

		final String venus = this.getString(R.string.cfg_venus);
		final String apv = this.getString(R.string.cfg_apv);
		final String vd = this.getString(R.string.cfg_vd);

		final Bundle bundle = new Bundle();
		bundle.putBoolean("app2sd", true);
		// startApp runs last, after the manager and paths are ready. Its bundle carries app2sd set
		// to true.
		this.startApp(this, this.getMainClass(), bundle, venus, apv, vd);
	}

	/**
	 * PackageAddedReceiver calls this for a newly installed user app that could move to SD (the
	 * receiver skips it while the PREFKEY_GMUTILS_SHOWNOTIFICATION setting is off). The notice
	 * opens the main screen; a later notice replaces an earlier one.
	 */
	public final void notifyPackageAdded() {

		final NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from an application
		// context, not from an activity.
		final Intent intent = new Intent(this, this.getMainClass()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls. Android
		// 12 and later require the mutability flag, here FLAG_IMMUTABLE.
		final Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.app_small_icon)
				.setContentTitle(this.getString(R.string.app_name))
				.setContentText(this.getString(R.string.move2sdcard))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// From Android 8 a notice needs a channel.
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {

			// Creating the channel on every call is allowed; the platform keeps an existing
			// channel with the same id.
			manager.createNotificationChannel(new NotificationChannel("package_added", this.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("package_added");
		}
		// getNotification is the older name of build. The fixed id 1 is what lets a later notice
		// replace an earlier one.
		manager.notify(1, builder.getNotification());
	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
	}
}
