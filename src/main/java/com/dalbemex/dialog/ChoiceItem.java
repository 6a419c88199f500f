/*
 * A list item with visibility, enabled and checked flags. ChoiceGroup sets visible and enabled
 * directly, and the check box adapter reads and writes checked.
 */
package com.dalbemex.dialog;

import com.app.core.base.gui.ImageSource;

public final class ChoiceItem extends ListItem {

    final ChoiceGroup   owner;

    boolean             visible = true;
    boolean             enabled = true;
    private boolean     checked = false;
    private int			count = 0;

    public
    ChoiceItem(ChoiceGroup owner, ItemContainer parent, ImageSource icon, String title)
    {
		super(parent, icon, title);
        this.owner = owner;
    }

    public final String
    getTitle()
    {
        String	title;

        title = super.getTitle();
        // A positive count is appended to the title, e.g. count 3 on "Mail" gives "Mail(3)";
        // otherwise the plain title is returned.
        return this.count > 0 ? title + "(" + this.count + ")" : title;
    }

    public final void
    setChecked(boolean state)
    {
        this.checked = state;
    }

    public final void
    release()
    {
        super.release();
    }

    public final boolean
    isEnabled()
    {
    	return this.enabled;
    }

    public final boolean
    isChecked()
    {
    	return this.checked;
    }
}
