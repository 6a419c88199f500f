/*
 * Tests stopping a ControlledThread. A worker loops until its controller reports cancellation. The
 * tests check the static state queries before the stop, while the worker runs, after stopAndJoin,
 * and after cancelling directly.
 */
package com.a.c.a.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ControlledThreadTest {

	/**
	 * Counts rounds and records release, so the test can see whether stopAndJoin calls it.
	 */
	static final class Worker extends ControlledThread {
		volatile int rounds = 0;
		volatile boolean released = false;

		@Override
		public void run() {
			while (!getController().isCancelled()) {
				rounds++;
				// The long sleep means the worker is almost always asleep when stopAndJoin runs.
				sleepQuietly(10000);
			}
		}

		@Override
		public void release() {
			released = true;
		}
	}

	@Test
	public void stopAndJoinEndsASleepingWorker() throws Exception {
		// A null thread counts as stopped and as startable.
		assertTrue(ControlledThread.isStopped(null));
		assertTrue(ControlledThread.canStart(null));
		Worker worker = new Worker();
		worker.start();
		// Waits until the first round has begun, so the thread is surely running.
		while (worker.rounds == 0) {
			Thread.sleep(5);
		}
		assertTrue(ControlledThread.isRunning(worker));
		assertFalse(ControlledThread.canStart(worker));
		assertFalse(worker.getStopper().isActive());

		// stopAndJoin returns null here. Afterwards the thread has ended, release has been called
		// and the controller reports active.
		assertNull(ControlledThread.stopAndJoin(worker));
		assertFalse(worker.isAlive());
		assertTrue(worker.released);
		assertTrue(worker.getController().isActive());
		assertTrue(ControlledThread.isStopped(worker));
	}

	@Test
	public void cancelledFlagMarksThreadStopped() {
		Worker worker = new Worker();
		worker.start();
		worker.getController().setCancelled(true);
		// Setting the cancel flag alone already makes isStopped true, before the thread has
		// finished.
		assertTrue(ControlledThread.isStopped(worker));
		// Ends the thread so that it does not outlive the test.
		ControlledThread.stopAndJoin(worker);
	}
}
