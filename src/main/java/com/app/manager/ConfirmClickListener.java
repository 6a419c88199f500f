/*
 * Dialog button handler that reboots the device through Rebooter when clicked; neither the stored
 * handler nor the button index is consulted.
 */
package com.app.manager;

import android.content.DialogInterface;

import com.root.shell.Rebooter;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ProgressHandler handler;

    ConfirmClickListener(ProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Rebooter.reboot();
    }
}
