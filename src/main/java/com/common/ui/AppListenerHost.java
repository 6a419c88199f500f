/*
 * Add and remove pair for page loader callbacks held by the Application.
 */
package com.common.ui;

import com.dralafen.api.pages.PageCallback;

/**
 * Implemented by the Application: registers callbacks for the page events of the app's page
 * loader.
 */
public interface AppListenerHost {
    void addListener(PageCallback listener);

    void removeListener(PageCallback listener);
}
