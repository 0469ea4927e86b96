package com.nd.old.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.old.mms.data.Contact;
import com.nd.old.mms.data.ContactList;
import com.nd.old.mms.database.SqliteWrapper;

/**
 * What a conversation row shows, read from one row of the threads query
 * (content://mms-sms/conversations): the recipients, the snippet, the date, the read and error
 * states, and from the messages of the thread its unread count and whether it holds a draft.
 */
public class ConversationListItemData {
    private static final Uri CANONICAL_ADDRESSES_URI = Uri.parse("content://mms-sms/canonical-addresses");
    private static final String[] COUNT_PROJECTION = { "_id" };

    private final long mThreadId;
    private final String mSubject;
    private final String mDate;
    private final boolean mIsRead;
    private final boolean mHasError;
    private final boolean mHasDraft;
    private final int mUnreadMessageCount;
    private ContactList mRecipients;
    private String mFrom;

    public ConversationListItemData(Context context, Cursor cursor) {
        mThreadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        mSubject = cursor.getString(cursor.getColumnIndexOrThrow("snippet"));
        mDate = MessageUtils.formatTimeStampString(context, cursor.getLong(cursor.getColumnIndexOrThrow("date")));
        mIsRead = cursor.getInt(cursor.getColumnIndexOrThrow("read")) != 0;
        mHasError = cursor.getInt(cursor.getColumnIndexOrThrow("error")) != 0;
        String thread = String.valueOf(mThreadId);
        mUnreadMessageCount = count(context, Uri.parse("content://sms"), thread, "read = 0")
                + count(context, Uri.parse("content://mms"), thread, "read = 0");
        mHasDraft = count(context, Uri.parse("content://sms/draft"), thread, null)
                + count(context, Uri.parse("content://mms/drafts"), thread, null) > 0;
        mRecipients = ContactList.getByNumbers(
                numbers(context, cursor.getString(cursor.getColumnIndexOrThrow("recipient_ids"))), false, false);
        updateRecipients();
    }

    private static int count(Context context, Uri uri, String threadId, String condition) {
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(), uri, COUNT_PROJECTION,
                "thread_id = ?" + (condition == null ? "" : " AND " + condition), new String[] { threadId }, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The addresses of the space-separated canonical address ids, joined by ";". */
    private static String numbers(Context context, String recipientIds) {
        StringBuilder numbers = new StringBuilder();
        for (String id : TextUtils.isEmpty(recipientIds) ? new String[0] : recipientIds.split(" ")) {
            Cursor c = SqliteWrapper.query(context, context.getContentResolver(), CANONICAL_ADDRESSES_URI,
                    new String[] { "address" }, "_id = ?", new String[] { id }, null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        numbers.append(numbers.length() > 0 ? ";" : "").append(c.getString(0));
                    }
                } finally {
                    c.close();
                }
            }
        }
        return numbers.toString();
    }

    /** Takes the recipients' names again, e.g. after a contact changed. */
    public void updateRecipients() {
        StringBuilder from = new StringBuilder();
        for (Contact contact : mRecipients) {
            from.append(from.length() > 0 ? ", " : "").append(contact.getName());
        }
        mFrom = from.toString();
    }

    public String getFrom() {
        return mFrom;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getDate() {
        return mDate;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public boolean hasError() {
        return mHasError;
    }

    public boolean hasDraft() {
        return mHasDraft;
    }

    public ContactList getContacts() {
        return mRecipients;
    }

    /** A stranger's conversation: none of its numbers is a contact of the phone. */
    public boolean isStrager() {
        for (Contact contact : mRecipients) {
            if (contact.existsInDatabase()) {
                return false;
            }
        }
        return !mRecipients.isEmpty();
    }
}
