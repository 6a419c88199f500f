/*
 * Base holder of a mutable item list; getItems returns that list itself, so callers see and share
 * later changes.
 */
package com.dalbemex.dialog;

import java.util.ArrayList;
import java.util.List;

public class ItemCollection implements ItemContainer {

    protected List		items = new ArrayList();

    public void
    clear()
    {
        this.items.clear();
    }

	public void
	release()
	{
        this.items.clear();
	}

    public final List
    getItems()
    {
        return this.items;
    }
}
