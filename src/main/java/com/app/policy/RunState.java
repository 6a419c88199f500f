package com.app.policy;

import java.util.BitSet;

/**
 * Running must stay at a lower ordinal than NotRunning: matches visits values() in declaration
 * order.
 */
public enum RunState {
	Running,
	NotRunning;
	
	/**
	 * Selecting both states makes matches accept every app.
	 */
	public static void setAllStates(BitSet states) {
		states.set(Running.ordinal());
		states.set(NotRunning.ordinal());
	}
	
	// With both states selected every app matches; otherwise the app must be in one of the selected states.
	public static boolean matches(AppInfo appInfo, BitSet states) {
		// An empty selection skips this shortcut, and the loop then returns false.
		if(!(states.get(Running.ordinal()) && states.get(NotRunning.ordinal()))) {
			boolean found = false;
			for(RunState state : RunState.values()) {
				// Stopping on the first match keeps a later unselected state from resetting found
				// to false.
				if(found) break;
				if(states.get(state.ordinal())) {
					boolean isRunning = true;
					switch(state) {
						case Running:
							isRunning = appInfo.isRunning();
							break;
						case NotRunning:
							isRunning = (!appInfo.isRunning());
							break;
					}
					if(isRunning) {
						found = true;
					} else {
						found = false;
					}
				} else {
					found = false;
				}
			}
			return found;
		}		
		return true;
	}
}
