/*
 * Shows a ChoiceGroup's visible choices as list rows with an optional check box, and paints
 * disabled choices with a light gray background and gray text. It adapts the group's live items
 * list, so the rows follow the last rebuildVisible. Each bind tags the check box with its
 * ChoiceItem and attaches the one shared CheckedChangeListener, which copies user toggles into
 * that item.
 */
package com.dalbemex.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CheckBoxItemAdapter extends ItemAdapter {

	private CompoundButton.OnCheckedChangeListener	checkedListener;
    private ChoiceGroup             group = null;
	/**
	 * View.NO_ID means the layout has no check box to bind.
	 */
	private int						checkBoxId = View.NO_ID;
    /**
     * Read by CheckedChangeListener, and true only while bindView makes its own setChecked call.
     */
    boolean							suppressCallback = false;

    protected final void
    onBindItem(View itemView, ViewGroup parent, DialogItem item)
    {
        super.onBindItem(itemView, parent, item);
    }

	public CheckBoxItemAdapter(Context context, ChoiceGroup group, int layoutId, int imageId, int textId, int checkId)
	{
		super(context, group.getItems(), layoutId, imageId, textId);
        this.checkedListener = new CheckedChangeListener(this);
        this.group = group;
        this.checkBoxId = checkId;
    }

	public final void
	release()
	{
        this.group = null;
		super.release();
	}

	protected final void
	bindView(View itemView, ViewGroup parent, DialogItem item)
	{
		TextView	text;
        ChoiceItem  choice = (ChoiceItem)item;
        boolean     enabled;

		super.bindView(itemView, parent, item);
        if (choice != null)
        {
            enabled = choice.isEnabled();
            // Both branches set a color, so a recycled row that was gray is reset to transparent
            // when it shows an enabled choice.
            if (!enabled)
            {
                itemView.setBackgroundColor(Color.LTGRAY);
            }
            else
            {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
            text = (TextView)itemView.findViewById(super.textId);
            if (text != null)
            {
                text.setTextColor(enabled ? Color.BLACK : Color.GRAY);
            }
            // The dialog passes its builder's checkedItem here, which defaults to -1 (View.NO_ID),
            // so by default no check box is looked up.
            if (this.checkBoxId != View.NO_ID)
            {
                CheckBox check = (CheckBox)itemView.findViewById(this.checkBoxId);
                if (check != null)
                {
                    // The tag lets the listener find which item a recycled check box currently
                    // belongs to.
                    check.setTag(item);
		            check.setOnCheckedChangeListener(this.checkedListener);
		            // The flag is needed because setChecked calls the listener attached just above
		            // before it returns.
		            this.suppressCallback = true;
                    check.setChecked(choice.isChecked());
                    this.suppressCallback = false;
                }
            }
        }
	}

	public final View
    getView(int position, View convertView, ViewGroup parent)
	{
		return super.getView(position, convertView, parent);
    }
}
