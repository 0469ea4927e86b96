/*
 * Sends a question to the robot number through AskRobotSender against a local RobotServer, whose
 * URL reaches WebServicesHandler through a system property. It checks which box the question lands
 * in and the answer stored from the robot. It also covers a stopped server and a null body.
 */
package com.nd.old.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony.Sms;

import com.nd.google.android.mms.MmsException;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.net.WebServicesHandler;
import com.nd.old.mms.net.stub.RobotServer;
import com.nd.old.mms.ui.MessageHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Asking the robot. */
@RunWith(RobolectricTestRunner.class)
public class MessageRobotTest {
	private static final String ROBOT = "10658000";
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final ContentResolver cr = ctx.getContentResolver();
	private RobotServer server;

	@Before
	public void setUp() throws Exception {
		MessageHost.phone();
		// Port 0 lets the server choose a port. The property is cleared in tearDown so no other
		// test sees this server's URL.
		server = RobotServer.start(0);
		System.setProperty(WebServicesHandler.URL_PROPERTY, server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(WebServicesHandler.URL_PROPERTY);
	}

	private Uri draft(String text) {
		// Stores the question as a draft to the robot; the returned Uri identifies the row whose
		// type the test checks.
		return Telephony.Sms.addMessageToUri(cr, Sms.Draft.CONTENT_URI, ROBOT, text, null,
				System.currentTimeMillis(), true, false, -1L);
	}

	private String[] row(String where, String... args) {
		// Fails unless some row matches; returns its type and body as strings and closes the
		// cursor.
		try (Cursor c = cr.query(Sms.CONTENT_URI, new String[] { "type", "body" }, where, args, null)) {
			assertTrue(c.moveToFirst());
			return new String[] { c.getString(0), c.getString(1) };
		}
	}

	@Test
	public void askRobotStoresItsAnswer() throws Exception {
		Uri question = draft("What is 12 * 3?");
		// After sendMessage the question is in the outbox, a sent broadcast to SmsReceiver with
		// SendNextMsg set has been issued, and the answer is stored as an inbox message from the
		// robot.
		new AskRobotSender(ctx, ROBOT, "What is 12 * 3?", -1L, question).sendMessage(0);
		assertEquals(String.valueOf(Sms.MESSAGE_TYPE_OUTBOX), row("_id = " + question.getLastPathSegment())[0]);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(SmsReceiver.class.getName(), sent.getComponent().getClassName());
		assertTrue(sent.getBooleanExtra("SendNextMsg", false));
		assertEquals("12 * 3 = 36", row("address = ? AND type = 1", ROBOT)[1]);

		// SmsReceiver hears MESSAGE_SENT. Robolectric gives a plain broadcast result code 0 (a phone
		// gives RESULT_OK), which reads as a failed send; with RESULT_OK the question is sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(Sms.MESSAGE_TYPE_FAILED), row("_id = " + question.getLastPathSegment())[0]);
		// Replays the captured intent with RESULT_OK, which moves the question to the sent box.
		PendingIntent.getBroadcast(ctx, 0, sent, PendingIntent.FLAG_IMMUTABLE).send(ctx, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(Sms.MESSAGE_TYPE_SENT), row("_id = " + question.getLastPathSegment())[0]);
	}

	@Test
	public void robotWithoutNetworkOrBody() throws Exception {
		// With the server stopped, the stored answer is the network_not_connected text. A null
		// body throws MmsException.
		server.stop();
		new AskRobotSender(ctx, ROBOT, "What time is it?", -1L, draft("What time is it?")).sendMessage(0);
		assertEquals(ctx.getString(R.string.network_not_connected), row("address = ? AND type = 1", ROBOT)[1]);
		try {
			new AskRobotSender(ctx, ROBOT, null, -1L, draft("")).sendMessage(0);
			fail();
		} catch (MmsException expected) {
		}
	}
}
