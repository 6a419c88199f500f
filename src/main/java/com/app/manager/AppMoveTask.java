/*
 * Reinstalls each listed app through a seven-step sequence and reports each step to the fragment's
 * handler as code 16. The steps are: back up the APK when no backup exists, call uninstallPackage,
 * install the saved APK with auto location and then again with preferExternal, and finally
 * force-stop the app and check canMove. A failed entry ends the loop, while an exception only
 * marks the run failed and moves on. Afterwards the handler gets 17 or 18, the holder is released,
 * and three refresh flags are set.
 */
package com.app.manager;

import com.app.policy.AppEntry;
import com.app.policy.AppEntryList;
import com.app.policy.AppInfo;
import com.app.policy.AppListHolder;
import com.app.policy.RefreshTask;
import com.a.c.a.file.FileUtil;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.a.c.a.thread.ControlledThread;
import com.toolkit.install.MoveResult;
import com.app.base.data.types.PreferenceMode;

final class AppMoveTask extends AppListHolder {

	final AppListFragment manager;

	public AppMoveTask( final AppListFragment manager, final AppEntryList appList ) {

		super(appList);
		this.manager = manager;
	}

	/**
	 * Sends code 16 with the index, the completed count and a message of step out of 7. The 7 must
	 * match the last step number used in run.
	 */
	private void reportStep( final int index, final int total, final int step ) {

		this.manager.handler.dispatch(
				16, index, total, String.format(this.manager.getString(
						R.string.msg_pkg_move_step ), step, 7)
				);
	}

	@Override
	public final void run() {

		// Holds the package loaded from the saved APK in the latest entry that reached the restore
		// steps.
		AppInfo resolvedTarget = null;
		int resolveResult = MoveResult.SUCCESS;
		int currentIndex = 0, completedCount = 0;
		boolean allSucceeded = true;

		final AppEntryList appList = this.getAppList();

		for( final AppEntry entry : (Iterable<AppEntry>) appList ) {

			boolean loadSucceeded = true;
			this.manager.handler.dispatch(
					16, currentIndex, completedCount, String.format(
							this.manager.getString(R.string.msg_checking_app), entry.app.getTitle())
					);

			try {

				final String currentPackageName = entry.app.getLabel();
				// Despite its name, this holds a file path: getVersion's result is checked with
				// fileExists and loaded with getOrLoadPackage.
				String previousVersion = null;

				if( entry.app.hasBackupApk() ) {

					previousVersion = entry.app.getVersion();
				}

				// When this lookup returns null, steps 1 to 3 are skipped and loadSucceeded stays
				// true.
				AppInfo verifiedApp = this.manager.packageManagerRef.getAppInfo(currentPackageName);

				if( verifiedApp != null ) {

					// Steps 1 and 2 run only for non-system packages without a backup. A false
					// backupApk with flag 512 marks the entry failed.
					if( !verifiedApp.isSystemPackage() && !verifiedApp.hasBackupApk() ) {

						this.reportStep(currentIndex, completedCount, 1);

						if( this.manager.packageManagerRef.backupApk(verifiedApp, 512, this.getStopper()) ) {

							this.reportStep(currentIndex, completedCount, 2);
							// The package is refreshed before its getVersion value is taken as the
							// saved APK path.
							this.manager.packageManagerRef.refreshPackage(verifiedApp.getLabel());
							previousVersion = verifiedApp.getVersion();

						} else {

							loadSucceeded = false;
						}
					}

					if( loadSucceeded ) {

						this.reportStep(currentIndex, completedCount, 3);

						// The result of step 3 decides whether the restore steps below run.
						loadSucceeded = this.manager.packageManagerRef
							.uninstallPackage(this.manager.getActivity(), currentPackageName, false);
					}
				}

				((AppManagerApplication) this.manager.getActivity().getApplicationContext()).getAppManager()
					.refreshPackage(currentPackageName);

				// The reload and the second lookup run even when loading failed. The result of the
				// step-4 uninstallPackage call is ignored.
				verifiedApp = this.manager.packageManagerRef.getAppInfo(currentPackageName);

				if( verifiedApp != null ) {

					this.reportStep(currentIndex, completedCount, 4);
					this.manager.packageManagerRef.uninstallPackage(this.manager.getActivity(), currentPackageName, false);
				}

				// Without an existing saved APK, the entry still counts as completed if
				// loadSucceeded holds.
				if( loadSucceeded && FileUtil.fileExists(previousVersion) ) {

					resolvedTarget = this.manager.packageManagerRef.getOrLoadPackage(previousVersion);

					if( resolvedTarget != null ) {

						this.reportStep(currentIndex, completedCount, 5);

						// Step 5 installs with auto location. Step 6 runs only after step 5
						// succeeds and a half-second pause, and installs the same APK again with
						// preferExternal.
						resolveResult = this.manager.packageManagerRef.installApk(
								resolvedTarget.getVersion(), PreferenceMode.auto
								);

						if( resolveResult == MoveResult.SUCCESS ) {

							ControlledThread.sleepQuietly(500);
							this.reportStep(currentIndex, completedCount, 6);
							resolveResult = this.manager.packageManagerRef.installApk(
									resolvedTarget.getVersion(), PreferenceMode.preferExternal
									);
						}

						if( resolveResult == MoveResult.SUCCESS ) {

							this.reportStep(currentIndex, completedCount, 7);

							// The app is force-stopped before canMove turns the result into
							// SUCCESS or FAILED.
							this.manager.callback.forceStopApp(entry.app);
							if( this.manager.packageManagerRef.canMove(entry.app) ) {

								resolveResult = MoveResult.SUCCESS;
							} else {

								resolveResult = MoveResult.FAILED;
							}
						}

						// Example: a step-3 success followed by a canMove of false leaves
						// loadSucceeded false, which ends the loop.
						if( loadSucceeded && resolveResult == MoveResult.SUCCESS ) {

							loadSucceeded = true;
						} else {

							loadSucceeded = false;
						}
					}
				}

				if( loadSucceeded ) {

					allSucceeded = allSucceeded && loadSucceeded;

					entry.app.setAppInfoReady(false);
					completedCount++;

					// A half-second pause follows each completed entry before the next one starts.
					ControlledThread.sleepQuietly(500);
					currentIndex++;
				} else {

					allSucceeded = false;
					break;
				}
			} catch( final Exception e ) {

				// An exception moves on to the next entry, and the run reports failure.
				Logger.debug(this, ErrorInfo.describeError(e));
				allSucceeded = false;
				continue;
			}
		}

		// Code 17 carries the list size, the completed count and a title only for a one-entry
		// list. Code 18 carries nothing.
		if( allSucceeded ) {

			String packageName = "";
			if( appList.size() == 1 ) {

				packageName = ((AppEntry) appList.get(0)).app.getTitle();
			}

			this.manager.handler.dispatch(17, appList.size(), completedCount, packageName);
		} else {

			this.manager.handler.sendCommand(18);
		}

		this.release();

		// The refresh flags are set after release, whatever the outcome.
		this.manager.packageManagerRef.setRefreshFlags(new RefreshTask[] {
				RefreshTask.refreshInstPkgList, RefreshTask.refreshInstPkgRunningInfo,
				RefreshTask.refreshInstPkgServiceInfo
				});
	}
}
