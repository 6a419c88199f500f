/*
 * Wraps a Handler on the main looper with send helpers that all end in sendMessage. A subclass's
 * handleMessage therefore runs on the main thread, whichever thread sent the message.
 */
package com.storage.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler on the main thread that subclasses fill in through handleMessage. The send methods are
 * the message codes the receiving handlers switch on.
 */
public class MessageHandler extends Handler {

	/** Sent by sendPing and sendMoveWarning: UiHandler shows the freed size from arg1, ProgressHandler the restart notice. */
	private static final int MSG_PING = 15;

	public MessageHandler() {
		// Bound to the main looper rather than the creating thread's looper, so it can also be
		// built off the main thread.
		super(Looper.getMainLooper());
	}

	public final void dispatch(int what, int arg1, int arg2, Object obj) {
		// obtainMessage takes a message from the shared pool; the message is queued at once and
		// must not be reused after sending.
		this.sendMessage(this.obtainMessage(what, arg1, arg2, obj));
	}

	public final void postMessage(int what, int arg1, int arg2, Object obj) {
		// Same as dispatch: both queue the message immediately.
		this.dispatch(what, arg1, arg2, obj);
	}

	public final void sendCommand(int what) {
		// The empty message has arg1 and arg2 set to 0 and no object.
		this.sendEmptyMessage(what);
	}

	public final void sendPing(int value) {
		this.dispatch(MSG_PING, value, 0, null);
	}

	public final void sendMoveWarning(int flag) {
		// Uses the same code as sendPing, so the receiver gets only flag in arg1.
		this.dispatch(MSG_PING, flag, 0, null);
	}
}
