/*
 * Adds to Stoppable a name, an active state, showing a page in a session, and setting or adjusting
 * a weight.
 */
package com.dralafen.api.pages;

import com.ads.sdk.Stoppable;

/**
 * A named source that shows pages and carries a config weight.
 */
public interface PageHandle extends Stoppable {
    String getName();

    boolean isActive();

    void showPage(PageSession session);

    PageSession getSession();

    void setWeight(long value);

    void updateWeight(long value);
}
