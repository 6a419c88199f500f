/*
 * A second marker subtype of LogControl; it declares no members of its own.
 */
package com.app.core.android.common.ui;

public interface SecondaryLogControl extends LogControl {
	
}
