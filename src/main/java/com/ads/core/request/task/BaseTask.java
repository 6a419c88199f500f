/*
 * Runs one HTTP request on a background job and turns its decrypted JSON reply into a success
 * flag. doInBackground asks the subclass whether to run, takes a URL from buildRequest and fetches
 * it. It decrypts the reply with the session's params and passes the text to parseResponse.
 * parseResponse checks the gdv gate, hands the object to applyResponse, then calls deliverResult.
 */
package com.ads.core.request.task;

import com.ads.request.ProviderManager;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.a.c.a.connectivity.NetworkUtils;
import com.a.c.a.thread.AsyncJob;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTask extends AsyncJob
{
    private ProviderManager session = null;
    
    public BaseTask(final ProviderManager session) {
        this.session = session;
    }
    
    /**
     * Returns false for empty text, unparsable JSON, or a gdv that is missing or not above zero.
     * In the gdv case it returns before deliverResult, so the listener is not called. In the other
     * false cases deliverResult(false) still runs.
     */
    private boolean parseResponse(final String s) {
        boolean success = false;
        if (!TextUtil.isEmpty(s)) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                boolean valid = false;
                try {
                    valid = jsonObject.getInt("gdv") > 0;
                }
                catch (JSONException ex) {}
                if (!valid) {
                    Logger.debug(null, "processResponse err:pur");
                    return success;
                }
                success = this.applyResponse(jsonObject);
            }
            catch (JSONException ex) {}
        }
        this.deliverResult(success);
        return success;
    }
    
    protected abstract String buildRequest();
    
    protected abstract void deliverResult(final boolean success);
    
    protected abstract boolean applyResponse(final JSONObject response);
    
    @Override
    public void release() {
        super.release();
    }
    
    protected abstract boolean shouldRun();
    
    protected final ProviderManager getSession() {
        return this.session;
    }
    
    @Override
    protected Object doInBackground(final Object... params) {
        Boolean result = false;
        if (this.shouldRun()) {
            final String request = this.buildRequest();
            if (!TextUtil.isEmpty(request)) {
                final String response = NetworkUtils.fetchUrl(request);
                // A non-null session is needed here; the subclasses shown return a null URL when
                // the session is null, so this line is then not reached.
                final String decoded = this.session.getParams().decrypt(response);
                // An empty decrypt result is only logged; parseResponse then sees empty text and
                // reports false.
                if (TextUtil.isEmpty(decoded)) {
                    Logger.error(null, "FwManager key error!");
                }
                result = this.parseResponse(decoded);
            }
        }
        else {
            // When shouldRun refuses, the listener still gets false. An empty request URL instead
            // returns false with no callback at all.
            this.deliverResult(result);
        }
        return result;
    }
}
