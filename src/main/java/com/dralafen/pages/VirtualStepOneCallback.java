/*
 * Step that follows a status sync. On success it stores limit as the source's completed value.
 * When that value exceeds the session height, it records one usage of that height under the
 * source's name and starts a ProductFetchTask whose result goes to VirtualStepTwoCallback. Every
 * other path dispatches the options with step 1.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PageSession;
import com.dralafen.api.pages.ScrollListener;
import com.ads.request.ProviderManager;
import com.ads.core.request.task.ProductFetchTask;
import com.storage.util.TextUtil;

final class VirtualStepOneCallback implements ScrollListener {

    final VirtualSource outer;
        private final PageSession session;
    private final PageOptions options;

        VirtualStepOneCallback(VirtualSource outer, PageSession session, PageOptions options) {
            this.outer = outer;
            this.session = session;
            this.options = options;
        }

        @Override
        public final void onScroll(boolean success, int limit, int count, int total) {
            if (success) {
                this.outer.setCompleted(limit);
            }
            // The comparison is strict: limit 12 with height 10 goes on to the fetch, while limit
            // 10 with height 10 dispatches step 1, as does a failed sync.
            if (success && this.outer.completed > this.session.getHeight()) {
                double height = this.session.getHeight();
                String type = this.outer.getName();
                ScrollListener next = new VirtualStepTwoCallback(this, this.options, this.session);
                // A height of 0 or below, or no settings, ends in step 1 like a failed sync.
                if (height > 0.0D && !TextUtil.isEmpty(type)) {
                    UsageList usage = new UsageList();
                    usage.addRecord(height, type);
                    if (next != null) {
                        ProviderManager settings = this.outer.getSettings();
                        if (settings != null) {
                            ProductFetchTask task = new ProductFetchTask(settings, usage, next);
                            task.execute("");
                            return;
                        }
                    }
                }
            }

            this.outer.dispatch(this.options, 1);
        }

    }
