/*
 * Contract for a releasable list entry that supplies a title, an icon and a prefetch hook.
 */
package com.dalbemex.dialog;

import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;

public interface DialogItem extends Releasable {

	public String getTitle();
	public ImageSource getIcon();
	public void prefetch();
}
