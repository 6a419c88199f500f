/*
 * Takes a page event with its options, source and step number.
 */
package com.dralafen.api.pages;

import com.common.ui.payment.Pager;

/**
 * Told of every page event: step 0 is success and step 1 failure.
 */
public interface PageCallback {
    void onPageLoaded(PageOptions page, Pager source, int step);
}
