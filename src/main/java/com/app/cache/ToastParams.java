/*
 * Holder of toast placement values; the defaults are bottom-centre with zero offsets and margins.
 */
package com.app.cache;

import android.view.Gravity;

final class ToastParams {
    int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    int xOffset = 0;
    int yOffset = 0;
    float horizontalMargin = 0.0f;
    float verticalMargin = 0.0f;
    
    ToastParams() {
        
    }
    
}
