package com.nd.old.mms.transaction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.database.SqliteWrapper;

/**
 * The status-bar notification of unread messages.
 */
public class MessagingNotification {
	private static final String CHANNEL_ID = "messages";
	private static final int NOTIFICATION_ID = 123;
	private static final String[] UNREAD_PROJECTION = { "_id" };

	public static void init(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
				context.getString(R.string.new_message), NotificationManager.IMPORTANCE_DEFAULT));
	}

	/**
	 * Counts the unread messages of the inbox and shows their number, or removes the notification
	 * when none is left. Runs on the caller's thread.
	 */
	public static void blockingUpdateAllNotifications(Context context) {
		int count = 0;
		Cursor c = SqliteWrapper.query(context, context.getContentResolver(), Telephony.Sms.Inbox.CONTENT_URI,
				UNREAD_PROJECTION, "read = ?", new String[] { "0" }, null);
		if (c != null) {
			try {
				count = c.getCount();
			} finally {
				c.close();
			}
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (count == 0) {
			nm.cancel(NOTIFICATION_ID);
			return;
		}
		Notification n = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getString(R.string.notification_multiple_title))
				.setContentText(context.getString(R.string.notification_multiple, String.valueOf(count)))
				.setNumber(count)
				.build();
		nm.notify(NOTIFICATION_ID, n);
	}
}
