/*
 * Pairs a package name with an optional ComponentName and an enabled switch that starts true. The
 * class-name and package-name getters read the ComponentName and return null when it is absent.
 * release drops both references.
 */
package com.app.policy;

import android.content.ComponentName;

import com.app.core.base.Releasable;

public class ComponentInfo implements Releasable {
	private boolean enabled = true;
	private String packageName = null;
	private ComponentName component = null;
		
	public ComponentInfo(String packageName, ComponentName component) {
		this.packageName = packageName;
		this.component = component;
	}
		
	public final void clearPackageName() {
		this.packageName = null;
	}
	
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
	public final void setComponent(ComponentName component) {
		this.component = component;
	}
	
	
	public final ComponentName getComponent() {
		return component;
	}
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final String getComponentPackageName() {
		// This package comes from the ComponentName itself, not from the packageName field, which
		// has no getter here.
		return component != null? component.getPackageName() : null;
	}
	
	public final String getComponentClassName() {
		return component != null? component.getClassName() : null;
	}
	
	@Override
	public void release() {
		packageName = null;		
		component = null;
	}

}
