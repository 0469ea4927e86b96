/*
 * Common contract for senders: send a message for a token, failing with MmsException.
 */
package com.nd.old.mms.transaction;

import com.nd.google.android.mms.MmsException;

public interface MessageSender {
    public static final String RECIPIENTS_SEPARATOR = ";";

    public boolean sendMessage(long token) throws MmsException;
}
