/*
 * Base list of OwnedAppInfo entries built on FilterList and owned by an AppPolicyManager. Each
 * candidate passes through matches, which defers to a PackageFilterSet, and an AppSorter orders
 * what is kept. A rebuild runs reset and then execute, where execute lets the owner process
 * pending work for this list before the sorter refreshes. Staleness is tracked through the
 * inherited cancel flag. The selection helpers read and write the selected state of every non-null
 * entry.
 */
package com.app.policy;

import com.a.c.a.controller.Command;
import com.a.c.a.controller.DataSource;
import com.a.c.a.controller.Filter;
import com.a.c.a.controller.FilterList;
import com.storage.util.Logger;

import java.util.List;

public abstract class AbstractAppList extends FilterList implements Command, DataSource {
	
	/**
	 * Shared counter that gives each new instance its own id; it only grows.
	 */
	private static int nextId = 0;
	
	/**
	 * Per-instance id used by equals and hashCode, so two lists holding the same entries are still
	 * unequal.
	 */
	private int instanceId = nextId ++;
	
	private PackageFilterSet controller = null;
	
	private AppSorter actionHelper = null;
	
	public AbstractAppList(AppPolicyManager app) {
		
		super(app);
		
		// Both helpers are bound to this list and are released with it in release().
		this.controller = new PackageFilterSet(this);
		this.actionHelper = new AppSorter(this);
		
	}
	
	public final int countMatching(Filter filter) {
		
		int count = 0;

		if (filter == null) {
			
			Logger.debug(this, "Illegal Argument");
			
		}
		
		// Null entries are skipped and never counted.
		for (OwnedAppInfo packageData : (Iterable<OwnedAppInfo>)this) {
			
			if (packageData != null && filter.accept(packageData)) {
				
				count ++;
				
			}
			
		}
		
		return(count);
		
	}
	
	public final OwnedAppInfo getItem(int position) {
		
		// Out-of-range positions return null instead of throwing; with size 3, positions -1 and 3
		// both give null.
		if (position < 0 || position >= size()) {
			
			return(null);
			
		}
		
		return((OwnedAppInfo)super.get(position));
		
	}
	
	@Override
	public final void execute() {
		
		AppPolicyManager spManager = (AppPolicyManager)super.getOwner();
		
		if (spManager != null) {
			
			// The owner handles pending work for this list before the sorter runs; with no owner,
			// only the sorter runs.
			spManager.processPending(this);
			
		}
		
		actionHelper.refresh();
		
	}
	
	public final void setAllSelected(boolean selected) {
		
		for (OwnedAppInfo packageData : (Iterable<OwnedAppInfo>)this) {
			
			if (packageData != null) {
				
				packageData.setSelected(selected);
				
			}
			
		}
		
	}
	
	protected final boolean addItem(OwnedAppInfo packageData) {
		
		// The PackageFilterSet alone decides membership, and matches routes every candidate
		// through here.
		return(controller.matches(packageData));
		
	}
	
	@Override
	protected boolean matches(Object item) {
		
		return(addItem((OwnedAppInfo)item));
		
	}
	
	@Override
	public final void release() {
		
		// After release both helpers are null, so getController and getActionHelper return null
		// and filtering must not run again.
		controller.release();
		controller = null;
		
		actionHelper.release();
		actionHelper = null;
		
		super.release();
		
	}
	
	@Override
	public final List getItems() {
		
		return(this);
		
	}
	
	@Override
	public boolean equals(Object obj) {
		
		boolean equal = false;
		
		if (obj instanceof AbstractAppList) {
			
			AbstractAppList data = (AbstractAppList)obj;
			
			Integer left = Integer.valueOf(instanceId);
			Integer right = Integer.valueOf(data.instanceId);
			
			// Equality compares instance ids only, in line with hashCode: a list equals itself and
			// no other instance.
			equal = left.equals(right);
			
		}
		
		return(equal);
		
	}
	
	@Override
	public Object get(int index) {
		
		return(getItem(index));
		
	}
	
	public final void pauseOwner() {
		
		((AppPolicyManager)super.getOwner()).pause();
		
	}
	
	@Override
	public int hashCode() {
		
		return(instanceId);
		
	}
	
	public final void resumeOwner() {
		
		((AppPolicyManager)super.getOwner()).resume();
		
	}
	
	/**
	 * Marks the list as out of date; reload() rebuilds it.
	 */
	public final void refresh() {
		
		cancel();
		
	}
	
	public final boolean needsRefresh() {
		
		// Reports the flag set by refresh() through cancel().
		return(isCancelled());
		
	}
	
	/**
	 * Rebuilds the entries from the owner and sorts them; the list is then up to date.
	 */
	public final void reload() {
		
		reset();
		execute();
		
	}
	
	public int getViewType() {
		
		// Base lists report view type 0, and AppList overrides this with 1.
		return(0);
		
	}
	
	public final AppPolicyManager getContainer() {
		
		return((AppPolicyManager)super.getOwner());
		
	}
	
	public final PackageFilterSet getController() {
		
		return(controller);
		
	}
	
	public final AppSorter getActionHelper() {
		
		return(actionHelper);
		
	}
	
	public final boolean hasSelection() {
		
		// Returns at the first selected non-null entry; an empty list gives false.
		for (OwnedAppInfo packageData : (Iterable<OwnedAppInfo>)this) {
			
			if (packageData != null && packageData.isSelected() == true) {
				
				return(true);
				
			}
			
		}
		
		return(false);
		
	}
	
	public final boolean allSelected() {
		
		for (OwnedAppInfo packageData : (Iterable<OwnedAppInfo>)this) {
			
			// Only non-null entries are checked, so an empty list or one holding only nulls gives
			// true.
			if (packageData != null && packageData.isSelected() == false) {
				
				return(false);
				
			}
			
		}
		
		return(true);
		
	}
	
}
