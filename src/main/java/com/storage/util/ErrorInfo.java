/*
 * Builds log text from a throwable: its class name and message, optionally with context from the
 * caller or with the top stack frame.
 */
package com.storage.util;

/**
 * Turns caught exceptions into single log lines.
 */
public final class ErrorInfo {

	private ErrorInfo() {
	}

	public static String describeError(Throwable error) {
		if (error == null) {
			return "null";
		}
		String message = error.getMessage();
		// Example: new IOException("disk full") gives java.io.IOException: disk full, and without
		// a message only the class name is returned.
		return message == null ? error.getClass().getName() : error.getClass().getName() + ": " + message;
	}

	/**
	 * describeError plus the context the caller names (for example the item being handled).
	 */
	public static String describe(Throwable error, String context) {
		return describeError(error) + " (" + context + ")";
	}

	/**
	 * describeError followed by the method that threw it.
	 */
	public static String format(Throwable error) {
		return describeError(error) + " at " + getOriginMethod(error);
	}

	public static String getOriginMethod(Throwable error) {
		if (error == null) {
			return "unknown";
		}
		StackTraceElement[] trace = error.getStackTrace();
		if (trace == null || trace.length == 0) {
			return "unknown";
		}
		// The first frame is where the throwable was created, for example com.x.Foo.bar:42; the
		// result is unknown when the trace is empty.
		return trace[0].getClassName() + "." + trace[0].getMethodName() + ":" + trace[0].getLineNumber();
	}
}
