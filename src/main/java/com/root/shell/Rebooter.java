/*
 * Sends the reboot command through the root shell and reports whether it ran.
 */
package com.root.shell;

/**
 * Restarts the device through the root shell.
 */
public final class Rebooter {

    private Rebooter() {
    }

    /** False when the reboot command could not be run as root. */
    public static boolean reboot() {
        return ShellCommands.execute("reboot");
    }
}
