/*
 * Concrete app list that reuses the base filtering and reports view type 1.
 */
package com.app.policy;

import com.a.c.a.controller.Listener;

public final class AppList extends AbstractAppList {
	
	public AppList(AppPolicyManager app) {
		
		super(app);
		
	}
	
	@Override
	protected final boolean matches(Object item) {
		
		return(super.addItem((OwnedAppInfo)item));
		
	}
	
	@Override
	public final Listener getOwner() {
		
		// getContainer reads FilterList's owner through super, so this override does not recurse
		// into itself.
		return(super.getContainer());
		
	}
	
	@Override
	public final Object get(int index) {
		
		return(super.getItem(index));
		
	}
	
	@Override
	public final int getViewType() {
		
		return(1);
		
	}
	
}
