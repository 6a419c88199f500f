/*
 * Runs a harmless command as root; its success shows only that su accepted the command and ran it.
 */
package com.root.shell;

/**
 * Asks for root once before a batch of moves, so a superuser prompt comes before the batch and
 * not in its middle.
 */
public final class RootCheck {

    private RootCheck() {
    }

    /** True when su runs a command. */
    public static boolean runCheck() {
        return ShellCommands.execute("id");
    }
}
