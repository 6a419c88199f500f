/*
 * Per-item action that runs one owner operation for the stored position and option, then reports
 * whether it finished.
 */
package com.app.policy;

import com.app.core.android.common.ui.LogControl;
import com.media.state.StateHolder;
import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.a.c.a.thread.ControlledThread;

final class OperationAction implements Releasable, AppFilter {
	
	final InstalledPackages owner;
	
	private int position = 0;
	private int option = 0;
	private StateHolder callback = null;
	
	public boolean enabled = true;
	
	public OperationAction(InstalledPackages owner, StateHolder callback, int position, int option) {
		
		this.owner = owner;
		
		this.callback = callback;
		this.position = position;
		this.option = option;
		
	}
	
	@Override
	public final boolean accept(AppInfo item) {
		
		// With a callback, false is returned while the operation is unfinished or the callback is
		// still active, so the item is not accepted yet.
		boolean finished = InstalledPackages.runOperation(owner, callback, position, option);
		
		if (callback != null && (finished == false || callback.isActive()) == true) {
			
			return(false);
			
		}
		
		try {
			
			// Items flagged with the option pause for the position value through sleepQuietly;
			// failures, including a failed cast, are only logged.
			if (((LogControl)item).hasFlag(option)) {
				
				ControlledThread.sleepQuietly(position);
				
			}
			
		} catch (Exception e) {
			
			Logger.error(this, ErrorInfo.describeError(e));
			
		}
		
		return(finished);
		
	}
	
	@Override
	public final void release() {
		
		callback = null;
		
	}
	
}
