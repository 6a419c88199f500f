/*
 * Shows a short message with an icon, either through a FloatToast overlay or through a system
 * Toast, chosen once at construction. Both paths reuse their toast while it exists. Each switches
 * the toast's layout to horizontal, inserts one ImageView at the front and fills it from the given
 * ImageSource. On the float path the overlay persists and is hidden and updated between calls. On
 * the Toast path, from Ice Cream Sandwich on, the toast and icon are dropped after each show, so
 * the next call builds new ones.
 */
package com.app.cache;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.manager.R;
import com.app.core.base.Releasable;
import com.app.core.base.gui.ImageSource;
import com.common.android.util.intent.ContextNotifier;
import com.storage.util.Logger;

public class ToastWrapper implements Releasable {
    /**
     * Passed to FloatToast.makeText as its background resource; init replaces the system frame
     * with an app drawable.
     */
    private static int defaultIcon = android.R.drawable.toast_frame; 
    
    private Context context = null;
    private Toast toast = null;
    private FloatToast floatToast = null;
    private ImageView iconView = null;
    private boolean useFloatToast = false;
    
    public ToastWrapper(Context context, boolean useFloatToast) {
        // A null context is only logged, and construction still proceeds.
        if (context == null) {
            Logger.debug(this, "Illegal Argument");
        }
        this.context = context;
        this.useFloatToast = useFloatToast;
    }
    
    public static void init() {
        // application drawable resource
        defaultIcon = R.drawable.app_small_icon;
    }
    
    public final String getString(int resId) {
        return this.context.getString(resId);
    }
    
    public synchronized final void show(ImageSource imgs, String text, int duration,
            LinearLayout.LayoutParams layoutParams) {
        
        if (this.useFloatToast) {
            // The first call builds the overlay with the given text and duration. Later calls hide
            // it and update those values instead.
            if (this.floatToast == null) {
                this.floatToast = FloatToast.makeText(this.context, defaultIcon, text, duration);
            }
            else{
                synchronized (this.floatToast) {
                    this.floatToast.hide();                    
                    this.floatToast.setText(text);
                    this.floatToast.setDuration(duration);
                }
            }
            synchronized (this.floatToast) {
                this.floatToast.resetParams();
                
                // The cast relies on makeText having made a LinearLayout. Switching it to
                // horizontal places the icon left of the text.
                LinearLayout layout = (LinearLayout)this.floatToast.getView();                
                layout.setOrientation(LinearLayout.HORIZONTAL);
                
                // The default spacing is a 2-pixel margin on every side of the icon.
                if (layoutParams == null) {
                    int margin = 2;
                    layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(margin, margin, margin, margin);
                }
                
                // The icon view is created once and inserted at index 0, ahead of the text. Later
                // calls only change its layout params.
                if (this.iconView == null) {
                    this.iconView = new ImageView(this.context);
                    this.iconView.setLayoutParams(layoutParams);
                    layout.addView(this.iconView, 0);
                }
                else {
                    this.iconView.setLayoutParams(layoutParams);
                }
                ImageSource.setImageInto(this.iconView, imgs);
                
                // Showing again re-posts the hide task, so the duration restarts from this call.
                this.floatToast.show();
            }
        }
        else {
            if (this.toast == null) {
                this.toast = Toast.makeText(this.context, text, duration);
            }
            else {
                // A reused toast is cancelled first so the new text and duration show as a fresh
                // toast.
                this.toast.cancel();
                this.toast.setText(text);
                this.toast.setDuration(duration);
            }
            this.toast.setGravity(Gravity.CENTER, 0, 0);        
            
            // Text toasts have no view from API 30 on (the system draws them), so the icon row is
            // built off-screen there and only the text shows.
            LinearLayout layout = this.toast.getView() != null ? (LinearLayout)this.toast.getView() : new LinearLayout(this.context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            
            if (layoutParams == null) {
                int margin = 2;
                layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);            
                layoutParams.setMargins(margin, margin, margin, margin);
            }
            
            if (this.iconView == null) {
                this.iconView = new ImageView(this.context);
                this.iconView.setLayoutParams(layoutParams);
                layout.addView(this.iconView, 0);
            }
            else {
                this.iconView.setLayoutParams(layoutParams);
            }
            ImageSource.setImageInto(this.iconView, imgs);
            
            this.toast.show();
            
            // Nulling both here means the cancel above only runs before Ice Cream Sandwich. From
            // then on each call creates a new Toast and a new icon view.
            if (ContextNotifier.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.toast = null;
                this.iconView = null;
            }
        }
    }
    
    @Override
    public void release() {
        // Only the float toast owns a window, so it alone needs releasing; the system toast
        // reference is simply dropped.
        this.iconView = null;
        if (this.floatToast != null) {
            this.floatToast.release();
            this.floatToast = null;
        }
        this.toast = null;
        this.context = null;
    }
    
}
