/*
 * Checks that texts sent through SimManager and phoneManager reach the shadowed platform
 * SmsManager, and that addMessageToUri writes a row the SMS provider can return. It also checks
 * that divideMessage splits a long text into parts that join back to it. sendMultipartTextMessage
 * must use a stored service-centre number over the one passed in. setUp obtains the phoneManager
 * through MessageHost calls made in a fixed order before each test.
 */
package com.nd.old.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;
import android.telephony.SmsManager;

import com.nd.old.mms.ui.MessageHost;
import com.nd.old.mms.util.SharedPreferencesUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

/** Texts go out through the platform's SmsManager and into the SMS provider. */
@RunWith(RobolectricTestRunner.class)
public class MessageSendTextTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * The shadow records the last sent text and multipart parameters that the asserts read.
	 */
	private final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
	private phoneManager pm;

	@Before
	public void setUp() throws Exception {
		MessageHost.freshPhoneManager();
		pm = phoneManager.getInstance(ctx);
		MessageHost.smsService();
		MessageHost.phone();
	}

	@Test
	public void sendTextIntoSmsManagerAndProvider() {
		new SimManager(ctx, SmsManager.getDefault()).sendTextMessage("5551234", null, "Hello", null, null);
		assertEquals("5551234", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Hello", sms.getLastSentTextMessageParams().getText());

		// The returned Uri is queried back; the test expects the type column to match the Sent
		// folder the row was added under.
		Uri uri = phoneManager.addMessageToUri(ctx.getContentResolver(), Sms.Sent.CONTENT_URI, "5551234",
				"Hello", null, 1000L, true, false, -1L, 0);
		try (Cursor c = ctx.getContentResolver().query(uri, new String[] { "type", "address", "body" }, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(Sms.MESSAGE_TYPE_SENT, c.getInt(0));
			assertEquals("5551234", c.getString(1));
			assertEquals("Hello", c.getString(2));
		}
	}

	@Test
	public void multipartMessageUsesStoredServiceCenter() {
		StringBuilder text = new StringBuilder();
		// The phrase is 21 characters, so ten appends make 210. That is too long for one part, and
		// the test expects two parts that join back into the text.
		while (text.length() < 200) {
			text.append("Meet me at the park. ");
		}
		ArrayList<String> parts = pm.divideMessage(text.toString(), 0);
		assertEquals(2, parts.size());
		assertEquals(text.toString(), parts.get(0) + parts.get(1));

		// With nothing stored, the passed "+100" is used. Once sms_service_center_01 holds a
		// number, the same call with last argument 0 uses the stored number instead.
		pm.sendMultipartTextMessage("5551234", "+100", parts, null, null, 0);
		assertEquals("+100", sms.getLastSentMultipartTextMessageParams().getScAddress());
		new SharedPreferencesUtil(ctx).putString("sms_service_center_01", "+8613800100500");
		pm.sendMultipartTextMessage("5551234", "+100", parts, null, null, 0);
		assertEquals("+8613800100500", sms.getLastSentMultipartTextMessageParams().getScAddress());
		assertEquals(parts, sms.getLastSentMultipartTextMessageParams().getParts());

		// The SimManager multipart path must pass the destination through unchanged.
		new SimManager(ctx, SmsManager.getDefault()).sendMultipartText("5550000", null, parts, null, null);
		assertEquals("5550000", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
	}
}
