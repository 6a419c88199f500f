/*
 * loadComponents always starts from an empty list by calling release. It then queries the package
 * whose name getLabel returns, including disabled receivers, and wraps each receiver as a
 * SwitchableComponent with its effective state. getComponents hands out this live list, so callers
 * holding it see later reloads and clearing. findComponent scans it in order by class name.
 */
package com.app.policy;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The broadcast receivers of one installed package, with their current enabled state.
 */
public final class ComponentRegistry implements Releasable {
	private AppInfo appInfo = null;
	/**
	 * A raw LinkedList; every element is a SwitchableComponent, as the casts below rely on.
	 */
	private List components = new LinkedList();

	public ComponentRegistry(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	/**
	 * Reads the receivers from the package manager. A state set on the device wins over the
	 * manifest's enabled attribute. An unknown package leaves the list empty.
	 */
	public final void loadComponents(Context context) {
		release();
		PackageManager pm = context.getPackageManager();
		try {
			// GET_DISABLED_COMPONENTS makes receivers that are disabled in the manifest appear
			// too.
			PackageInfo info = pm.getPackageInfo(appInfo.getLabel(),
					PackageManager.GET_RECEIVERS | PackageManager.GET_DISABLED_COMPONENTS);
			for (int i = 0; info.receivers != null && i < info.receivers.length; i++) {
				ActivityInfo receiver = info.receivers[i];
				SwitchableComponent component = new SwitchableComponent(new ComponentName(receiver.packageName, receiver.name));
				int state = pm.getComponentEnabledSetting(component.getComponent());
				// Example: a receiver declared enabled=false but set to ENABLED on the device
				// reports true; left at DEFAULT, it reports false.
				component.setEnabled(state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ? receiver.enabled
						: state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
				components.add(component);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The exception comes from getPackageInfo, before any receiver is added, so no partial
			// list is left.
			Logger.debug(this, ErrorInfo.format(e));
		}
	}

	public final List getComponents() {
		return components;
	}

	public final SwitchableComponent findComponent(String className) {
		for (Iterator it = components.iterator(); it.hasNext();) {
			SwitchableComponent component = (SwitchableComponent) it.next();
			// A null class name never matches; the first component with an equal class name wins.
			if (className != null && className.equals(component.getComponentClassName())) {
				return component;
			}
		}
		return null;
	}

	@Override
	public final void release() {
		// Each component is released before the list is emptied, including any that callers took
		// from getComponents.
		for (Iterator it = components.iterator(); it.hasNext();) {
			((SwitchableComponent) it.next()).release();
		}
		components.clear();
	}
}
