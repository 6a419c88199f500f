/*
 * Sends the reward request for a usage list and passes the resulting credit and action counts to
 * the listener through AccountSyncTask. The same gate as the points task applies: no list, or a
 * total not above zero, means no request and an immediate false result.
 */
package com.ads.core.request.task;

import com.dralafen.api.pages.ScrollListener;
import com.ads.request.ProviderManager;
import com.dralafen.pages.UsageList;

public final class PromoFetchTask extends AccountSyncTask
{
    private UsageList charges = null;
    public PromoFetchTask(final ProviderManager fwMainManager, final UsageList charges, final ScrollListener listener) {
        super(fwMainManager, listener);
        this.charges = charges;
    }
    
    @Override
    protected final String buildRequest() {
        final ProviderManager session = this.getSession();
        String request = null;
        if (session != null) {
            // Without a session the URL stays null, and doInBackground then returns false without
            // calling the listener.
            request = session.getParams().buildRewardUrl(session.getContext(), this.charges);
        }
        return request;
    }
    
    @Override
    public final void release() {
        super.release();
    }
    
    @Override
    protected final boolean shouldRun() {
        // A total of exactly 0.0 counts as nothing to claim.
        return this.charges != null && this.charges.getTotal() > 0.0;
    }
}
