/*
 * Requests a list for a key, a count and an extra string through the vgcnt URL, and hands the
 * parsed items to ListSyncTask's listener. The constructor fixes the count at 1, so only the key
 * decides whether the request runs.
 */
package com.ads.core.request.task;

import com.dralafen.api.pages.PagesListener;
import com.ads.request.ProviderManager;
import com.storage.util.TextUtil;

public final class TokenFetchTask extends ListSyncTask
{
    private String key = null;
    /**
     * Set only in the constructor, so the count check in shouldRun always passes.
     */
    private int count = 0;
    private String extra = null;
    
    public TokenFetchTask(final ProviderManager fwMainManager, final String key, final String extra, final PagesListener listener) {
        super(fwMainManager, listener);
        this.key = key;
        this.count = 1;
        this.extra = extra;
    }
    
    @Override
    protected final String buildRequest() {
        final ProviderManager session = this.getSession();
        String request = null;
        if (session != null) {
            // extra is passed as given, null included; only key is checked before the request.
            request = session.getParams().buildVgcntUrl(session.getContext(), this.key, this.count, this.extra);
        }
        return request;
    }
    
    @Override
    public final void release() {
        super.release();
    }
    
    @Override
    protected final boolean shouldRun() {
        return !TextUtil.isEmpty(this.key) && this.count > 0;
    }
}
