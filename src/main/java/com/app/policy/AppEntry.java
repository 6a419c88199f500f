package com.app.policy;

import com.app.core.base.Releasable;
import com.app.base.data.types.PreferenceMode;

/**
 * Represents a node in an AppEntryList or its derived class<br>
 * <p>
 * <b>Approach:</b> Each instance contains an AppInfo object and an installLocation hint<br>
 * <p>
 * 
 * @see AppEntryList
 * @see AppInfo
 */
public final class AppEntry implements Releasable {
    public PreferenceMode installLocation;
    public AppInfo  app;

    /**
     * The install location hint defaults to unknown.
     */
    public AppEntry(AppInfo appInfo) {
        this(appInfo, PreferenceMode.unknown);
    }

    public AppEntry(AppInfo appInfo, PreferenceMode location) {
        // Stores input parameters
        this.app = appInfo;
        this.installLocation = location;
    }

    /**
     * After release the entry has a null app and an unknown hint. It must not be read through
     * AppEntryList's name methods.
     */
    @Override
    public void release() {
        this.app = null;
        this.installLocation = PreferenceMode.unknown;
    }
}
