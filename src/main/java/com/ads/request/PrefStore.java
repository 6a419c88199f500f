/*
 * Reads and writes string values in a private SharedPreferences file chosen by tag, which defaults
 * to adframe. Instances are created only within the package, by ProviderManager.
 */
package com.ads.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.storage.util.TextUtil;

/**
 * The framework's stored values (the last ad config, usage records), in the preferences file
 * named by the tag.
 */
public final class PrefStore
{
    private final Context context;
    private String tag = "adframe";

    PrefStore(Context context)
    {
        this.context = context;
    }

    /**
     * An empty tag keeps the current file.
     */
    public final void setTag(String tag)
    {
        if (!TextUtil.isEmpty(tag))
        {
            this.tag = tag;
        }
    }

    public final String get(String key, String defaultValue)
    {
        return prefs().getString(key, defaultValue);
    }

    public final void put(String key, String value)
    {
        // commit writes synchronously before returning; its success result is ignored.
        prefs().edit().putString(key, value).commit();
    }

    private SharedPreferences prefs()
    {
        // Looked up on every call, so a tag change applies to the next read or write.
        return this.context.getSharedPreferences(this.tag, Context.MODE_PRIVATE);
    }
}
