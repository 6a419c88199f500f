/*
 * Renders a DataSource's items: refresh passes the list from getItems to the subclass's render,
 * and setValue triggers a refresh only when the stored value actually changes.
 */
package com.a.c.a.controller;

import com.storage.util.Logger;

import java.util.List;

public abstract class ListPresenter implements Observer {
    private DataSource presenterSource = null;
    protected int value = 0;

    public abstract void render(List list);

    public ListPresenter(DataSource source) {
        if (source == null) {
            Logger.error(this, "Illegal Argument");
        }
        this.presenterSource = source;
    }

    protected DataSource source() {
        return this.presenterSource;
    }

    /**
     * value starts at 0, so calling setValue(0) before any other value does not render.
     */
    public final void setValue(int value) {
        if (this.value != value) {
            this.value = value;
            refresh();
        }
    }

    @Override
    public void release() {
        this.presenterSource = null;
    }

    public final void refresh() {
        render(source().getItems());
    }
}
