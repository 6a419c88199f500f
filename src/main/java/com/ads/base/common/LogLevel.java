/*
 * Two levels, VERBOSE before DEBUG, so ordinal order follows the amount of detail.
 */
package com.ads.base.common;

/**
 * Log levels, most detailed first.
 */
public enum LogLevel {
	VERBOSE,
	DEBUG
}
