/*
 * Last listener after a promo fetch. On success it empties the shared usage list and stores the
 * empty list under the usage preference key. On any result it passes the four values unchanged to
 * the wrapped listener.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.ScrollListener;
import com.storage.util.TextUtil;

final class VirtualStepFourCallback implements ScrollListener {
    final VirtualStepThreeCallback outer;
        private final UsageList pending;
        private final ScrollListener listener;

        VirtualStepFourCallback(VirtualStepThreeCallback outer, UsageList pending, ScrollListener listener) {
            this.outer = outer;
            this.pending = pending;
            this.listener = listener;
        }

        @Override
        public final void onScroll(boolean success, int limit, int count, int total) {
            if (success) {
                UsageList list = this.pending;
                list.clear();
                list = this.pending;
                if (list != null) {
                    String prefKey = TextUtil.bytesToText(PrefKeys.usageKey);
                    String json = list.toJsonString();
                    // Reaches the VirtualSource through the step-three callback, and needs
                    // settings to be present.
                    this.outer.outer.getSettings().getPrefs().put(prefKey, json);
                }
            }

            this.listener.onScroll(success, limit, count, total);
        }
    }
