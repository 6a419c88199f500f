/*
 * Runs chmod as root on one path after checking the mode's digits, and returns whether the command
 * succeeded.
 */
package com.root.shell;

/**
 * File permissions changed as root.
 */
public final class FilePermissions {

    private FilePermissions() {
    }

    /**
     * The mode is written as chmod takes it, its decimal digits being the octal digits: 777 gives
     * rwxrwxrwx, 644 gives rw-r--r--. A mode with other digits changes nothing.
     */
    public static boolean setPermissions(String path, int mode) {
        String digits = Integer.toString(mode);
        // A negative mode becomes text starting with '-' and a mode like 7 has one digit, so both
        // fail the pattern and return false before any shell runs; 755 passes.
        if (path == null || !digits.matches("[0-7]{3,4}")) {
            return false;
        }
        return ShellCommands.execute("chmod " + digits + " " + ShellCommands.quote(path));
    }
}
