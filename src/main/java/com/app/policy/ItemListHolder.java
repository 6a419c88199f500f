package com.app.policy;

import java.util.List;

import com.app.core.base.Releasable;
import com.a.c.a.controller.Filter;

/**
 * Purpose: Use holder to hold items.
 */
public abstract class ItemListHolder implements Releasable, Filter {

    /**
     * Used to maintain a list of items
     */
    private List   items = null;

    public final List getItems() {
        return items;
    }

    /**
     * Stores the reference, not a copy.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    public ItemListHolder() {
        super();
        this.items = null;
    }

    /**
     * Clears the very list passed to setItems, so its other holders see it emptied.
     */
    @Override
    public final void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }
    }

}
