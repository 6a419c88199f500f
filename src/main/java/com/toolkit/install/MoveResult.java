/*
 * Integer outcome codes for install and move calls: success is positive, no change is zero and
 * failures are negative.
 */
package com.toolkit.install;

/**
 * Outcome codes of installing or moving a package, numbered as the platform's move results.
 */
public final class MoveResult {
	public static final int SUCCESS = 1;
	/** The package already is where it was asked to go. */
	public static final int NO_CHANGE = 0;
	public static final int INSUFFICIENT_STORAGE = -1;
	public static final int FAILED = -6;

	private MoveResult() {
	}
}
