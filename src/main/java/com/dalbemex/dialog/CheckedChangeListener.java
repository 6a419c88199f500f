/*
 * Copies a check box's new state into the ChoiceItem stored in its tag, unless the owning adapter
 * is setting the box itself during bindView.
 */
package com.dalbemex.dialog;

import android.widget.CompoundButton;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final CheckBoxItemAdapter	owner;

	CheckedChangeListener(CheckBoxItemAdapter owner)
	{
		this.owner = owner;
	}

	public final void
	onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		ChoiceItem	item;

		if (!this.owner.suppressCallback)
		{
			item = (ChoiceItem)button.getTag();
			if (item != null)
			{
				item.setChecked(isChecked);
			}
		}
    }
}
