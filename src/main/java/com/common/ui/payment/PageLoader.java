/*
 * Gathers what a screen needs from the page sources behind one interface, so an activity can list
 * Pager sources, open one, check a licence token and read the paid state without knowing the
 * implementation, and can register Switchable callbacks for changes.
 */
package com.common.ui.payment;

import android.app.Activity;

import com.common.support.callback.Switchable;

import java.util.List;

/**
 * The licence screen's and the main screen's view of the page sources: which can be offered, how
 * to start one, the licence-file check and the paid state.
 */
public interface PageLoader {
    List<Pager> getPagers();

    boolean canOpen(Pager source);

    boolean open(Activity activity, Pager source);

    String getKey();

    boolean checkKey(Activity activity, String token);

    void showPrompt(Activity activity);

    boolean hasPendingClick();

    int getCount();

    int getTotal();

    boolean isEnabled();

    void reload();

    void addCallback(Switchable callback);

    void removeCallback(Switchable callback);
}
