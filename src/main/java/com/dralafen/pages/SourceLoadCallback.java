/*
 * Result listener for NamedSource.showPage. It scans the loaded PageOptions for one that has the
 * same name as the requested options and a flags value above 0. It then dispatches the requested
 * options with step 0 if such an entry exists, and with step 1 otherwise. Only the list decides
 * the outcome, so an empty or null list ends in step 1.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;
import com.dralafen.api.pages.PagesListener;
import com.storage.util.TextUtil;

import java.util.List;

final class SourceLoadCallback implements PagesListener {

    final NamedSource outer;
        private final PageOptions item;
    private final PageSession request;

        SourceLoadCallback(NamedSource outer, PageOptions item, PageSession request) {
            this.outer = outer;
            this.item = item;
            this.request = request;

        }

        @Override
        public final void onPagesLoaded(boolean success, List items) {
            boolean active = false;

            if (items != null && items.size() > 0) {
                for (Object o : items) {
                    PageOptions opt = (PageOptions) o;

                    if (TextUtil.equalsText(this.item.getName(), opt.getName())) {
                        if (opt.getFlags() > 0) {
                            active = true;
                        }
                    }
                }
            }

            NamedSource source = this.outer;
            PageOptions opt2 = this.item;
            int step = active ? 0 : 1;
            PageSession session = this.request;
            session.getPage();
            source.dispatch(opt2, step);
        }
    }
