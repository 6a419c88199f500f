/*
 * Package-manager callback that sets the clear task's removeDone flag when cache removal
 * completes, whether or not it succeeded.
 */
package com.app.manager;

import android.content.pm.IPackageDataObserver;

final class CacheClearObserver extends IPackageDataObserver.Stub {
   final CacheClearTask task;

   CacheClearObserver(CacheClearTask clearTask) {
      this.task = clearTask;
   }

   @Override
   public final void onRemoveCompleted(String packageName, boolean succeeded) {
      this.task.removeDone = true;
   }
}
