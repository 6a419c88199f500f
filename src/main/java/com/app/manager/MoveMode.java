/*
 * Enumerates the list modes that a fragment subclass selects with setStorageMode.
 */
package com.app.manager;

public enum MoveMode {
    systemUpdateApp,
    phone2sd,
    sd2phone,
    unlinkfromsd
}
