/*
 * Component record that switches its own enabled state on the device through a root shell command.
 */
package com.app.policy;

import android.content.ComponentName;

import com.root.shell.ShellCommands;
import com.storage.util.TextUtil;

/**
 * A component whose enabled state can be applied on the device.
 */
public final class SwitchableComponent extends ComponentInfo {

	public SwitchableComponent(ComponentName component) {
		// The component's own package name is passed as the owning package.
		super(component.getPackageName(), component);
	}

	/**
	 * Enables or disables the component on the device (as root) and records the state when that
	 * worked. A component without a package is only a record: its state is just set.
	 */
	public final boolean applyEnabled(boolean enable) {
		String pkg = getComponentPackageName();
		boolean done = TextUtil.isEmpty(pkg) || ShellCommands.setEnabled(pkg, getComponentClassName(), enable);
		// The recorded state changes only when the shell call succeeded or was skipped for an
		// empty package, so a failed command leaves the record unchanged.
		if (done) {
			setEnabled(enable);
		}
		return done;
	}
}
