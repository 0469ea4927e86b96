package com.nd.old.mms.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.old.mms.data.Contact;
import com.nd.old.mms.database.SqliteWrapper;

/**
 * One message as a row shows it, read from a cursor on the SMS provider (type "sms": _id, address,
 * body, date, type, read) or on the MMS provider's pdu rows (type "mms": _id, date in seconds,
 * msg_box, read, sub; its address, text and attachment come from its addr and part rows).
 */
public class MessageItem {
    private static final int BOX_DRAFT = 3;
    private static final int BOX_FAILED = 5;
    /** PduHeaders FROM and TO: who sent a received MMS, to whom an own MMS goes. */
    private static final int ADDR_FROM = 137, ADDR_TO = 151;

    private final String mType;
    private final int mBoxId;
    private final int mRead;
    private final String mDate;
    private final String mAddress;
    private final Contact mContact;
    private String mBody;
    private String mSubject;
    /** 0: none, 1: picture, 2: video, 3: sound. */
    public int mAttachmentType;

    public MessageItem(Context context, String type, Cursor cursor) {
        mType = type;
        mRead = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
        long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        if (isSms()) {
            mBoxId = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            mAddress = cursor.getString(cursor.getColumnIndexOrThrow("address"));
            mBody = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        } else {
            date *= 1000;
            mBoxId = cursor.getInt(cursor.getColumnIndexOrThrow("msg_box"));
            mSubject = cursor.getString(cursor.getColumnIndexOrThrow("sub"));
            String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            mAddress = mmsAddress(context, id, mBoxId == 1 ? ADDR_FROM : ADDR_TO);
            readParts(context, id);
        }
        mDate = MessageUtils.formatTimeStampString(context, date);
        mContact = TextUtils.isEmpty(mAddress) ? null : Contact.get(mAddress, false);
    }

    private static String mmsAddress(Context context, String id, int addrType) {
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(),
                Uri.parse("content://mms/" + id + "/addr"), new String[] { "address" }, "type = ?",
                new String[] { String.valueOf(addrType) }, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** The first text part is the body; the first picture, video or sound part the attachment. */
    private void readParts(Context context, String id) {
        Cursor c = SqliteWrapper.query(context, context.getContentResolver(),
                Uri.parse("content://mms/" + id + "/part"), new String[] { "ct", "text" }, null, null, "seq, _id");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                String ct = c.getString(0) == null ? "" : c.getString(0);
                if (ct.equals("text/plain") && mBody == null) {
                    mBody = c.getString(1);
                } else if (mAttachmentType == 0) {
                    mAttachmentType = ct.startsWith("image/") ? 1 : ct.startsWith("video/") ? 2
                            : ct.startsWith("audio/") ? 3 : 0;
                }
            }
        } finally {
            c.close();
        }
    }

    public boolean isSms() {
        return "sms".equals(mType);
    }

    public boolean isMms() {
        return "mms".equals(mType);
    }

    public int getRead() {
        return mRead;
    }

    public boolean isDraft() {
        return mBoxId == BOX_DRAFT;
    }

    /** An SMS that could not be sent (the failed box). */
    public boolean isFailedMessage() {
        return isSms() && mBoxId == BOX_FAILED;
    }

    public String getDate() {
        return mDate;
    }

    /** The name of the other party, or the address when it has none. */
    public String getContact() {
        return mContact != null ? mContact.getName() : mAddress;
    }

    /** Null when the message has no address. */
    public Contact getContactObject() {
        return mContact;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getBody() {
        return mBody;
    }
}
