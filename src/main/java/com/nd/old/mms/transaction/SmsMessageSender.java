package com.nd.old.mms.transaction;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony.Sms;

import com.nd.google.android.mms.MmsException;
import com.nd.old.tms.phoneManager;

import java.util.ArrayList;

/**
 * Sends one text to each destination on the given SIM: each copy is stored in the outbox and
 * goes out through phoneManager; SmsReceiver hears MESSAGE_SENT for every part.
 */
public class SmsMessageSender implements MessageSender {
	protected final Context mContext;
	protected final String[] mDests;
	protected final String mMessageText;
	protected final long mThreadId;
	protected final int mPhoneId;

	public SmsMessageSender(Context context, String[] dests, String msgText, long threadId,
			int phoneId) {
		mContext = context;
		mDests = dests;
		mMessageText = msgText;
		mThreadId = threadId;
		mPhoneId = phoneId;
	}

	public boolean sendMessage(long token) throws MmsException {
		if (mMessageText == null || mDests == null || mDests.length == 0) {
			throw new MmsException("Null message body or dest.");
		}
		phoneManager pm = phoneManager.getInstance(mContext);
		for (String dest : mDests) {
			Uri uri = phoneManager.addMessageToUri(mContext.getContentResolver(),
					Sms.Outbox.CONTENT_URI, dest, mMessageText, null, System.currentTimeMillis(),
					true, false, mThreadId, mPhoneId);
			ArrayList<String> parts = pm.divideMessage(mMessageText, mPhoneId);
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < parts.size(); i++) {
				Intent sent = new Intent(SmsReceiver.MESSAGE_SENT_ACTION, uri, mContext,
						SmsReceiver.class);
				sentIntents.add(PendingIntent.getBroadcast(mContext, i, sent,
						PendingIntent.FLAG_IMMUTABLE));
			}
			pm.sendMultipartTextMessage(dest, null, parts, sentIntents, null, mPhoneId);
		}
		return false;
	}
}
