/*
 * Visitor that writes flagged apps back through the manager's packageStore and lets every app
 * through.
 */
package com.app.policy;

final class SaveChangedAction implements AppFilter {
    final AppPolicyManager owner;

    SaveChangedAction(AppPolicyManager appPolicyManager) {
        owner = appPolicyManager;
    }

    /**
     * Persists both the package row and its config for flagged entries. Never stops the visit.
     */
    @Override
    public final boolean accept(AppInfo appInfo) {
        // Unflagged apps are skipped, so only changed entries cost a write, and each flagged app
        // gets both its package row and its config row written.
        if (appInfo.needsDatabaseUpdate()) {
            owner.packageStore.savePkg(appInfo);
            owner.packageStore.savePkgCfg(appInfo);
        }
        return true;
    }
}
