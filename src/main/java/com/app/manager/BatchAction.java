/*
 * Enumerates the batch actions for the selected apps, ending with Abort.
 */
package com.app.manager;

public enum BatchAction {
    BatchMoveToSD,
    BatchMoveToPhone,
    BatchLink2SD,
    BatchUnLinkFromSD,
    BatchUninstall,
    BatchShare,
    Abort,
}
