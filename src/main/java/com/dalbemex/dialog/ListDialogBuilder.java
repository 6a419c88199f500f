/*
 * Collects the settings for a ListChoiceDialog in package-visible fields that the dialog and its
 * listeners read directly, and create() builds the dialog from them. Rows use the choice_item
 * layout with its choice_icon and choice_text views unless those fields are changed.
 */
package com.dalbemex.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import com.app.core.base.Releasable;
import com.storage.util.Logger;

public final class ListDialogBuilder implements Releasable {

    Context		 			context = null;
    int						layoutResId;
    int						iconId;
    int						textId;
    CharSequence			title = null;
    CharSequence			message = null;
    Drawable				icon = null;
    ChoiceGroup				items = null;
	AdapterView.OnItemClickListener 	itemClickListener = null;
	AdapterView.OnItemSelectedListener 	itemSelectedListener = null;
	DialogInterface.OnClickListener		positiveListener = null;
    int                     checkedItem;
    String                  positiveText;
    String					negativeText;

    private
    ListDialogBuilder(Context context, Drawable icon, CharSequence title,
        ChoiceGroup items, AdapterView.OnItemClickListener listener)
    {
        // A null context is only logged, and construction still continues.
        if (context == null)
        {
            Logger.debug(this, "Illegal Argument");
        }
        this.context = context;
        this.title = title;
        this.layoutResId = R.layout.choice_item;
        this.iconId = R.id.choice_icon;
        this.textId = R.id.choice_text;
        // -1 means no checked item, so the dialog closes on click and binds no check box.
        this.checkedItem = -1;
        this.positiveText = null;
        this.negativeText = null;
        if (icon != null)
        {
            this.icon = icon;
        }
        this.items = items;
        this.itemClickListener = listener;
        this.positiveListener = null;
    }

    public
    ListDialogBuilder(Context context, Drawable icon, CharSequence title,
        ChoiceGroup items, AdapterView.OnItemClickListener listener, byte unused)
    {
        this(context, icon, title, items, listener);
    }

	public final ListChoiceDialog
	create()
	{
		return new ListChoiceDialog(this, (byte)0);
	}

	/**
	 * The dialog's item and selection listeners still read this builder's items and
	 * itemSelectedListener on each event, so release the builder only after its dialog is gone.
	 */
	public final void
	release()
	{
		this.itemSelectedListener = null;
		this.itemClickListener = null;
        this.items = null;
        this.icon = null;
        this.title = null;
        this.context = null;
	}
}
