/*
 * Writes to the Android log with a tag taken from the owner. A level shared by the whole process,
 * set through setLevel, gates only the verbose lines.
 */
package com.storage.util;

import android.util.Log;

import com.ads.base.common.LogLevel;

/**
 * Application log. The tag is the calling object's class name (or "App" for null). Debug lines
 * are written at DEBUG and VERBOSE level, verbose lines only at VERBOSE; errors always.
 */
public final class Logger {

	private static final String DEFAULT_TAG = "App";

	/**
	 * Volatile, so a level set on one thread is seen by callers on other threads.
	 */
	private static volatile LogLevel level = LogLevel.DEBUG;

	private Logger() {
	}

	public static LogLevel getLevel() {
		return level;
	}

	public static void setLevel(LogLevel newLevel) {
		// A null level is ignored and the last level stays.
		if (newLevel != null) {
			level = newLevel;
		}
	}

	public static void verbose(Object owner, String message) {
		// Verbose lines are printed only when the level is exactly VERBOSE.
		if (level == LogLevel.VERBOSE) {
			Log.v(tagOf(owner), String.valueOf(message));
		}
	}

	public static void debug(Object owner, String message) {
		// DEBUG is the least detailed level, so debug lines are always written
		Log.d(tagOf(owner), String.valueOf(message));
	}

	public static void error(Object owner, String message) {
		Log.e(tagOf(owner), String.valueOf(message));
	}

	private static String tagOf(Object owner) {
		if (owner == null) {
			return DEFAULT_TAG;
		}
		// A Class passed as owner, as in Logger.debug(Foo.class, ...), gives that class's name as
		// the tag rather than java.lang.Class.
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		String name = type.getSimpleName();
		// Anonymous classes have an empty simple name, so their full binary name, such as
		// com.x.Foo$1, is used instead.
		return name.length() == 0 ? type.getName() : name;
	}
}
