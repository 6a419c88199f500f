/*
 * Last step after the product fetch. It adds the session's page value to the options' flags, then
 * dispatches the options with step 0 on success and step 1 on failure.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;
import com.dralafen.api.pages.ScrollListener;

final class VirtualStepTwoCallback implements ScrollListener {
    final VirtualStepOneCallback outer;
        private final PageOptions options;
    private final PageSession session;

        VirtualStepTwoCallback(VirtualStepOneCallback outer, PageOptions options, PageSession session) {
            this.outer = outer;
            this.options = options;
            this.session = session;
        }

        @Override
        public final void onScroll(boolean success, int limit, int count, int total) {
            // The flags grow even when the fetch failed; for example, flags 2 and page 3 give 5
            // before the dispatch.
            this.options.setFlags(this.options.getFlags() + this.session.getPage());
            VirtualSource source = this.outer.outer;
            PageOptions options = this.options;
            int step = success ? 0 : 1;
            PageSession src = this.session;
            src.getPage();
            source.dispatch(options, step);
        }
    }
