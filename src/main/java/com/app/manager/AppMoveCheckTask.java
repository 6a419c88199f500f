/*
 * Moves packages on a worker task and checks each move by reading the package's source directory
 * back from the PackageManager. Progress and results go to the fragment's handler as codes 11 to
 * 14. A warning through sendMoveWarning ends the run early. The holder's stopper is checked after
 * each entry and again before the final move of this application. Every path out of run, including
 * the early return, calls release.
 */
package com.app.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.AppInfo;
import com.app.policy.AppListHolder;
import com.app.policy.PackageUsageStats;
import com.app.core.android.common.system.SystemStats;
import com.root.shell.RootCheck;
import com.a.c.a.file.FileUtil;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.toolkit.install.MoveResult;
import com.app.base.data.types.PreferenceMode;
import com.app.base.data.types.TimeSpan;

/**
 * Moves each listed package through movePackage and reports progress through the fragment's
 * handler. The package of this application itself is moved only after the loop, and only if the
 * run was not cancelled.
 */
final class AppMoveCheckTask extends AppListHolder {

	final AppListFragment manager;

	public AppMoveCheckTask( final AppListFragment manager, final AppEntryList appList ) {

		super(appList);
		this.manager = manager;
	}

	@Override
	public final void run() {

		// processedCount is the index of the next entry. After a failed move it still points at
		// that entry, so the follow-up loop resumes there. movedCount counts only moves that
		// returned SUCCESS.
		int processedCount = 0, movedCount = 0;
		// checkResult becomes false on the first failed move or on cancellation.
		boolean hasCurrentApp = false, checkResult = true;
		// entry of this application itself, handled after all others
		AppEntry ownEntry = null;
		// Keeps the last movePackage result. After a failure it decides between code 14 for
		// insufficient storage and code 13 for anything else.
		int moveResult = MoveResult.SUCCESS;

		final AppEntryList appList = this.getAppList();

		RootCheck.runCheck();

		for( final AppEntry entry : (Iterable<AppEntry>) appList ) {

			AppEntry currentApp = entry;
			final String oldApkPath = currentApp.app.getApkPath();
			// Code 11 is sent before each entry, with the processed and moved counts and the app.
			this.manager.handler.dispatch(11, processedCount, movedCount, currentApp.app);

			try {

				// The label is compared with this process's package name to find this
				// application's own entry, which the loop skips.
				if( TextUtil.equalsText(this.manager.getActivity().getPackageName(), currentApp.app.getLabel()) ) {

					hasCurrentApp = true;
				} else {

					moveResult = this.manager.packageManagerRef
						.movePackage(currentApp.app, currentApp.installLocation);
					// The source directory is read back after the move. If the package is not
					// found, basePath stays null and the same-path check is skipped.
					String basePath = null;
					try {
						final PackageInfo info = this.manager.getActivity().getPackageManager()
							.getPackageInfo(currentApp.app.getLabel(), 0);
						if( info != null ) {

							basePath = info.applicationInfo.sourceDir;
						}
					} catch( final PackageManager.NameNotFoundException e ) {

						e.printStackTrace();
					}

					if( !TextUtil.isEmpty(basePath) ) {

						// The stored APK path is set to the platform's current path whether or not
						// it changed.
						currentApp.app.setApkPath(basePath);

						// the source path did not change
						if( TextUtil.equalsText(basePath, oldApkPath) ) {

							boolean hasSpace = false, moved = false, unchanged = false;

							final boolean isMovedPackage = !TextUtil.equalsText(
									this.manager.getActivity().getPackageName(), currentApp.app.getLabel()
									);

							// Free space is checked only when the move reported insufficient
							// storage, on the volume the entry was meant to go to.
							if( moveResult == MoveResult.INSUFFICIENT_STORAGE ) {

								TimeSpan stat = null;
								if( currentApp.installLocation == PreferenceMode.preferExternal ) {

									stat = SystemStats.getExternalStorage();
								} else {

									stat = SystemStats.getInternalStorage();
								}
								// A null stat is replaced so that stat.start can be read below
								// without throwing.
								if( stat == null ) stat = new TimeSpan();

								// Example: a 10485760-byte APK needs stat.start above 41943040
								// bytes for hasSpace to be true.
								final long fileSize = FileUtil.getFileLength(currentApp.app.getApkPath());
								// more than 30 MB free beyond the package size
								hasSpace = stat.start > fileSize + 31457280L;
							}

							moved = moveResult == MoveResult.SUCCESS;
							unchanged = moveResult == MoveResult.NO_CHANGE;

							// An unchanged path after success, after NO_CHANGE, or despite enough
							// space means the move had no effect. The handler then gets a warning
							// (1 if space was available, else 0), and the run stops without the
							// final result codes.
							if( isMovedPackage && (hasSpace || moved || unchanged) ) {

								this.manager.handler.sendMoveWarning(hasSpace ? 1 : 0);
								this.release();
								return;
							}
						}
					}

					if( moveResult == MoveResult.SUCCESS ) {

						// Both readiness flags are cleared, so the moved package's info and update
						// date count as not ready.
						currentApp.app.setAppInfoReady(false);
						currentApp.app.setLastUpdateDateReady(false);
						// currentApp is reset to ownEntry so the assignment at the end of the loop
						// keeps ownEntry unchanged. Only the branch for this application's own
						// entry leaves currentApp as the entry, so that is the only entry ever
						// recorded.
						currentApp = ownEntry;

						movedCount++;
					} else {

						// The first failed move ends the loop, and processedCount still indexes
						// the failed entry.
						checkResult = false;
						break;
					}
				}
			} catch( final Exception e ) {

				Logger.debug(this, ErrorInfo.describeError(e));
				// An exception counts as neither moved nor failed. The loop goes on to the next
				// entry.
				currentApp = ownEntry;
			}

			processedCount++;
			ownEntry = currentApp;

			if( this.getStopper().isCancelled() ) {

				checkResult = false;
				break;
			}
		}

		// Code 12 is sent here only when this application's entry was not in the list. Otherwise
		// the final move below sends 12 or 13 with the combined totals.
		if( checkResult ) {

			String firstAppName = "";
			// A title is reported only when the list holds exactly one entry; otherwise it stays
			// empty.
			if( appList.size() == 1 ) {

				firstAppName = ((AppEntry) appList.get(0)).app.getTitle();
			}

			if( !hasCurrentApp ) {

				this.manager.handler.dispatch(12, appList.size(), movedCount, firstAppName);
			}
		} else {

			// After cancellation no failure code is sent at all.
			if( !this.getStopper().isCancelled() ) {

				if( moveResult == MoveResult.INSUFFICIENT_STORAGE ) {

					this.manager.handler.sendCommand(14);
				} else {

					this.manager.handler.sendCommand(13);

					// mark the remaining packages, starting with the failed one, for refresh
					if( processedCount < appList.size() ) {

						AppInfo currentApp = null;
						for( ; processedCount < appList.size(); processedCount++ ) {

							currentApp = ((AppEntry) appList.get(processedCount)).app;
							// Each remaining entry is passed to the callback and marked not ready,
							// so the list shows its current state.
							this.manager.callback.onPackageUpdated(currentApp);

							currentApp.setAppInfoReady(false);
							currentApp.setLastUpdateDateReady(false);
							if( this.getStopper().isCancelled() ) {

								break;
							}
						}
						// Resetting checkResult lets the later move of this application report 12
						// if that move succeeds.
						checkResult = true;
					}
				}
			}
		}

		// This runs even after a failure among the other packages, as long as the run was not
		// cancelled and this application's own entry was seen.
		if( !this.getStopper().isCancelled() && hasCurrentApp ) {

			final boolean result = this.manager.packageManagerRef
				.movePackage(ownEntry.app, ownEntry.installLocation) == MoveResult.SUCCESS;
			if( result ) {

				ownEntry.app.setAppInfoReady(false);
				ownEntry.app.setLastUpdateDateReady(false);
			} else {

				checkResult = false;
			}

			// movedCount + 1 counts this application's own move in the total, even when that move
			// failed.
			this.manager.handler.dispatch(checkResult ? 12 : 13, appList.size(), movedCount + 1, ownEntry.app.getTitle());

			if( !checkResult ) {

				// On failure, this application's installed record is fetched again, passed to the
				// callback and marked not ready.
				final PackageUsageStats installedApp = this.manager.packageManagerRef
					.getAppInfo(this.manager.getActivity().getPackageName());
				if( installedApp != null ) {

					this.manager.callback.onPackageUpdated(installedApp);
					installedApp.setAppInfoReady(false);
				}
			}
		}

		this.release();
	}
}
