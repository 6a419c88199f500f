/*
 * Logs a message at error level, with an "error: " prefix, under this class.
 */
package com.common.pkg.ui.log;

import com.storage.util.Logger;

/**
 * Writes an error line to the app log.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logError(String message) {
        Logger.error(ErrorLogger.class, "error: " + message);
    }
}
