/*
 * Holds one SMS row (thread id, row id, address, body, date, read flag) plus its resolved
 * recipients, and helps list messages and mark them read. startQueryForAll sends an asynchronous
 * SMS query whose selection string carries a UNION with plain-text MMS parts, sorted newest first;
 * from turns a cursor row into an instance. markAsRead works on a new thread: it waits while
 * blockMarkAsRead(true) is in effect, sets read (and seen where supported) only when unread rows
 * exist, then refreshes notifications.
 */
package com.nd.old.mms.data;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.mms.LogTag;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.transaction.MessagingNotification;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;

public class TradMessage {
    private static final Uri sAllSmsInboxUri = Telephony.Sms.CONTENT_URI;
    
    /**
     * Monitor for the block flag: markAsRead waits on it and blockMarkAsRead(false) notifies it.
     */
    private Object mMarkAsBlockedSyncer = new Object();
    private boolean mMarkAsReadBlocked;
    
    private static final String[] UNREAD_PROJECTION = new String[] {
            "_id",
            "read"
        };
    
    /**
     * Shared by all instances and built once, on the first markAsRead that has a URI.
     */
    private static ContentValues mReadContentValues;
    
    private final Context           	mContext;
	
	private long  		mDate;
    private String mAdrress;
    private String mBody;
    private int readFlag;
    private boolean                 mHasAttachment;
    private boolean                 mHasError;
    private int tId;  
    private int baseId;
    private long                    mThreadId;
    private static AsyncQueryHandler 	mQueryHandler;
    public static void startQueryForAll(AsyncQueryHandler handler, int token, int tradflag) {
        // Kept statically, so each call replaces the handler from the previous one; any pending
        // operation with the same token is cancelled before the new query.
        mQueryHandler = handler;
        mQueryHandler.cancelOperation(token);
        String[] cols  = new String[]{ 
        				"_id", "thread_id", "address", "body", "date", 
        				"type", "read"};
        // MMS columns are aliased to the SMS column names so both halves of the union line up;
        // pdu.date is multiplied by 1000 so it is on the millisecond scale of SMS dates.
        String mmscol ="pdu._id as _id,thread_id,addr.address as address,part.text as body,pdu.date*1000 as date,pdu.msg_box as type,pdu.read as read";
        
        String smssel = null;
        String mmssel = " 1=1";
        // tradflag 1 keeps only rows whose type is '1' and 2 keeps all other types.
        if(tradflag==1)
        {
	        smssel = "type = '1'";
        }
        if(tradflag==2)
        {
	        smssel = "type != '1'";
        }
        String mmsFrom = "pdu,part,addr";
        // Joins each MMS pdu with its parts and addresses, picks the address row by type according
        // to msg_box, keeps text/plain parts only, and reuses the SMS type filter by renaming type
        // to pdu.msg_box.
        String mmsWhere = "(("
                + "part.mid=pdu._id)" 
                + " AND (" 
                + "addr.msg_id=pdu._id)" 
                + " AND (" 
                + "(addr.type=151 AND pdu.msg_box != 1 )"
                + " OR (addr.type=137 AND pdu.msg_box == 1 )" 
                + ")"
                + " AND (part.ct='text/plain'))"
                + " AND "+String.valueOf(smssel).replace("type", "pdu.msg_box");
        
        // The MMS text parts are appended to the SMS rows through a UNION inside the selection
        String selection = mmssel + ") AND " + smssel + "UNION  " + "SELECT "
                + mmscol + " FROM " + mmsFrom + " WHERE " + mmsWhere
                + "GROUP BY (thread_id";

        // The cursor arrives in the handler's onQueryComplete with this token, ordered by date
        // descending and then thread id ascending.
        mQueryHandler.startQuery(token, null, Telephony.Sms.CONTENT_URI, cols, selection, null, "date DESC,thread_id ASC");
    }
    
    /**
     * Where the seen column is supported, a row that is read but not yet seen also counts as
     * unread.
     */
    private static String unreadSelection() {
        return ContactsApplication.getHasSeenProjection() ? "(read=0 OR seen=0)" : "(read=0)";
    }
    /**
     * Private, so instances come only from from and init.
     */
    private TradMessage(Context context) {
        mContext = context;
        mRecipients = new ContactList();
        mThreadId = 0;
    }

	public static void init(final Context context) {
        new Thread(new Runnable() {

            @Override
            public void run() {
				Cursor cursor = null;
				try {
					// Reads the whole SMS URI on a background thread and fills one instance from
					// the first row, when there is one.
					cursor = NdCursorWrapper.createCursor(context.getContentResolver().query(sAllSmsInboxUri,
						null, null, null, null));
					if (cursor != null && cursor.moveToFirst()) {
						TradMessage trad = new TradMessage(context);
						fillFromCursor(context, trad, cursor, true);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}).start();
    }
    
    /**
     * Reads the cursor's current row, so the caller must position it first; a missing column makes
     * getColumnIndexOrThrow throw.
     */
    public static TradMessage from(Context context, Cursor cursor) {
		TradMessage trad = new TradMessage(context);
        fillFromCursor(context, trad, cursor, false);
		return trad;
    }
    
    private static void fillFromCursor(Context context, TradMessage trad, Cursor cursor,
            boolean allowQuery) {
        // Both id fields take the same _id column.
        synchronized (trad) {
        trad.mThreadId = cursor.getLong(cursor.getColumnIndexOrThrow("thread_id"));
	    trad.tId = cursor.getInt(cursor.getColumnIndexOrThrow("_id")); 
	    trad.baseId = cursor.getInt(cursor.getColumnIndexOrThrow("_id")); 
        trad.mDate = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        trad.mBody = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        trad.mAdrress = cursor.getString(cursor.getColumnIndexOrThrow("address"));
        trad.readFlag = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
        // Recipients are looked up from the raw address string while the instance lock is still
        // held.
        trad.mRecipients = ContactList.getByNumbers(trad.mAdrress,false,false);
        }
    }
    
    private ContactList mRecipients;

    /**
     * The seen value is added only if supported at the moment of the first build.
     */
    private void buildReadContentValues() {
        if (mReadContentValues == null) {
            mReadContentValues = new ContentValues(2);
            mReadContentValues.put("read", 1);
            if (ContactsApplication.getHasSeenProjection()) {
                mReadContentValues.put("seen", 1);
            }
        }
    }
    public void markAsRead() {
        // Taken before the thread starts; null when the thread id is not positive, and then only
        // the notification refresh runs.
        final Uri tradUri = getUri();
        
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
            	synchronized (mMarkAsBlockedSyncer) {
                    // A single wait, so one notify or an interrupt lets it go on; the lock stays
                    // held through the query and update, so blockMarkAsRead blocks until they
                    // finish.
                    if (mMarkAsReadBlocked) {
                        try {
                            mMarkAsBlockedSyncer.wait();
                        } catch (InterruptedException e){
                        }
                    }
                    if (tradUri != null) {
                        buildReadContentValues();
                        
                        boolean needUpdate = true;
                        
                        Cursor c = NdCursorWrapper.createCursor(mContext.getContentResolver().query(tradUri, UNREAD_PROJECTION,
                                unreadSelection(), null, null));
                        // If the query gives no cursor, needUpdate stays true and the update runs
                        // anyway.
                        if (c != null) {
                            try {
                                needUpdate = (c.getCount() > 0);
                            } finally {
                                c.close();
                            }
                        }
                        if (needUpdate) {
                            LogTag.debug("markAsRead: update read/seen for thread uri: "
                                    + tradUri);
                            mContext.getContentResolver().update(tradUri, mReadContentValues,
                                    unreadSelection(), null);
                        }
                        setHasUnreadMessages(false);
                    }
                }
                    // Outside the lock and done on every call, whether or not anything was
                    // updated.
                    MessagingNotification.blockingUpdateAllNotifications(mContext);
            }
        });
        thread.start();
    }
    
    public void blockMarkAsRead(boolean block) {
        if (Log.isLoggable("Mms:app", android.util.Log.VERBOSE)) {
            LogTag.debug("blockMarkAsRead: " + block);
        }
        
        synchronized (mMarkAsBlockedSyncer) {
            // Setting the same value again does nothing; only a change to unblocked wakes waiting
            // markAsRead threads.
            if (block != mMarkAsReadBlocked) {
                mMarkAsReadBlocked = block;
                if (!mMarkAsReadBlocked) {
                    mMarkAsBlockedSyncer.notifyAll();
                }
            }
        }
    }
    
    /**
     * The null check is on the thread id, but the URI appends the row id to the inbox URI.
     */
    public synchronized Uri getUri() {
        if (mThreadId <= 0) {
            return null;
        }
        
        return ContentUris.withAppendedId(Telephony.Sms.Inbox.CONTENT_URI, tId);
    }
    
    public synchronized ContactList getRecipients() {
        return mRecipients;
    }
    
    public synchronized long getThreadId() {
        return mThreadId;
    }
    
    public int getReadFlag() {
        synchronized (this) {
            // The raw read column: 0 means unread.
            return readFlag;
        }
    }
    
    private void setHasUnreadMessages(boolean flag) {
        synchronized (this) {
        }
    }
    
    public synchronized String getAddress() {
        return mAdrress;
    }
    
    public synchronized long getDate() {
        return mDate;
    }
    
    public  synchronized String getBody() {
        return mBody;
    }
    public  synchronized boolean hasError() {
        return mHasError;
    }

    public synchronized boolean hasAttachment() {
            return mHasAttachment;
    }
    
     public synchronized int getId() {
        return tId;
    }
    public synchronized int getBaseId() {
        return baseId ;
    }
}
