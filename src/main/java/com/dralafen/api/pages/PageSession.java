/*
 * Wraps one PageOptions for a single showing and reads its units and price from it. Both readers
 * fall back to zero once release has dropped the options.
 */
package com.dralafen.api.pages;

/**
 * One showing of a page: the page's options, the units it grants (page) and its price in points
 * (height).
 */
public final class PageSession {
    private PageOptions options = null;

    public PageSession(PageOptions options, byte mode) {
        this.options = options;
    }

    public final PageOptions getOptions() {
        return this.options;
    }

    public final int getPage() {
        return this.options != null ? this.options.offset : 0;
    }

    public final double getHeight() {
        return this.options != null ? this.options.scale : 0.0D;
    }

    /**
     * After this, getOptions returns null, getPage 0 and getHeight 0.0.
     */
    public final void release() {
        this.options = null;
    }
}
