package com.media.image;

/**
 * Configuration object that the application hands to the package model; it carries no settings
 * of its own yet.
 */
public final class ThumbnailView {
}
