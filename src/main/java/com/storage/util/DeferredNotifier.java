/*
 * Merges start requests made during a hold: any number of notifies while held become one pending
 * start, which resume makes. The flags are guarded by the object's lock. start() is called outside
 * the lock, so a slow target does not hold up hold, resume or release.
 */
package com.storage.util;

import com.app.base.lifecycle.Startable;
import com.app.core.base.Releasable;

/**
 * Starts its target on each notify, unless it is held: then one start is kept back and made
 * when resume() is called. After release() nothing is started.
 */
public final class DeferredNotifier implements Releasable {

	private Startable target;
	private boolean held = false;
	private boolean pending = false;

	public DeferredNotifier(Startable target) {
		this.target = target;
	}

	public final void notifyOrDefer() {
		Startable current;
		synchronized (this) {
			if (held) {
				pending = true;
				return;
			}
			// The target is read under the lock and started after the lock is left.
			current = target;
		}
		if (current != null) {
			current.start();
		}
	}

	public final synchronized void hold() {
		held = true;
	}

	public final void resume() {
		boolean fire;
		synchronized (this) {
			held = false;
			fire = pending;
			pending = false;
		}
		if (fire) {
			// Going through notifyOrDefer means that a hold set again in the meantime defers the
			// start once more.
			notifyOrDefer();
		}
	}

	@Override
	public final synchronized void release() {
		// Clearing pending as well stops a later resume from trying to start anything.
		target = null;
		pending = false;
	}
}
