/*
 * Holds an image as a resource id, a drawable or a key, and resolves it. getDrawable(Context)
 * loads resource ids through the context's resources and theme, and setImageInto picks the view
 * setter that fits the type.
 */
package com.app.core.base.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.core.base.Releasable;

/**
 * An image given by resource id or as a drawable. Cache-backed subclasses override getDrawable(boolean).
 */
public class ImageSource implements Releasable {

	private ImageType type;
	private int resId;
	private Object value;
	private Drawable drawable;

	public ImageSource(int resId) {
		this(ImageType.ResourceId, resId, null, null);
	}

	public ImageSource(Drawable drawable) {
		this(ImageType.Drawable, 0, null, drawable);
	}

	public ImageSource(ImageType type) {
		this(type, 0, null, null);
	}

	/**
	 * @param value the key (for example a url) that getValue() gives back
	 * @param image a drawable, if one is already at hand
	 */
	public ImageSource(ImageType type, int resId, String value, Object image) {
		this.type = type;
		this.resId = resId;
		this.value = value;
		// Anything that is not a Drawable is dropped, so a cache source can be built with its key
		// and no image.
		this.drawable = image instanceof Drawable ? (Drawable) image : null;
	}

	public Object getValue() {
		return this.value;
	}

	/**
	 * The drawable at hand, without a context; null for a resource id.
	 */
	public Drawable getDrawable(boolean useWeakDrawable) {
		return this.drawable;
	}

	/**
	 * The drawable, loading a resource id through the context.
	 */
	public Drawable getDrawable(Context context) {
		if (this.type == ImageType.ResourceId && this.resId != 0 && context != null) {
			// The theme-aware overload resolves themed attributes in the drawable against the
			// context's theme.
			return context.getResources().getDrawable(this.resId, context.getTheme());
		}
		// Other types, or a missing context, fall back to the drawable at hand, which subclasses
		// may supply.
		return this.getDrawable(false);
	}

	@Override
	public void release() {
		// Only the drawable is dropped; a resource id source still resolves after release.
		this.drawable = null;
	}

	/**
	 * Shows source in view; a null source, or one without an image, clears the view.
	 */
	public static void setImageInto(ImageView view, ImageSource source) {
		if (view == null) {
			return;
		}
		if (source == null) {
			view.setImageDrawable(null);
		} else if (source.type == ImageType.ResourceId && source.resId != 0) {
			view.setImageResource(source.resId);
		} else {
			view.setImageDrawable(source.getDrawable(view.getContext()));
		}
	}
}
