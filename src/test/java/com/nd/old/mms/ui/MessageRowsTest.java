/*
 * Robolectric tests that fill the SMS, MMS and contacts providers through the MessageHost and
 * ContactsHost helpers, inflate the app's list-row layouts, bind them to rows read back from those
 * providers, and check the texts, visibilities and avatar letter the rows show. setUp saves one
 * named contact for WANG and clears the two static ConversationList mode flags before every test.
 * Tests that expect the contact's name poll until Contact.get reports the number saved, and only
 * then bind, so the row finds the contact. Two tests instead check that reading messages on other
 * threads neither crashes nor blocks.
 */
package com.nd.old.mms.ui;

import static com.nd.old.desktopcontacts.ContactsHost.addContact;
import static com.nd.old.desktopcontacts.ContactsHost.cr;
import static com.nd.old.desktopcontacts.ContactsHost.waitFor;
import static com.nd.old.mms.ui.MessageHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.old.desktopcontacts.MainActivity;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.activity.ConversationList;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.data.TradMessage;
import com.nd.old.mms.util.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MessageRowsTest {
	private static final String WANG = "13800000001", STRANGER = "13912345678";
	/**
	 * One minute before now, so every message time used here, up to T + 40000, still lies in the
	 * past.
	 */
	private static final long T = System.currentTimeMillis() - 60000;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		phone();
		addContact("王小明", WANG, null);
		// Both flags are static, so a value set by one test would carry into the next without this
		// reset; rows read them when they bind.
		ConversationList.mStrangerSmsMode = false;
		ConversationList.mDeleteMode = false;
	}

	private View row(int layout) {
		// Inflated with no parent, so the root's layout params are not applied; the tests only
		// read child views.
		return LayoutInflater.from(app).inflate(layout, null);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int shown(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	/** The text avatar's letter, or "" when the avatar shows a picture. */
	private static String avatar(View row) {
		// Reaches the letter through iv_avatar's first child and then that child's first child, so
		// the cast fails if the avatar layout changes shape.
		TextView letter = (TextView) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.iv_avatar)).getChildAt(0)).getChildAt(0);
		return letter.getVisibility() == View.VISIBLE ? letter.getText().toString() : "";
	}

	private ConversationListItemData conversation() {
		// Each test that calls this has sent messages from one number only, so the first
		// conversation row is that thread.
		Cursor c = cr().query(Uri.parse("content://mms-sms/conversations"), null, null, null, null);
		c.moveToFirst();
		ConversationListItemData data = new ConversationListItemData(app, c);
		c.close();
		return data;
	}

	@Test
	public void conversationRowShowsSenderSnippetDateUnreadCountAndMarks() throws Exception {
		// The last flag is false for two messages, which gives the expected unread count of 2; the
		// draft is dated before all the others.
		sms("inbox", WANG, "hello", T, false);
		sms("failed", WANG, "not sent", T + 1000, false);
		sms("inbox", WANG, "see you", T + 2000, true);
		sms("draft", WANG, "draft text", T - 5000, true);
		waitFor(() -> Contact.get(WANG, false).existsInDatabase());
		ConversationListItem row = (ConversationListItem) row(R.layout.conversation_list_item);
		row.bind(app, conversation());
		// Snippet and date come from the newest message at T + 2000, not the older draft; the
		// failed message raises the error mark and the draft the draft mark.
		assertEquals("王小明", text(row, R.id.tv_from));
		assertEquals("see you", text(row, R.id.tv_subject));
		assertEquals(MessageUtils.formatTimeStampString(app, T + 2000), text(row, R.id.tv_date));
		assertEquals("2", text(row, R.id.tv_unreadcount));
		assertEquals(View.VISIBLE, shown(row, R.id.tv_unreadcount));
		assertEquals(View.VISIBLE, shown(row, R.id.iv_error));
		assertEquals(View.VISIBLE, shown(row, R.id.tv_hasdraft));
		assertEquals(View.GONE, shown(row, R.id.cb_selected));
		// cb_selected follows the static delete-mode flag at bind time, so the row has to be bound
		// again after the flag changes.
		ConversationList.mDeleteMode = true;
		row.bind(app, conversation());
		assertEquals(View.VISIBLE, shown(row, R.id.cb_selected));
		row.unbind();
	}

	@Test
	public void strangersConversationIsFoldedOutsideTheStrangerList() throws Exception {
		sms("inbox", STRANGER, "buy now", T, false);
		// The row reads the new-stranger preference through the static MainActivity.mPrefUtil, so
		// that field is filled before binding.
		MainActivity.mPrefUtil = new SharedPreferencesUtil(app);
		MainActivity.mPrefUtil.putBoolean("has_new_stranger_message", true);
		ConversationListItem row = (ConversationListItem) row(R.layout.conversation_list_item);
		row.bind(app, conversation());
		// Outside stranger mode the unknown number's thread is shown under the stranger title, its
		// number put before the snippet with a full-width colon, and the count replaced by a text
		// mark while the preference is set; no error or draft mark shows.
		assertEquals(app.getString(R.string.stranger_sms), text(row, R.id.tv_from));
		assertEquals(STRANGER + "：buy now", text(row, R.id.tv_subject));
		assertEquals("新", text(row, R.id.tv_unreadcount));
		assertEquals(View.GONE, shown(row, R.id.iv_error));
		assertEquals(View.GONE, shown(row, R.id.tv_hasdraft));
		// Inside stranger mode the same thread shows the plain number, snippet and numeric count.
		ConversationList.mStrangerSmsMode = true;
		row.bind(app, conversation());
		assertEquals(STRANGER, text(row, R.id.tv_from));
		assertEquals("buy now", text(row, R.id.tv_subject));
		assertEquals("1", text(row, R.id.tv_unreadcount));
		row.unbind();
	}

	@Test
	public void draftRowsShowRecipientTextDateAttachmentAndAvatar() throws Exception {
		sms("draft", WANG, "call me", T, true);
		waitFor(() -> Contact.get(WANG, false).existsInDatabase());
		// The draft is read back from the draft box so MessageItem gets a real provider row.
		Cursor c = cr().query(Uri.parse("content://sms/draft"), null, null, null, null);
		c.moveToFirst();
		DraftBoxListItem row = (DraftBoxListItem) row(R.layout.draftbox_list_item);
		row.bind(app, new MessageItem(app, "sms", c));
		c.close();
		// The avatar letter expected is the last character of the saved contact's name.
		assertEquals("王小明|call me|" + MessageUtils.formatTimeStampString(app, T) + "|明",
				text(row, R.id.tv_from) + "|" + text(row, R.id.tv_subject) + "|" + text(row, R.id.tv_date) + "|" + avatar(row));
		assertEquals(View.VISIBLE, shown(row, R.id.tv_hasdraft));
		assertEquals(View.GONE, shown(row, R.id.iv_attachment));
		row.unbind();

		// An MMS draft to the unknown number with one image part: the row shows the attachment
		// mark, and avatar() gives "" because the picture is shown instead of a letter.
		long mms = mms("drafts", STRANGER, "Photo", T);
		part(mms, "image/png", null, new byte[] { 1 });
		c = cr().query(Uri.parse("content://mms/drafts"), null, null, null, null);
		c.moveToFirst();
		row = (DraftBoxListItem) row(R.layout.draftbox_list_item);
		row.bind(app, new MessageItem(app, "mms", c));
		c.close();
		assertEquals(STRANGER + "|Photo|", text(row, R.id.tv_from) + "|" + text(row, R.id.tv_subject) + "|" + avatar(row));
		assertEquals(View.VISIBLE, shown(row, R.id.iv_attachment));
		row.unbind();
	}

	@Test
	public void avatarMadeInCodeShowsTheContactsLetter() throws Exception {
		waitFor(() -> Contact.get(WANG, false).existsInDatabase());
		ContactAvatarView avatar = new ContactAvatarView(app);
		// avatar() looks up iv_avatar, and findViewById on a view returns that view when its own
		// id matches, so a view made in code needs the id set.
		avatar.setId(R.id.iv_avatar);
		avatar.bind(app, Contact.get(WANG, false));
		assertEquals("明", avatar(avatar));
		avatar.unbind();
	}

	/** The rows of an inbox query, as TradMessage.startQueryForAll gives them. */
	private Cursor inbox() throws Exception {
		// A one-element array lets the anonymous handler pass the cursor back to this method.
		Cursor[] result = new Cursor[1];
		TradMessage.startQueryForAll(new AsyncQueryHandler(cr()) {
			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				result[0] = cursor;
			}
		}, 1, 1);
		// The query is asynchronous, so this polls until onQueryComplete has stored the cursor.
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void messageRowsOfABoxShowSenderTextTimeAndReadState() throws Exception {
		sms("inbox", WANG, "hello", T, false);
		sms("inbox", STRANGER, "hi", T + 20000, true);
		sms("sent", WANG, "bye", T + 30000, true);
		part(mms("inbox", STRANGER, null, T + 10000), "text/plain", "mms text", null);
		part(mms("sent", WANG, null, T + 40000), "text/plain", "mms sent", null);
		waitFor(() -> Contact.get(WANG, false).existsInDatabase());
		Cursor c = inbox();
		// Only the three inbox entries come back, newest first: the SMS at T + 20000, the MMS at T
		// + 10000, then the SMS at T; both sent messages are left out.
		assertEquals(3, c.getCount());
		// the box's MMS, in its place by date (the provider keeps MMS dates in seconds)
		c.moveToPosition(1);
		TradMessageListItemData mms = new TradMessageListItemData(app, TradMessage.from(app, c));
		// Dividing and multiplying by 1000 drops the milliseconds: T + 10000 = 1,700,000,133,456
		// becomes 1,700,000,133,000.
		assertEquals(STRANGER + "|mms text|" + MessageUtils.formatTimeStampString(app, (T + 10000) / 1000 * 1000),
				mms.getFrom() + "|" + mms.getBody() + "|" + mms.getDate());
		c.moveToPosition(2);
		TradMessageListItemData wang = new TradMessageListItemData(app, TradMessage.from(app, c));
		TradMessageListItem row = (TradMessageListItem) row(R.layout.tradmessage_list_item);
		row.bind(app, new MessageItem(app, "sms", c));
		// A second TradMessage is built from the stranger's row between wang's creation and its
		// updateRecipients call.
		c.moveToPosition(0);
		TradMessage.from(app, c);
		// each message keeps its own recipients
		wang.updateRecipients();
		// isRead is 0 for "hello", saved with the flag false, and the bound row shows iv_unread
		// for the same message.
		assertEquals("王小明|hello|" + MessageUtils.formatTimeStampString(app, T) + "|0",
				wang.getContacts().get(0).getName() + "|" + wang.getBody() + "|" + wang.getDate() + "|" + wang.isRead());
		assertEquals("王小明|hello|" + wang.getDate() + "|明",
				text(row, R.id.tv_from) + "|" + text(row, R.id.tv_subject) + "|" + text(row, R.id.tv_date) + "|" + avatar(row));
		assertEquals(View.VISIBLE, shown(row, R.id.iv_unread));
		row.unbind();
		c.close();
	}

	@Test
	public void messageFromAnUnknownNumberShowsTheNumberAndTheDefaultPicture() throws Exception {
		sms("inbox", STRANGER, "hi", T, true);
		Cursor c = inbox();
		c.moveToFirst();
		TradMessageListItemData data = new TradMessageListItemData(app, TradMessage.from(app, c));
		TradMessageListItem row = (TradMessageListItem) row(R.layout.tradmessage_list_item);
		row.bind(app, new MessageItem(app, "sms", c));
		c.close();
		// The data's first contact is not saved, so the row shows the number, an empty avatar
		// letter and no unread mark for this message saved as read.
		assertEquals(STRANGER, data.getFrom());
		assertFalse(data.getContacts().get(0).existsInDatabase());
		assertEquals(STRANGER + "|hi||" + View.GONE, text(row, R.id.tv_from) + "|" + text(row, R.id.tv_subject)
				+ "|" + avatar(row) + "|" + shown(row, R.id.iv_unread));
		row.unbind();
	}

	@Test
	public void readingTheInboxInTheBackgroundDoesNotCrash() throws Exception {
		sms("inbox", WANG, "hello", T, false);
		Throwable[] crash = new Throwable[1];
		// A default handler records any exception thrown on a background thread; the earlier
		// handler is put back before the assert.
		Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		// Threads alive before init are noted so that only threads started by TradMessage.init are
		// joined, each for up to 5 seconds.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		TradMessage.init(app);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t)) {
				t.join(5000);
			}
		}
		Thread.setDefaultUncaughtExceptionHandler(was);
		assertNull(crash[0]);
	}

	@Test
	public void aContactReloadingWhileTheCacheIsLockedLeavesTheContactFree() throws Exception {
		// The static sContactCache object's monitor is taken through reflection while one thread
		// reloads the contact and another reads its name; the read must end within 2 seconds, so
		// getName may not wait on the blocked reload.
		Contact c = Contact.get(WANG, false);
		Field f = Contact.class.getDeclaredField("sContactCache");
		f.setAccessible(true);
		Thread reload = new Thread(c::reload);
		Thread read = new Thread(c::getName);
		synchronized (f.get(null)) { // as the contacts observer's invalidate holds it, before each contact
			reload.start();
			// Waits until reload is blocked on the cache monitor, or has ended, so read starts
			// while reload is stuck.
			while (reload.isAlive() && reload.getState() != Thread.State.BLOCKED) {
				Thread.sleep(5);
			}
			read.start();
			read.join(2000);
			assertFalse(read.isAlive());
		}
		// Leaving the synchronized block frees the monitor, which lets reload finish before the
		// join.
		reload.join();
	}
}
