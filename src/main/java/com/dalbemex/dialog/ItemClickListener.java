/*
 * Handles a row click. It clears the shared dialog timestamp and passes the click on with the
 * position translated to the group's full-list index. It then dismisses and releases the dialog
 * unless keepOpen is set.
 */
package com.dalbemex.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final ListChoiceDialog 			dialog;
	private final ListDialogBuilder	builder;

	ItemClickListener(ListChoiceDialog dialog, ListDialogBuilder builder)
	{
		this.dialog = dialog;
		this.builder = builder;
	}

	public final void
	onItemClick(AdapterView adapter, View view, int position, long id)
	{
	    ListChoiceDialog.resetTimestamp();
	    if (this.dialog.itemClickListener != null)
		{
            this.dialog.itemClickListener.onItemClick(adapter,
                    view, this.builder.items.toItemIndex(position), id);
		}
		if (!this.dialog.keepOpen)
		{
		    this.dialog.dismiss();
		    this.dialog.release();
		}
	}
}
