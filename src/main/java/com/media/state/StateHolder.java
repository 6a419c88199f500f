/*
 * Lets a long loop ask whether to stop and report each finished step, without knowing who drives
 * it.
 */
package com.media.state;

/**
 * Polled by long-running loops: isActive() true means the work should stop. notifyListener()
 * reports one step of progress to whoever watches the work.
 */
public interface StateHolder {

	boolean isActive();

	void notifyListener();
}
