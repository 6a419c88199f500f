/*
 * Parses a list reply into PageOptions items and passes the whole list to a pages listener.
 * applyResponse fills items from the lst array and keeps only entries whose required fields parse.
 * BaseTask then calls deliverResult, which hands that same list object to the callback. Items stay
 * in the shared list until release clears it.
 */
package com.ads.core.request.task;

import com.dralafen.api.pages.PageOptions;
import com.dralafen.api.pages.PagesListener;
import com.ads.request.ProviderManager;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ListSyncTask extends BaseTask
{
    protected PagesListener callback = null;
    /**
     * The list handed to the listener. Because release clears this object, a listener that keeps
     * the reference will see it emptied.
     */
    protected List items = null;
    
    public ListSyncTask(final ProviderManager fwMainManager, final PagesListener callback) {
        super(fwMainManager);
        this.items = new LinkedList();
        this.callback = callback;
    }
    
    // Optional fields are skipped when missing; a missing required field marks the item invalid.
    private static boolean parseItem(final JSONObject jsonObject, final PageOptions pageOptions) {
        // Starts true and only ever turns false, so every field is still tried and all failures
        // fold into one flag. The required fields are g, n, c, u, cp and pp. The optional ones are
        // d, mx, iapg, iapa, mct and rcpt. With a null argument nothing is read and the result is
        // true.
        boolean valid = true;
        if (jsonObject != null && pageOptions != null) {
            try {
                pageOptions.setName(jsonObject.getString("g"));
            }
            catch (JSONException ex) {
                valid = false;
            }
            try {
                pageOptions.setLabel(jsonObject.getString("n"));
            }
            catch (JSONException ex) {
                valid = false;
            }
            try {
                pageOptions.setSummary(jsonObject.getString("d"));
            }
            catch (JSONException ex) {}
            try {
                pageOptions.setFlags(jsonObject.getInt("c"));
            }
            catch (JSONException ex) {
                valid = false;
            }
            try {
                pageOptions.setOffset(jsonObject.getInt("u"));
            }
            catch (JSONException ex) {
                valid = false;
            }
            try {
                pageOptions.setIndex(jsonObject.getInt("mx"));
            }
            catch (JSONException ex) {}
            try {
                pageOptions.setAlias(jsonObject.getString("iapg"));
            }
            catch (JSONException ex) {}
            try {
                pageOptions.setKey(jsonObject.getString("iapa"));
            }
            catch (JSONException ex) {}
            try {
                pageOptions.setScale(jsonObject.getDouble("cp"));
            }
            catch (JSONException ex) {
                valid = false;
            }
            try {
                pageOptions.setRatio(jsonObject.getDouble("pp"));
            }
            catch (JSONException ex) {
                valid = false;
            }
            try {
                pageOptions.setHeader(jsonObject.getString("mct"));
            }
            catch (JSONException ex) {}
            try {
                pageOptions.setToken(jsonObject.getString("rcpt"));
            }
            catch (JSONException ex) {}
        }
        return valid;
    }
    
    @Override
    protected final void deliverResult(final boolean success) {
        if (this.callback != null) {
            this.callback.onPagesLoaded(success, this.items);
        }
    }
    
    @Override
    protected final boolean applyResponse(final JSONObject jsonObject) {
        // The result is the ret gate alone. With ret above zero it is true even when lst is
        // absent, empty, or every entry fails parseItem.
        boolean success = false;
        if (jsonObject != null) {
            boolean valid = false;
            try {
                valid = jsonObject.getInt("ret") > 0;
            }
            catch (JSONException ex) {}
            if (valid) {
                try {
                    // An absent lst key throws here and lands in the catch below, so items stays
                    // as it was.
                    final JSONArray jsonArray = jsonObject.getJSONArray("lst");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            final PageOptions pageOptions = new PageOptions();
                            // A failing entry is dropped and the loop goes on. Three entries where
                            // the second lacks g yield two items.
                            if (parseItem((JSONObject)jsonArray.get(i), pageOptions)) {
                                this.items.add(pageOptions);
                            }
                        }
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            success = valid;
        }
        return success;
    }
    
    @Override
    public void release() {
        this.callback = null;
        // Clearing also empties the list already handed to the listener. applyResponse must not
        // run after this, because items is then null.
        this.items.clear();
        this.items = null;
        super.release();
    }
}
