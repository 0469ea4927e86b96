/*
 * Answers a question through a web service instead of sending an SMS. The stored message is first
 * moved to the outbox, and a sent-confirmation broadcast goes to SmsReceiver. The IMSI and the
 * message text are then submitted to the "AskFor" service. The reply is added to the inbox with
 * mDest as its address, as if that destination had answered. Any failure in the request or in
 * storing the reply is rethrown as MmsException.
 */
package com.nd.old.mms.transaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.google.android.mms.MmsException;
import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.net.ResultState;
import com.nd.old.mms.net.WebServicesHandler;

import java.util.LinkedHashMap;

public class AskRobotSender extends SmsMessageSender {

    private Uri mUri;
    private String mDest;

    public AskRobotSender(Context context, String dest, String msgText, long threadId,
            Uri uri) {
        super(context, null, msgText, threadId, -1);
        mUri = uri;
        mDest = dest;
    }

    @Override
    public boolean sendMessage(long token)
            throws MmsException {
        if (mMessageText == null) {
            throw new MmsException("Null message body or have multiple destinations.");
        }

        // This move happens first; if it fails, nothing is broadcast and nothing is submitted.
        boolean moved = Telephony.Sms.moveMessageToFolder(mContext, mUri,
                android.provider.Telephony.Sms.MESSAGE_TYPE_OUTBOX, 0);
        if (!moved) {
            throw new MmsException("SmsMessageSender.sendMessage: couldn't move message "
                    + "to outbox: " + mUri);
        }
        // The confirmation is broadcast before the network request, so it goes out even when the
        // request later fails.
        Intent sendNextMsgConfirmation = new Intent(SmsReceiver.MESSAGE_SENT_ACTION, mUri,
                mContext, SmsReceiver.class);
        sendNextMsgConfirmation.putExtra("SendNextMsg", true);
        mContext.sendBroadcast(sendNextMsgConfirmation);

        try {
            // A LinkedHashMap keeps imsei ahead of ask in iteration order.
            final LinkedHashMap<String, Object> props = new LinkedHashMap<String, Object>();
            props.put("imsei", ContactsApplication.getIMSI());
            props.put("ask", mMessageText);
            ResultState result = WebServicesHandler.submit("AskFor", props);
            String msg = result.getMessage();
            // -1 means the request could not reach the server
            if (result.getCode() == -1) {
                msg = mContext.getString(R.string.network_not_connected);
            }
            // The reply is stored as unread-flag false, timestamped now; on code -1 its text is
            // the localized not-connected string rather than the service message.
            Telephony.Sms.Inbox.addMessage(mContext.getContentResolver(), mDest, msg,
                    null, System.currentTimeMillis(), false);
        } catch (Exception ex) {
            throw new MmsException("SmsMessageSender.sendMessage: caught " + ex +
                    " from SmsManager.sendTextMessage()");
        }
        return false;
    }
}
