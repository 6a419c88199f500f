/*
 * Narrows the parent receiver's test for user-installed packages. After the parent accepts a
 * package, it rejects the package when its package info or application info is null, when the
 * AppPolicyManager is not built yet, or when the new PackageUsageStats reports it as excluded. Any
 * exception is logged and the package is accepted.
 */
package com.app.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.app.policy.AppPolicyManager;
import com.app.policy.PackageAddedReceiver;
import com.app.policy.PackageUsageStats;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

public class PackageValidator extends PackageAddedReceiver {

	@Override
	protected final boolean isUserInstalled( final Context context, final String packageName ) {

		if( super.isUserInstalled(context, packageName) ) {

			try {

				final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
				if( packageInfo == null ) {

					return false;
				}
				final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				if( applicationInfo == null ) {

					return false;
				}

				final AppManagerApplication application = (AppManagerApplication) context.getApplicationContext();
				if( application == null ) {

					return false;
				}

				final AppPolicyManager appManager = application.getAppManager();
				if( appManager == null ) {

					return false;
				} else {

					// The record is built from the platform's application label, the package name
					// and the version code.
					final PackageUsageStats appInfo = new PackageUsageStats(
							appManager, context.getPackageManager().getApplicationLabel(applicationInfo)
							.toString(), packageName, packageInfo.versionCode
							);
					// The cache is written before the exclusion check, so excluded packages are
					// cached as well.
					appManager.getPackageCache().put(packageName, appInfo);

					if( appInfo.isExcludedPackage() ) {

						return false;
					}
				}
			} catch( final Exception e ) {

				Logger.debug(this, ErrorInfo.describeError(e));
			}

			return true;
		}

		return false;
	}

}
