/*
 * Requests the account values with a URL that needs only the session context, and the task always
 * runs. Results reach the listener through AccountSyncTask.
 */
package com.ads.core.request.task;

import com.dralafen.api.pages.ScrollListener;
import com.ads.request.ProviderManager;

public final class StatusSyncTask extends AccountSyncTask
{
    public StatusSyncTask(final ProviderManager fwMainManager, final ScrollListener listener) {
        super(fwMainManager, listener);
    }
    
    @Override
    protected final String buildRequest() {
        final ProviderManager session = this.getSession();
        String request = null;
        if (session != null) {
            // A missing session yields a null URL. Because shouldRun still returned true,
            // doInBackground returns false and the listener is never called.
            request = session.getParams().buildSignalUrl(session.getContext());
        }
        return request;
    }
    
    @Override
    public final void release() {
        super.release();
    }
    
    @Override
    protected final boolean shouldRun() {
        return true;
    }
}
