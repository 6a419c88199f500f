/*
 * Listener that ResourceManager.open passes to a page lookup, run once the list of PageOptions
 * arrives. It looks for the entry whose name equals the name captured at open time. A match is
 * wrapped in a new PageSession and handed to the source's showPage. A failed load, a null list or
 * no match marks the source inactive with setState(false) and reports the name to
 * ResourceManager.dispatchFailure.
 */
package com.dralafen.pages;

import android.app.Activity;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;
import com.common.ui.payment.Pager;
import com.dralafen.api.pages.PagesListener;
import com.storage.util.TextUtil;

import java.util.List;

final class ActivityLoadCallback implements PagesListener {
    /**
     * Manager that built this listener; it is used only to report a failed lookup.
     */
    final ResourceManager outer;
        /**
         * Page name copied from the manager's key when open ran, so a later change of key does not
         * affect this lookup.
         */
        private final String name;
        private final Pager source;
    private final Activity activity;

        ActivityLoadCallback(ResourceManager outer, String name, Pager source, Activity activity) {
            this.outer = outer;
            this.name = name;
            this.source = source;
            this.activity = activity;
        }

        @Override
        public final void onPagesLoaded(boolean success, List pages) {
            PageOptions found = null;

            // A false success flag or a null list leaves found null and goes to the failure branch
            // below.
            if (success && pages != null) {
                for (Object o : pages) {
                    PageOptions options = (PageOptions) o;
                    boolean nameMatch = TextUtil.equalsText(options.getName(), this.name);
                    if (nameMatch) {
                        found = options;
                        break;
                    }
                }
            }

            if (found != null) {
                Pager page = this.source;
                Activity act = this.activity;
                PageSession session = new PageSession(found, (byte) 0);
                page.showPage(session);
            } else {
                // The cast requires the Pager to be a BaseCachedSource; any other Pager type
                // throws ClassCastException here.
                BaseCachedSource cacheRef = (BaseCachedSource) this.source;
                if (cacheRef != null) {
                    cacheRef.setState(false);
                    this.outer.dispatchFailure(this.name, cacheRef);
                }
            }
        }
    }
