/*
 * Adds public priority, order and timestamp fields to a ComponentInfo that starts with no
 * component, so its component getters return null until setComponent is called.
 */
package com.app.policy;

public class ComponentRecord extends ComponentInfo {
		
	public int priority = -1;
	public int order = -1;
	public long timestamp = 0;
	
	public ComponentRecord(String packageName, int priority, int order, long timestamp) {
		super(packageName, null);
		this.priority = priority;
		this.order = order;		
		this.timestamp = timestamp;
	}
		
	@Override
	public void release() {
		super.release();
	}
}
