package com.app.manager;

import android.content.DialogInterface;

final class NoopClickListener2 implements DialogInterface.OnClickListener {
    final ProgressHandler handler;

    NoopClickListener2(ProgressHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
