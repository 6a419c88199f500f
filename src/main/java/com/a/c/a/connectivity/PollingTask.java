/*
 * The poller's lifecycle is shared between threads. load and stop are synchronized on the task,
 * and the volatile stopped flag plus an interrupt let stop end the loop whether it is testing
 * canStart or sleeping.
 */
package com.a.c.a.connectivity;

import com.app.core.base.Releasable;

/**
 * A check run off the main thread. load() starts a poller that waits (one second apart) until
 * canStart() allows the check, then runs runCheck once as a requested (manual) check. stop()
 * ends a waiting poller.
 */
public abstract class PollingTask implements Releasable {

	private static final long POLL_INTERVAL_MS = 1000L;

	private Thread poller = null;
	private volatile boolean stopped = false;

	protected abstract boolean canStart();

	protected abstract boolean runCheck(boolean manual);

	public final synchronized void load() {
		// A live poller makes load a no-op, so repeated loads never start a second thread. A
		// finished poller is replaced.
		if (this.poller != null && this.poller.isAlive()) {
			return;
		}
		// Cleared before the new thread starts so that an earlier stop() does not end it at once.
		this.stopped = false;
		this.poller = new Thread(new Runnable() {
			@Override
			public void run() {
				poll();
			}
		}, "PollingTask");
		this.poller.start();
	}

	void poll() {
		while (!this.stopped) {
			if (canStart()) {
				runCheck(true);
				// One check per load: the loop ends after runCheck, whatever it returns.
				return;
			}
			try {
				Thread.sleep(POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				// stop() interrupts the sleep. Returning here ends the thread without another
				// canStart test.
				return;
			}
		}
	}

	public final synchronized void stop() {
		this.stopped = true;
		if (this.poller != null) {
			this.poller.interrupt();
			this.poller = null;
		}
	}

	@Override
	public void release() {
		stop();
	}
}
