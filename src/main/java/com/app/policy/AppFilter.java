/*
 * Callback that registry walks call for each app; returning false breaks the loop in progress.
 */
package com.app.policy;

public interface AppFilter {
	boolean accept(AppInfo app);
}
