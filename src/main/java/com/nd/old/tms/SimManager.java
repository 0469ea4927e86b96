/*
 * Wraps the system TelephonyManager and TelecomManager and a caller-supplied SmsManager. Each call
 * is guarded, so a missing manager gives false or a no-op instead of an exception. The phone type
 * read by the context constructor selects how createFromPdu parses a PDU. The no-argument
 * constructor leaves the managers null and the type at PHONE_TYPE_NONE.
 */
package com.nd.old.tms;

import android.app.PendingIntent;
import android.content.Context;
import android.os.RemoteException;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;


import java.util.ArrayList;

public class SimManager {
	private TelephonyManager itele;
	private TelecomManager telecom;
	private SmsManager isms;
	private int phoneType;
	
	
	

	/**
	 * Returns false when no TelephonyManager is held or when hasIccCard throws.
	 */
	public boolean hasIccCard(){
		boolean result = false;
		if(itele != null){
			try {
				result = itele.hasIccCard();
			} catch (Exception e) {
			}
		}
		return result;
	}
	
	public void cancelMissedCallsNotification() throws RemoteException{
		if(telecom != null){
			telecom.cancelMissedCallsNotification();
		}
	}
	
	public SimManager(Context context, SmsManager isms) {
		this.itele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		this.isms = isms;
		// If itele is null, the NullPointerException from getPhoneType is caught and the type
		// falls back to PHONE_TYPE_NONE.
		try {
			this.phoneType = itele.getPhoneType();
		} catch (Exception e) {
			phoneType = TelephonyManager.PHONE_TYPE_NONE;
			e.printStackTrace();
		}
		
		init();
	}
	
	public SimManager() {
		this.phoneType = TelephonyManager.PHONE_TYPE_NONE;
		this.itele = null;
		this.isms = null;
	}

	private void init() {
		
	}
	
	
	public SmsMessage  createFromPdu(byte[] pdu) {
		SmsMessage msg = null;
		// GSM and CDMA go through phoneManager.getMsgByClassName with the internal class name for
		// that type. Any other type, NONE included, uses the public SmsMessage.createFromPdu.
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_GSM:
			msg = phoneManager.getMsgByClassName("com.android.internal.telephony.gsm.SmsMessage", pdu);
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			msg = phoneManager.getMsgByClassName("com.android.internal.telephony.cdma.SmsMessage", pdu);
			break;
		default:
			msg = SmsMessage.createFromPdu(pdu);
		}
	
		return msg;
	}
	
	public void sendTextMessage(String destAddr, String scAddr, String text,
			PendingIntent sentIntent, PendingIntent deliveryIntent) {
		
		// Exceptions from sending are printed and not rethrown. With no SmsManager, nothing is
		// sent.
		try {
			if(isms != null){
				isms.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void sendMultipartText(String destinationAddress, String scAddress,
			 ArrayList<String> texts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents){
		
		try {
			if(isms != null){
				isms.sendMultipartTextMessage(destinationAddress, scAddress, 
						texts, sentIntents, deliveryIntents);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
}
