/*
 * Supplies a raw, untyped List of pages; the boolean asks for all.
 */
package com.common.ui.payment;

import java.util.List;

/**
 * A Pager that also offers sub-pages (AdLifecycle items).
 */
public interface PageProvider {
    List loadPages(boolean all);
}
