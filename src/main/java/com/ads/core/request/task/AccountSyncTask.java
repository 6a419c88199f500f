/*
 * Reads an account reply into the session's data helper and reports the credit, action count and
 * actions used to a scroll listener. BaseTask first calls applyResponse with the parsed JSON and
 * then deliverResult. deliverResult reads back the values applyResponse stored in the shared
 * PageLoader, so the listener hears nothing when the session or its helper is missing. Subclasses
 * supply only the request URL and the run check.
 */
package com.ads.core.request.task;

import com.ads.api.callback.PageLoader;
import com.dralafen.api.pages.ScrollListener;
import com.ads.request.ProviderManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AccountSyncTask extends BaseTask
{
    private ScrollListener callback;
    
    public AccountSyncTask(final ProviderManager fwMainManager, final ScrollListener callback) {
        super(fwMainManager);
        this.callback = callback;
    }
    
    /**
     * Gives the session's data helper, or null when there is no session; both callers skip all
     * their work on null.
     */
    private PageLoader getStats() {
        final ProviderManager session = this.getSession();
        PageLoader dataHelper;
        if (session != null) {
            dataHelper = session.getDataHelper();
        }
        else {
            dataHelper = null;
        }
        return dataHelper;
    }
    
    @Override
    protected final void deliverResult(final boolean success) {
        final PageLoader stats = this.getStats();
        if (stats != null) {
            // The credit is narrowed to int and any fraction is dropped, so a stored 12.9 is
            // reported as 12.
            final int credit = (int)stats.getCredit();
            final int actionCount = stats.getActionCount();
            final int actionUsed = stats.getActionUsed();
            // Without a listener the values are read but reported nowhere.
            if (this.callback != null) {
                this.callback.onScroll(success, credit, actionCount, actionUsed);
            }
        }
    }
    
    @Override
    protected final boolean applyResponse(final JSONObject jsonObject) {
        boolean success = false;
        final PageLoader stats = this.getStats();
        if (stats != null && jsonObject != null) {
            boolean valid = false;
            try {
                // A missing or non-numeric ret is treated the same as a ret of zero or below.
                valid = jsonObject.getInt("ret") > 0;
            }
            catch (JSONException ex) {}
            // Each field is stored as soon as it parses, so a reply lacking cr still updates
            // actcnt and actused while the method returns false.
            if (valid) {
                try {
                    stats.setCredit(jsonObject.getDouble("cr"));
                }
                catch (JSONException ex) {
                    valid = false;
                }
                try {
                    stats.setActionCount(jsonObject.getDouble("actcnt"));
                }
                catch (JSONException ex) {
                    valid = false;
                }
                // A missing "actused" value leaves the result false.
                try {
                    stats.setActionUsed(jsonObject.getDouble("actused"));
                    success = valid;
                }
                catch (JSONException ex) {}
            }
            else {
                // Reached only with valid false, so a reply whose ret is not above zero changes no
                // stored values and returns false.
                success = valid;
            }
        }
        return success;
    }
    
    @Override
    public void release() {
        // With the listener dropped first, any later deliverResult call reports nothing.
        this.callback = null;
        super.release();
    }
}
