/*
 * Enum of the three ways an ImageSource holds its image.
 */
package com.app.core.base.gui;

/**
 * What an ImageSource holds: a resource id, a ready drawable, or a key into the image cache.
 */
public enum ImageType {
	ResourceId,
	Drawable,
	CacheDrawable
}
