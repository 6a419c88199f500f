/*
 * Holds the progress handler given at construction; a click runs no code of its own.
 */
package com.app.manager;

import android.content.DialogInterface;

/**
 * OK button of the notice that some apps were not moved and a restart is needed; it does nothing.
 */
final class RestartNoticeListener implements DialogInterface.OnClickListener {
    final ProgressHandler handler;

    RestartNoticeListener(ProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
