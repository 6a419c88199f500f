/*
 * Basic DialogItem holding a title, an icon and an owner. getTitle turns a null title into an
 * empty string, and release releases the icon and drops every reference.
 */
package com.dalbemex.dialog;

import com.app.core.base.gui.ImageSource;

public class ListItem implements DialogItem {

	private String						title;
	private String						subtitle;
	private ImageSource					icon;
	private Object						payload;
    private ItemContainer				owner;

    public
    ListItem(ItemContainer parent, ImageSource icon, String title)
    {
		super();
		this.owner = parent;
		this.title = title;
		this.subtitle = null;
		this.icon = icon;
		this.payload = null;
    }

    public String
    getTitle()
    {
		return this.title == null ? "" : this.title;
    }

    public final void
    setTitle(String title)
    {
        this.title = title;
    }

    public void
    release()
    {
        if (this.icon != null)
        {
            this.icon.release();
            this.icon = null;
        }
        this.title = null;
        this.subtitle = null;
        this.payload = null;
        this.owner = null;
    }

    /**
     * The body is empty and the method is final, so ItemAdapter's prefetch requests have no effect
     * for this class or its subclasses.
     */
    public final void
	prefetch()
	{
	}

	public final ImageSource
	getIcon()
	{
		return this.icon;
	}
}
