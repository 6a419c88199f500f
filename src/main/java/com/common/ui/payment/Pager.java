/*
 * Extends PageHandle with what a listing needs: a type string, availability against a Context,
 * readiness and recycle.
 */
package com.common.ui.payment;

import android.content.Context;

import com.dralafen.api.pages.PageHandle;

/**
 * A way to unlock the app that the licence screen can list: it can be offered when available
 * and ready, and its type picks the row's strings.
 */
public interface Pager extends PageHandle {
    String getType();

    boolean isAvailable(Context context);

    boolean isReady();

    void recycle();
}
