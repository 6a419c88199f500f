/*
 * Enumerates the actions offered for a single app, ending with Abort.
 */
package com.app.manager;

public enum AppAction {
    SwitchTo,
    MoveToSD,
    MoveToPhone,
    Link2SD,
    UnLinkFromSD,
    MarkAsNotMove,
    ViewDetails,
    Uninstall,
    Share,
    ViewOnMarket,
    Abort
}
