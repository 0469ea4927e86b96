/*
 * Implements ISimManager for a device with one SIM. Messages go through the default SmsManager,
 * calls go through a CALL intent and missed-call clearing goes through TelecomManager. Phone IDs
 * and PhoneParam are ignored throughout. The query methods return fixed answers: one SIM, null
 * field names, 0 for type lookups and a card that is always present.
 */
package com.nd.old.tms;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telecom.TelecomManager;

import java.util.ArrayList;

public class SingleSimManager implements ISimManager {
	/**
	 * Fetched once when the object is built and used for both dividing and sending.
	 */
	private SmsManager smsManager =  SmsManager.getDefault();
	private TelecomManager telecom;
	
	public SingleSimManager(Context context) {
		telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
	}
	
	@Override
	public SmsMessage createFromPdu(byte[] pdu, PhoneParam param) {
		// param is ignored; parsing uses the single-argument platform method.
		return SmsMessage.createFromPdu(pdu);
	}

	@Override
	public int getSimNum() {
		return 1;
	}

	@Override
	public String getSmsField() {
		return null;
	}

	@Override
	public String getCallsField() {
		return null;
	}

	@Override
	public void sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents,int phondeId) {
		
		smsManager.sendMultipartTextMessage(destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
	}

	@Override
	public ArrayList<String> divideMessage(String text,int phondeId) {
		return smsManager.divideMessage(text);
	}

	@Override
	public void addAdtionSmsField(ContentValues cv, SmsMessage sms,
			PhoneParam param) {
	}

	@Override
	public String getThreadField() {
		return null;
	}

	@Override
	public int getValueByPhoneType(int type) {
		return 0;
	}

	@Override
	public boolean hasIccCard(int phondID) {
		return true;
	}

	@Override
	public int getPhoneTypeByID(int id) {
		return 0;
	}

	@Override
	public void phone(Context context, String phoneNum, int phondID) {		
        Intent phoneIntent=new Intent("android.intent.action.CALL");
        phoneIntent.setData(Uri.fromParts("tel",phoneNum , null));
        // NEW_TASK lets a non-activity context start the call. CLEAR_TOP clears any activities
        // above an existing instance of the target.
        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			// Any exception from startActivity, such as a missing handler or a denied permission,
			// is dropped, so the call simply does not happen.
			context.startActivity(phoneIntent);
		} catch (Exception e) {
		}
	}

	@Override
	public void cancelMissedCallsNotification() throws RemoteException {
		if(telecom != null){
			telecom.cancelMissedCallsNotification();
		}
	}

}
