package com.nd.old.mms.transaction;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony.Sms;

import com.nd.old.mms.android.provider.Telephony;

/**
 * Hears MESSAGE_SENT for a message (the intent's data): sent, it moves to the sent box; failed,
 * to the failed box with the "errorCode" extra.
 */
public class SmsReceiver extends BroadcastReceiver {
	public static final String MESSAGE_SENT_ACTION = "com.nd.old.mms.transaction.MESSAGE_SENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (MESSAGE_SENT_ACTION.equals(intent.getAction())) {
			boolean sent = getResultCode() == Activity.RESULT_OK;
			Telephony.Sms.moveMessageToFolder(context, intent.getData(),
					sent ? Sms.MESSAGE_TYPE_SENT : Sms.MESSAGE_TYPE_FAILED,
					sent ? 0 : intent.getIntExtra("errorCode", 0));
		}
	}
}
