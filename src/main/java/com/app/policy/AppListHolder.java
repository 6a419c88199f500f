/*
 * Ties an AppEntryList to a ControlledThread, so releasing the holder releases the list's entries
 * first.
 */
package com.app.policy;

import com.storage.util.Logger;
import com.a.c.a.thread.ControlledThread;

/**
 * Purpose: Use holder to hold an AppEntryList object.
 */
public class AppListHolder extends ControlledThread {

    private AppEntryList appList = null;

    /**
     * A null list is only logged and is still stored, so getAppList may return null.
     */
    public AppListHolder(AppEntryList appList) {
        super();
        if (appList == null) {
            Logger.debug(this, "Illegal Argument");
        }        
            this.appList = appList;
    }

    @Override
    public final void release() {
        if (this.appList != null) {
            this.appList.release();
            this.appList = null;
        }
        super.release();
    }

    public final AppEntryList getAppList() {
        return appList;
    }

}
