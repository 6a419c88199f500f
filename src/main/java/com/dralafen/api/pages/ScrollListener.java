/*
 * Hands a success flag and three integer figures to a listener.
 */
package com.dralafen.api.pages;

/**
 * Result of an ad load or an account sync: success, then three figures whose meaning depends on
 * the sender.
 */
public interface ScrollListener {
    void onScroll(boolean success, int a, int b, int c);
}
