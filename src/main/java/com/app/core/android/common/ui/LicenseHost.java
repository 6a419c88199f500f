/*
 * Contract for a container that attaches LogControl items, optionally by flag, and exposes an
 * ImageSource panel.
 */
package com.app.core.android.common.ui;

import com.app.core.base.gui.ImageSource;
import com.dalbemex.dialog.ItemContainer;

public interface LicenseHost
		extends
			ItemContainer {

	void attachControl(LogControl control);

	boolean tryAttachControl(LogControl control, int flag);

	ImageSource getPanel();

}
