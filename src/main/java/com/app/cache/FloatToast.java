/*
 * Shows a toast-like text bubble in its own overlay window, which stays attached from construction
 * until release. Instead of adding and removing views, it switches the container's visibility.
 * makeText builds the container and text view. show makes the container visible and posts a
 * HideTask on the handler to make it invisible after the duration; hide and release cancel that
 * task. The showing flag and the container are package-visible because HideTask reads and changes
 * them.
 */
package com.app.cache;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.core.base.Releasable;
import com.storage.util.MessageHandler;

public final class FloatToast implements Releasable {
    
    /**
     * True between show and the moment hide or the delayed HideTask makes the container disappear.
     */
    boolean showing = false;
    
    private HideTask hideTask = null; 
    
    private Context context = null;
    
    private MessageHandler handler = null;
    
    RelativeLayout container = null;
    
    private View view = null;
    
    private TextView textView = null;
    
    private int duration = 0;
    
    /**
     * Only resetParams touches these values here.
     */
    private ToastParams params = new ToastParams();

    private FloatToast(Context context, int backgroundRes ) {
        this.context = context;
        this.handler = new MessageHandler();
        this.container = new RelativeLayout(context);
        // A resource id of zero or below falls back to the system toast frame.
        int backgroundId = backgroundRes <= 0 ? android.R.drawable.toast_frame : backgroundRes;
        this.container.setBackgroundResource(backgroundId);
        // The window is added below while the container is still invisible, so nothing appears
        // until show.
        this.container.setVisibility(View.INVISIBLE);
        this.hideTask = new HideTask(this);

        final WindowManager wm = getWindowManager();
        if (wm != null) {
            // Not focusable and not touchable, so the overlay never takes input from the window
            // under it.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            wm.addView(this.container, params);
        }
    }
    
    public static FloatToast makeText(Context context, int backgroundRes, CharSequence text, int duration) {
        FloatToast toast = new FloatToast(context, backgroundRes);
        // The text view sits in a vertical layout, and that layout becomes the view returned by
        // getView.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        toast.textView = new TextView(context);
        toast.textView.setTextSize(16);
        toast.textView.setTextColor(Color.WHITE);
        layout.addView(toast.textView);
        toast.setView(layout);
        toast.textView.setText(text);
        toast.duration = duration;

        return toast;
    }
    
    private synchronized void setView(View view) {
        if (view != null) {
            this.view = view;
            this.container.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            this.container.addView(this.view, lp);
        }
    }

    private WindowManager getWindowManager() {
        return this.context != null ? (WindowManager) this.context
                .getSystemService(Context.WINDOW_SERVICE) : null;
    }

    /**
     * Each call re-posts hideTask, which restarts the timer. Toast.LENGTH_SHORT means 2000 ms,
     * Toast.LENGTH_LONG 5000 ms, and any other value is used as milliseconds.
     */
    public final synchronized void show() {
        if (container != null) {
            this.container.setVisibility(View.VISIBLE);
            if (this.handler != null) {
                this.handler.removeCallbacks(this.hideTask);
                this.handler.postDelayed(this.hideTask, duration == Toast.LENGTH_SHORT ? 2000 : duration == Toast.LENGTH_LONG ? 5000
                        : duration);
            }
            this.showing = true;
        }
    }
    
    /**
     * Takes effect only on the next show, when the delay is posted.
     */
    public final void setDuration(int duration) {
        this.duration = duration;
    }
    
    public final synchronized void setText(CharSequence text) {
        if (this.textView != null) {
            this.textView.setText(text);
        }
    }

    @Override
    public final void release() {
        // The pending hide is removed before the container is dropped, because HideTask would
        // otherwise act on a released toast.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideTask);
            this.handler = null;            
        }
        final WindowManager wm = this.getWindowManager();
        if (wm != null) {
            // The window view is removed while container is still set, since it is nulled a few
            // steps later.
            wm.removeView(this.container);
        }
        this.view = null;
        this.textView = null;
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.handler = null;
        this.context = null;        
    }

    public final synchronized void hide() {
        if (this.container != null) {
            // Unlike HideTask, which leaves the container INVISIBLE, hide sets it GONE.
            container.setVisibility(View.GONE);
            if (this.handler != null) {
                this.handler.removeCallbacks(this.hideTask);
            }
            this.showing = false;
        }
    }
    
    public final View getView() {
        return this.view;
    }
    
    /**
     * Resets gravity to centre and both offsets to zero; the margins keep their values.
     */
    public final synchronized void resetParams() {
        this.params.gravity = Gravity.CENTER;
        this.params.xOffset = 0;
        this.params.yOffset = 0;
    }
    
}
