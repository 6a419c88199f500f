/*
 * Base for page sources that are also Pagers. It maps the Pager calls onto SourceCore's
 * owner-based state and sends load results to the owning controller's ResourceManager.
 */
package com.dralafen.pages;

import com.dralafen.api.pages.PageOptions;
import com.common.ui.payment.Pager;

public abstract class BaseCachedSource extends SourceCore implements Pager {
    protected BaseCachedSource() {
    }

    @Override
    public final void stop() {
        getOwner();
    }

    public String getType() {
        return getName();
    }

    public final void setState(boolean success) {
        applyState(success);
    }

    /**
     * Looks up the owner and then its ResourceManager; if either one is missing, for example after
     * release, the result is dropped without notice.
     */
    protected final void dispatch(PageOptions config, int step) {
        ResourceManager manager;
        CacheController itemRef = this.getOwner();
        if (itemRef != null) {
            manager = itemRef.getCache();
        } else {
            manager = null;
        }
        if (manager != null) {
            manager.dispatchEvent(config, this, step);
        }
    }

    @Override
    public void release() {
        super.release();
    }
}
