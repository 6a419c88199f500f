package com.melriza.dsapp2sd;

import android.content.Intent;
import android.content.IntentFilter;

import com.app.manager.AppManagerApplication;

public final class DsUserUtilsApplication extends AppManagerApplication {

	/**
	 * Tells the base application that DsUserApp2SDMain is the main activity class.
	 */
	@Override
	protected final Class getMainClass() {
		return DsUserApp2SDMain.class;
	}

	/**
	 * The system hands an installed app's PACKAGE_ADDED only to a receiver registered at run time,
	 * so the receiver is registered when the app starts.
	 */
	@Override
	public final void onCreate() {
		super.onCreate();
		final IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		this.registerReceiver(new DsUserPackageChangedReceiver(), filter);
	}
}
