/*
 * Checks that DeferredNotifier runs its action at once when not held, folds any calls made while
 * held into one run on resume, and stays silent after release.
 */
package com.storage.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeferredNotifierTest {

	@Test
	public void heldNotifierStartsOnceOnResume() {
		final int[] starts = { 0 };
		DeferredNotifier notifier = new DeferredNotifier(() -> starts[0]++);
		notifier.notifyOrDefer();
		notifier.hold();
		notifier.notifyOrDefer();
		notifier.notifyOrDefer();
		assertEquals(1, starts[0]);
		// Two calls made while held lead to one start on resume, not two.
		notifier.resume();
		assertEquals(2, starts[0]);
		notifier.release();
		notifier.notifyOrDefer();
		assertEquals(2, starts[0]);
	}
}
