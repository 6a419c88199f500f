/*
 * One-shot background work: execute is synchronized and sets started, so a second call throws. The
 * thread, named after the concrete class, checks the volatile released flag just before running.
 */
package com.a.c.a.thread;

import com.app.core.base.Releasable;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;

/**
 * Runs doInBackground once on its own thread, off the caller's thread. A job released before its
 * thread gets going does not run.
 */
public abstract class AsyncJob implements Releasable {

	private volatile boolean released = false;
	private boolean started = false;

	protected abstract Object doInBackground(Object... params);

	public final synchronized void execute(final Object... params) {
		if (this.started) {
			throw new IllegalStateException("job already started");
		}
		this.started = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The flag is checked only once, so a release after this point lets doInBackground
				// run to its end.
				if (released) {
					return;
				}
				try {
					doInBackground(params);
				} catch (RuntimeException e) {
					// Only RuntimeException is caught and logged; an Error still ends the thread
					// as uncaught.
					Logger.error(AsyncJob.this, ErrorInfo.format(e));
				}
			}
		}, getClass().getSimpleName()).start();
	}

	@Override
	public void release() {
		this.released = true;
	}
}
