/*
 * Page source whose name is fixed at construction. Showing a page asks the owning CacheController
 * to load pages for the options' name, and SourceLoadCallback decides the outcome from the flags
 * of the returned entries.
 */
package com.dralafen.pages;

import android.content.Context;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;

public class NamedSource extends BaseCachedSource {
    private String name = null;

    protected NamedSource(String name) {
        this.name = name;
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void showPage(PageSession session) {
        PageOptions options = session.getOptions();
        // Requires a live owner, because getOwner returns null after release or once the weak
        // reference has been cleared.
        CacheController cacheController = this.getOwner();
        SourceLoadCallback callback = new SourceLoadCallback(this, options, session);
        cacheController.loadPage(options.getName(), callback);
    }

    @Override
    public final boolean isAvailable(Context context) {
        return true;
    }

    @Override
    public final boolean isReady() {
        return true;
    }
}
