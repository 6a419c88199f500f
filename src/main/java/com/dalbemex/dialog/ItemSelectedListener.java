/*
 * Relays list selection events. A selection goes to the dialog's listener with its position mapped
 * through toItemIndex to a full-list index, while an empty selection goes to the builder's
 * listener.
 */
package com.dalbemex.dialog;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final ListChoiceDialog 			dialog;
	private final ListDialogBuilder	builder;

	ItemSelectedListener(ListChoiceDialog dialog, ListDialogBuilder builder)
	{
		this.dialog = dialog;
		this.builder = builder;
	}

	public final void
	onItemSelected(AdapterView adapter, View view, int position, long id)
	{
	    if (this.dialog.itemSelectedListener != null)
		{
		    this.dialog.itemSelectedListener.onItemSelected(adapter,
                    view, this.builder.items.toItemIndex(position), id);
		}
	}

	public final void
	onNothingSelected(AdapterView adapter)
	{
        // The builder's field is read when the event arrives, so it is null once the builder has
        // been released.
        if (this.builder.itemSelectedListener != null)
		{
            this.builder.itemSelectedListener.onNothingSelected(adapter);
		}
	}
}
