/*
 * Fetches the list for a single key through the vgid URL and delivers the parsed items through
 * ListSyncTask. A null or empty key makes shouldRun false. The listener then gets false with an
 * empty list, and no request is sent.
 */
package com.ads.core.request.task;

import com.dralafen.api.pages.PagesListener;
import com.ads.request.ProviderManager;
import com.storage.util.TextUtil;

public final class SingleFetchTask extends ListSyncTask
{
    private String key = null;
    public SingleFetchTask(final ProviderManager fwMainManager, final String key, final PagesListener listener) {
        super(fwMainManager, listener);
        this.key = key;
    }
    
    @Override
    protected final String buildRequest() {
        final ProviderManager session = this.getSession();
        String request = null;
        if (session != null) {
            // Without a session the URL stays null, so BaseTask returns false and the listener is
            // not called.
            request = session.getParams().buildVgidUrl(session.getContext(), this.key);
        }
        return request;
    }
    
    @Override
    public final void release() {
        super.release();
    }
    
    @Override
    protected final boolean shouldRun() {
        return !TextUtil.isEmpty(this.key);
    }
}
