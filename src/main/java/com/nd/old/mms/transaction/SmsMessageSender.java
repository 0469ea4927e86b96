package com.nd.old.mms.transaction;

import android.content.Context;

/**
 * Base of the senders of a text: the context and the text to send. Each sender sends in its own
 * sendMessage.
 */
public abstract class SmsMessageSender implements MessageSender {
	protected final Context mContext;
	protected final String mMessageText;

	public SmsMessageSender(Context context, String[] dests, String msgText, long threadId,
			int phoneId) {
		mContext = context;
		mMessageText = msgText;
	}
}
