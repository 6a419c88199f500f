/*
 * Holds a file path, set by setPath, from which getToken reads the first line.
 */
package com.common.lang.data.license;

import android.content.Context;

import com.a.c.a.file.FileUtil;

/**
 * A licence file of one package. Its token is the file's first line.
 */
public final class LicenseEntry {
    private String path = null;

    public LicenseEntry(String packageName, byte type) {
    }

    /**
     * Returns this, so the path can be set in the same expression that constructs the entry.
     */
    public final LicenseEntry setPath(String value) {
        this.path = value;
        return this;
    }

    /**
     * Null when no path is set or the file cannot be read.
     */
    public final String getToken(Context context) {
        String p = this.path;
        return p != null ? FileUtil.readFirstLine(p) : null;
    }
}
