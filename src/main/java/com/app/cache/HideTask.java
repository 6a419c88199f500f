/*
 * Delayed action posted by FloatToast.show that clears showing and hides the container, doing
 * nothing if the toast was already hidden.
 */
package com.app.cache;

import android.view.View;

final class HideTask implements Runnable {
    final FloatToast toast;
    
    HideTask(FloatToast toast) {
        this.toast = toast;
    }

    @Override
    public final void run() {
        if (this.toast.showing) {
            this.toast.showing = false;
            this.toast.container.setVisibility(View.INVISIBLE);
        }

    }

}
