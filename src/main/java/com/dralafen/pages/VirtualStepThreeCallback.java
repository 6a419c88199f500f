/*
 * First listener after the ads load in VirtualSource.showPage. It saves the shared usage list to
 * preferences. If the list holds a positive total, it sends the list with a PromoFetchTask whose
 * result reaches VirtualStepFourCallback. With nothing recorded it goes straight to a status sync.
 * Both branches pass on the wrapped listener to receive the later result.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.ScrollListener;
import com.ads.request.ProviderManager;
import com.ads.core.request.task.PromoFetchTask;
import com.storage.util.TextUtil;

final class VirtualStepThreeCallback implements ScrollListener {
    final VirtualSource outer;
        private final UsageList pending;
        private final ScrollListener listener;

        VirtualStepThreeCallback(VirtualSource outer, UsageList pending, ScrollListener listener) {
            this.outer = outer;
            this.pending = pending;
            this.listener = listener;
        }

    @Override
    public final void onScroll(boolean success, int limit, int count, int total) {
        UsageList pending = this.pending;
        if (pending != null) {
            String prefKey = TextUtil.bytesToText(PrefKeys.usageKey);
            String json = pending.toJsonString();
            this.outer.getSettings().getPrefs().put(prefKey, json);
        }

        if (this.pending.getTotal() > 0.0D) {
            ScrollListener next = new VirtualStepFourCallback(this, this.pending, this.listener);
            if (next != null) {
                ProviderManager settings = this.outer.getSettings();
                // Without settings the promo fetch is skipped, and no listener is called.
                if (settings != null) {
                    PromoFetchTask task = new PromoFetchTask(settings, this.pending, next);
                    task.execute("");
                }
            }
        } else {
            VirtualSource src = this.outer;
            ScrollListener dest = this.listener;
            src.loadWithListener(dest);
        }
        }


    }
