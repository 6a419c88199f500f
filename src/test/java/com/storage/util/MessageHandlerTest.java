/*
 * Checks that each MessageHandler send helper delivers one message on the main looper with the
 * expected what, arg1, arg2 and obj. A subclass records the messages in the order they arrive.
 */
package com.storage.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerTest {

	static final class Recorder extends MessageHandler {
		final List<String> seen = new ArrayList<String>();

		@Override
		public void handleMessage(Message msg) {
			seen.add(msg.what + ":" + msg.arg1 + ":" + msg.arg2 + ":" + msg.obj);
		}
	}

	@Test
	public void eachSendReachesTheHandlerWithItsCode() {
		Recorder handler = new Recorder();
		handler.dispatch(17, 3, 1, "pkg");
		handler.postMessage(3, 2, 0, null);
		handler.sendCommand(13);
		// the freed size travels in arg1 (UiHandler case 15)
		handler.sendPing(4096);
		handler.sendMoveWarning(1);
		// Idling the main looper runs the queued messages before the assertion below.
		shadowOf(Looper.getMainLooper()).idle();
		// sendCommand(13) gives what 13 with zero arguments. sendPing and sendMoveWarning both use
		// what 15 and differ only in arg1.
		assertEquals("[17:3:1:pkg, 3:2:0:null, 13:0:0:null, 15:4096:0:null, 15:1:0:null]",
				handler.seen.toString());
	}
}
