/*
 * Mutable pair of public longs, both starting at 0, with their difference.
 */
package com.app.base.data.types;

/**
 * A pair of longs. Storage figures keep the available size in start and the total size in end.
 */
public class TimeSpan {
	public long start = 0;
	public long end = 0;

	/** end minus start: the used size of a storage figure. */
	public final long elapsed() {
		return end - start;
	}
}
