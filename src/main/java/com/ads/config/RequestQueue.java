/*
 * Polls for ad config: each check makes sure a ConfigTask is queued, then runs tasks in order and
 * hands each fetched text to the ConfigSource until one is accepted. When no task succeeds it
 * falls back to the stored config, and if none is stored or it fails, to reset. Extra URLs come in
 * through enqueue; release stops polling and drops every task and the manager.
 */
package com.ads.config;

import android.content.Context;

import com.ads.request.ProviderManager;
import com.ads.sdk.ConfigSource;
import com.storage.util.Logger;
import com.storage.util.TextUtil;
import com.a.c.a.connectivity.PollingTask;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RequestQueue extends PollingTask {
	ProviderManager manager = null;
	private ConfigSource cfg = null;
	private List tasks = null;

	public RequestQueue(ProviderManager manager,
			ConfigSource cfg) {
		super();
		this.manager = manager;
		this.cfg = cfg;
		
		this.tasks = new LinkedList();
	}

	/**
	 * Polling starts only while the manager reports its reporter active; manager must be set, so
	 * not after release.
	 */
	@Override
	protected final boolean canStart() {
		return manager.isReporterActive();
	}
	
	@Override
	public final void release() {
		// Polling is stopped before the tasks are released.
		stop();

		// disconnect members
		for (Task task : (List<Task>)tasks) {
			if (task != null) {
				task.release();
			}
		}
		tasks.clear();
		tasks = null;

		// disconnect host
		manager = null;
	}

	@Override
	protected final boolean runCheck(boolean manual) {
		boolean res = false;

		if (cfg != null) {
			// check config
			boolean hasConfig = false;
			Task task = null;
			synchronized (tasks) {
			for (Iterator i = tasks.iterator(); i.hasNext(); ) {
				task = (Task)i.next();
				if (task instanceof ConfigTask) {
					hasConfig = true;
					break;
				}
			}
			}
			// The ConfigTask is added once and kept, so later checks reuse it; after clear it is
			// added again.
			if (!hasConfig) {
				addConfigTask();
			}

			// run active tasks
			res = runReadyTask(manual);
			// error restore config
			if (!res) {
				// Stored text is tried first so a failed fetch keeps the last good config; reset
				// is the last resort.
				if (!cfg.loadStored()) {
					cfg.reset();
				}
			}
		}

		return res;
	}

	private boolean runReadyTask(boolean manual) {
		boolean res = false;
		if (cfg != null) {
			synchronized (tasks) {
				for (Task task : (List<Task>)tasks) {
					if (task == null) {
						continue;
					}
					// Active tasks run on every check, the others only on manual ones. The loop
					// stops at the first visible task whose text the config source accepts.
					if (manual || task.isActive()) {
						String url = task.getKey();
						// getKey fetches over the network while the task list is locked, so
						// enqueue and addConfigTask wait for it; offline it returns null and the
						// task is skipped.
						if (!TextUtil.isEmpty(url)) {
							// isEnabled is passed as the reset flag, so accepted text from an
							// enabled task is also saved for loadStored.
							if (cfg.setConfig(url, task.isEnabled()) && task.isVisible()) {
								Logger.verbose(null, "break:async mode=" + Boolean.valueOf(manual).toString());
								res = true;
								break;
							}
						}
					}
				}
			}
		}
		return res;
	}

	public final Context getContext() {
		return manager.getContext();
	}

	public final void addConfigTask() {
		final ConfigTask task = new ConfigTask(this, manager.getContext());
		synchronized (tasks) { tasks.add(task); }
	}

	/**
	 * Empty keys are ignored; the key is the URL the new task fetches.
	 */
	public final void enqueue(String key) {
		if (TextUtil.isEmpty(key)) {
			return;
		}

		final UrlTask task = new UrlTask(this, manager.getContext(), key);
		synchronized (tasks) { tasks.add(task); }
	}

	/**
	 * Drops every task; the next check adds the config task again.
	 */
	public final void clear() {
		synchronized (tasks) {
			for (Task task : (List<Task>)tasks) {
				task.release();
			}
			tasks.clear();
		}
	}
}
