package com.app.manager;

import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.AppInfo;
import com.app.policy.AppListHolder;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

/**
 * Calls uninstallPackage with false for each entry, stopping at the first false result or at
 * cancellation.
 */
final class AppDeleteTask extends AppListHolder {

	final AppListFragment manager;

	public AppDeleteTask( final AppListFragment manager, final AppEntryList appList ) {

		super(appList);
		this.manager = manager;
	}

	@Override
	public final void run() {

		int currentIndex = 0, successCount = 0;
		boolean allSucceeded = true;

		final AppEntryList appList = this.getAppList();

		for( final AppEntry entry : (Iterable<AppEntry>) appList ) {

			this.manager.handler
				.dispatch(8, currentIndex, successCount, entry.app);

			try {

				if( this.manager.packageManagerRef
						.uninstallPackage(this.manager.getActivity(), entry.app.getLabel(), false) ) {

					successCount++;
				} else {

					allSucceeded = false;
					break;
				}
			} catch( final Exception e ) {

				// An exception neither counts the entry nor stops the loop.
				Logger.debug(this, ErrorInfo.describeError(e));
			}

			currentIndex++;

			if( this.getStopper().isCancelled() ) {

				allSucceeded = false;
				break;
			}
		}

		if( allSucceeded ) {

			String packageName = "";
			if( appList.size() == 1 ) {

				packageName = ((AppEntry) appList.get(0)).app.getTitle();
			}

			this.manager.handler.dispatch(9, appList.size(), successCount, packageName);
		} else {

			this.manager.handler.sendCommand(10);

			// After a false result, currentIndex still points at that entry, so it and all later
			// entries get uninstallPackage with true. After cancellation this starts at the next
			// entry.
			if( currentIndex < appList.size() ) {

				AppInfo pkg = null;
				for( int index = currentIndex; index < appList.size(); index++ ) {

					pkg = ((AppEntry) appList.get(index)).app;
					try {

						this.manager.packageManagerRef
							.uninstallPackage(this.manager.getActivity(), pkg.getLabel(), true);
					} catch( final Exception e ) {

						Logger.debug(this, ErrorInfo.describeError(e));
					}

					if( this.getStopper().isCancelled() ) {

						break;
					}
				}
			}
		}

		this.release();
	}
}
