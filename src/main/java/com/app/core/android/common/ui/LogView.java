/*
 * Toast-style message view built on ToastWrapper. Every public method funnels into addIconEntry,
 * which shows the text beside a 32 by 32 pixel icon with 2-pixel margins. The methods lock on the
 * instance, so calls from several threads are serialized.
 */
package com.app.core.android.common.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.manager.R;
import com.app.core.base.gui.ImageSource;
import com.app.cache.ToastWrapper;

public final class LogView extends ToastWrapper {

	public LogView(Context context) {
		// autoCancel defaults to false.
		this(context, false);
	}

	public LogView(Context context, boolean autoCancel) {
		super(context, autoCancel);
	}

	private synchronized void addIconEntry(String message, int duration) {
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				32, 32);
		rowParams.setMargins(2, 2, 2, 2);
		ImageSource imgSrc = new ImageSource(R.drawable.log_toast_icon);
		show(imgSrc, message, duration, rowParams);
	}

	public final synchronized void showMessage(String message) {
		// Plain messages show briefly, resource messages for longer.
		appendMessageAt(message, Toast.LENGTH_SHORT);
	}

	public final synchronized void appendMessageAt(String message, int duration) {
		addIconEntry(message, duration);
	}

	@Override
	public final void release() {
		super.release();
	}

	public final synchronized void appendResourceMessage(int resourceId) {
		// The inherited getString resolves the resource id to text before it is displayed.
		appendMessageAt(this.getString(resourceId), Toast.LENGTH_LONG);
	}

}
