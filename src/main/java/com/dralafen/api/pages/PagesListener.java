/*
 * Receives a fetch's success flag and its raw page list.
 */
package com.dralafen.api.pages;

import java.util.List;

/**
 * Receives the PageOptions list of a fetch.
 */
public interface PagesListener {
    void onPagesLoaded(boolean success, List pages);
}
