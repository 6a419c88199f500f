/*
 * An item type extending DialogItem that can be marked selected and tested for flags.
 */
package com.app.core.android.common.ui;

import com.dalbemex.dialog.DialogItem;

public interface LogControl extends DialogItem {

	void setSelected(boolean selected);

	boolean hasFlag(int groupId);

}
