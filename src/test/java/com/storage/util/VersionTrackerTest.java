/*
 * Checks VersionTracker against the test application's own package name. The version reads as
 * unseen with a count of 0 at first, and as seen with a count of 1 afterwards.
 */
package com.storage.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VersionTrackerTest {

	@Test
	public void aVersionCountsOnceAfterItIsMarked() {
		Context context = RuntimeEnvironment.getApplication();
		String pkg = context.getPackageName();
		assertFalse(VersionTracker.isVersionSeen(context, pkg));
		assertEquals(0, VersionTracker.countSeenVersions(context, pkg));
		VersionTracker.markVersionSeen(context, pkg);
		// The second mark of the same version is a duplicate and leaves the count at 1.
		VersionTracker.markVersionSeen(context, pkg);
		assertTrue(VersionTracker.isVersionSeen(context, pkg));
		assertEquals(1, VersionTracker.countSeenVersions(context, pkg));
	}
}
