/*
 * Puts three inbox messages, two of them unread and from different senders, into the emulated SMS
 * provider and checks the messaging notification's count and text. It then marks the messages read
 * one at a time and waits for the notification's number to fall to match. When all are read, the
 * notification is gone and the provider has no unread inbox rows.
 */
package com.nd.old.mms.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.database.Cursor;
import android.net.Uri;

import com.nd.old.desktopcontacts.ContactsHost;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.data.TradMessage;
import com.nd.old.mms.ui.MessageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {

	@Test
	public void tellsTheUnreadCountAndGoesWhenTheMessagesAreRead() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Sets up the contacts and the SMS, MMS and mms-sms providers that the notification code
		// queries.
		MessageHost.phone();
		Telephony.Sms.Inbox.addMessage(app.getContentResolver(), "13912345678", "one", null, 1000L, false);
		Telephony.Sms.Inbox.addMessage(app.getContentResolver(), "13912345678", "two", null, 2000L, true);
		Telephony.Sms.Inbox.addMessage(app.getContentResolver(), "13800000001", "three", null, 3000L, false);
		ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

		// The blocking call posts the notification before it returns; its number 2 counts unread
		// messages across both senders.
		MessagingNotification.blockingUpdateAllNotifications(app);
		Notification n = nm.getAllNotifications().get(0);
		assertEquals(2, n.number);
		assertEquals("2 unread messages", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// the messages are read as TradMessage marks them, one after the other
		Cursor c = app.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, null, "read = 0", null, null);
		// left starts at count − 1 = 1, so the notification should show 1 after the first mark and
		// be gone (counted as 0) after the second. unread is a fresh local on each pass so the
		// lambda can capture it.
		for (int left = c.getCount() - 1; c.moveToNext(); left--) {
			TradMessage.from(app, c).markAsRead();
			int unread = left;
			ContactsHost.waitFor(() -> unread(nm) == unread);
		}
		c.close();
		assertTrue(nm.getAllNotifications().isEmpty());
		c = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, "read = 0", null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	private static int unread(ShadowNotificationManager nm) {
		// Counts a missing notification as 0 unread.
		return nm.getAllNotifications().isEmpty() ? 0 : nm.getAllNotifications().get(0).number;
	}
}
