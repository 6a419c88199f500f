/*
 * Cooperative cancellation for worker threads. Each ControlledThread owns one Controller, whose
 * volatile flag is set by stopAndJoin and read by the run loop, by StateHolder users through
 * isActive, and by the static checks. An owner checks canStart before starting a replacement and
 * stores stopAndJoin's result back into its field.
 */
package com.a.c.a.thread;

import com.app.core.base.Releasable;
import com.media.state.StateHolder;

/**
 * A worker thread that is stopped by request: run() polls getController() and returns once it is
 * cancelled. The statics treat a null thread as stopped, so callers can keep the field null.
 */
public abstract class ControlledThread extends Thread implements Releasable {

	/**
	 * The stop flag shared by the thread and whoever cancels it. As a StateHolder it is active
	 * once cancelled, which is what long loops poll.
	 */
	public static final class Controller implements StateHolder {

		/**
		 * Volatile so that a cancel set from another thread is seen by the worker's next poll
		 * without locking.
		 */
		private volatile boolean cancelled = false;

		public boolean isCancelled() {
			return this.cancelled;
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

		/**
		 * isCancelled, isStopRequested, isStopped and isActive all read this same flag. None of
		 * them tells whether the thread has actually ended.
		 */
		public boolean isStopRequested() {
			return this.cancelled;
		}

		public boolean isStopped() {
			return this.cancelled;
		}

		@Override
		public boolean isActive() {
			return this.cancelled;
		}

		/**
		 * A thread's stop flag has no progress watcher.
		 */
		@Override
		public void notifyListener() {
		}
	}

	/**
	 * One controller per thread, created with it and never replaced, so getController and
	 * getStopper hand out the same object.
	 */
	private final Controller controller = new Controller();

	public final Controller getController() {
		return this.controller;
	}

	public final Controller getStopper() {
		return this.controller;
	}

	@Override
	public void release() {
	}

	/**
	 * True for null, for a thread asked to stop, and for one that has finished.
	 */
	public static boolean isStopped(ControlledThread thread) {
		// A thread not yet started is not alive, so it also counts as stopped and canStart allows
		// replacing it.
		return thread == null || thread.controller.isCancelled() || !thread.isAlive();
	}

	public static boolean isRunning(ControlledThread thread) {
		return !isStopped(thread);
	}

	/**
	 * A thread may be started when there is none or the previous one has stopped.
	 */
	public static boolean canStart(ControlledThread thread) {
		return isStopped(thread);
	}

	/**
	 * Asks the thread to stop, waits for it to end, releases it and returns null, which the
	 * caller stores in place of the thread.
	 */
	public static ControlledThread stopAndJoin(ControlledThread thread) {
		if (thread != null) {
			thread.controller.setCancelled(true);
			// A thread stopping itself only sets the flag, because joining itself would wait
			// forever.
			if (thread != Thread.currentThread()) {
				// The interrupt wakes a worker blocked in sleepQuietly or another interruptible
				// wait, so it sees the flag sooner.
				thread.interrupt();
				boolean interrupted = false;
				while (thread.isAlive()) {
					try {
						// Keeps joining until the worker ends, even if this caller is interrupted
						// meanwhile. The interrupt is remembered and re-raised afterwards.
						thread.join();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
				if (interrupted) {
					Thread.currentThread().interrupt();
				}
			}
			// release runs for a self-stop too, before that thread's run has returned.
			thread.release();
		}
		return null;
	}

	/**
	 * Sleeps; an interrupt (as sent by stopAndJoin) only ends the sleep early.
	 */
	public static void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// the stop flag tells the loop whether to go on
		}
	}
}
