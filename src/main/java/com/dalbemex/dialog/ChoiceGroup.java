/*
 * Holds every choice in allItems, and rebuildVisible fills the inherited items list, which
 * adapters display, with just the visible ones. Visibility and title edits take allItems indices.
 * toItemIndex maps a shown position back to an allItems index for callers.
 */
package com.dalbemex.dialog;

import com.app.core.base.gui.ImageSource;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceGroup extends ItemCollection {

    private List    allItems = new ArrayList();

    public final DialogItem
    addItem(ImageSource icon, String text)
    {
		DialogItem	item;

        item = new ChoiceItem(this, this, icon, text);
        this.allItems.add(item);
        return item;
    }

    public final void
    clear()
    {
        this.allItems.clear();
        super.clear();
    }

    /**
     * Indices are into allItems, and an out-of-range index throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public final void
    enableItem(int index)
    {
        ChoiceItem item = (ChoiceItem)this.allItems.get(index);
        if (item != null)
        {
            item.enabled = true;
        }
    }

    public final void
    renameItem(int index, String name)
    {
        ChoiceItem item = (ChoiceItem)this.allItems.get(index);
        if (item != null)
        {
            item.setTitle(name);
        }
    }

    /**
     * Only the flag changes here; the shown list stays as it is until rebuildVisible runs.
     */
    public final void
    setItemVisible(int index, boolean visible)
    {
        ChoiceItem item = (ChoiceItem)this.allItems.get(index);
        if (item != null)
        {
            item.visible = visible;
        }
    }

    /**
     * Example: items A, B and C with B hidden show as [A, C], so listIndex 1 returns 2. The method
     * returns -1 when the item is not found in allItems.
     */
    public final int
    toItemIndex(int listIndex)
    {
		DialogItem	item;

        item = (DialogItem)super.items.get(listIndex);
        if (item != null)
        {
		    return(this.allItems.indexOf(item));
        }
        return -1;
    }

    public final void
    release()
    {
        for (DialogItem item : (List<DialogItem>)this.allItems)
        {
            item.release();
        }
        this.allItems.clear();
        this.allItems = null;
        super.release();
    }

    public final void
    rebuildVisible()
    {
        super.items.clear();

        for (DialogItem item : (List<DialogItem>)this.allItems)
        {
            if (((ChoiceItem)item).visible)
            {
                super.items.add(item);
            }
        }
    }
}
