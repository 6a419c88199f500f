/*
 * Keeps a list of amount and type pairs and converts it to and from two text forms. amounts and
 * types are parallel lists that addRecord and clear always change together, so index i in one
 * matches index i in the other. Every method takes the same monitor, which also lets
 * fromJsonString call clear and addRecord within its own lock.
 */
package com.dralafen.pages;

import com.storage.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

/**
 * Points used or earned, one record per amount and type, kept in prefs as JSON and sent to the
 * server as the points string.
 */
public final class UsageList {
    private final List<Double> amounts = new LinkedList<Double>();
    private final List<String> types = new LinkedList<String>();

    public UsageList() {
    }

    public final synchronized void addRecord(double amount, String type) {
        this.amounts.add(amount);
        // A null type is stored as an empty string, so neither text form ever prints null.
        this.types.add(type != null ? type : "");
    }

    public final synchronized void clear() {
        this.amounts.clear();
        this.types.clear();
    }

    public final synchronized double getTotal() {
        double total = 0.0D;
        for (Double amount : this.amounts) {
            total += amount;
        }
        return total;
    }

    /**
     * "type:amount" records joined by ';'.
     */
    public final synchronized String toPointsString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.amounts.size(); i++) {
            if (i > 0) {
                sb.append(';');
            }
            // Example: records (5.0, "a") and (2.5, null) give "a:5.0;:2.5", and an empty list
            // gives an empty string.
            sb.append(this.types.get(i)).append(':').append(this.amounts.get(i));
        }
        return sb.toString();
    }

    /**
     * A JSON array of {"t": type, "p": amount}.
     */
    public final synchronized String toJsonString() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < this.amounts.size(); i++) {
                JSONObject record = new JSONObject();
                record.put("t", this.types.get(i));
                record.put("p", this.amounts.get(i).doubleValue());
                array.put(record);
            }
        } catch (JSONException ex) {
            Logger.error(UsageList.class, ex.toString());
        }
        return array.toString();
    }

    /**
     * Replaces the records with those of a toJsonString text; bad JSON leaves the list empty.
     */
    public final synchronized void fromJsonString(String json) {
        clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject record = array.getJSONObject(i);
                // p is required, and a numeric string there also parses. A missing t becomes an
                // empty string.
                addRecord(record.getDouble("p"), record.optString("t", ""));
            }
        } catch (JSONException ex) {
            // The second clear is needed because records before the bad element were already
            // added.
            clear();
            Logger.error(UsageList.class, ex.toString());
        }
    }
}
