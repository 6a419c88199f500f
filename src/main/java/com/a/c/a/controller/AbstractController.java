/*
 * Bridges change notifications to a Command: changes reported through onChange, notifyChanged or
 * refresh go to a DeferredNotifier built around a ControllerCallback whose start() runs the
 * Command, and hold, resume and release are passed on to that notifier.
 */
package com.a.c.a.controller;

import com.storage.util.DeferredNotifier;
import com.storage.util.Logger;

public abstract class AbstractController implements Subscriber {
    Command callback = null;
    private DeferredNotifier handler = new DeferredNotifier(new ControllerCallback(this));

    protected abstract void onUpdate();

    public AbstractController(Command callback) {
        if (callback == null) {
            Logger.error(this, "Illegal Argument");
        }
        this.callback = callback;
    }

    public final void hold() {
        this.handler.hold();
    }

    public void onChange(int pos, int count) {
        this.handler.notifyOrDefer();
    }

    @Override
    public void release() {
        this.handler.release();
        this.callback = null;
    }

    public final void resume() {
        this.handler.resume();
    }

    protected final void notifyChanged() {
        this.handler.notifyOrDefer();
    }

    public final void refresh() {
        // onUpdate runs first so subclass state is already current when notification is requested.
        onUpdate();
        this.handler.notifyOrDefer();
    }
}
