/*
 * Marker subtype of LogControl; it adds no members of its own.
 */
package com.app.core.android.common.ui;

public interface PrimaryLogControl extends LogControl{
	
}
