/*
 * Telephony operations that take a phone ID or a PhoneParam, so one caller can address different
 * SIM slots. MobilFactory supplies a SingleSimManager as the implementation.
 */
package com.nd.old.tms;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.SmsMessage;

import java.util.ArrayList;

public interface ISimManager {
	/**
	 * SingleSimManager ignores param here and the phone IDs in the methods below.
	 */
	SmsMessage createFromPdu(byte[] pdu,PhoneParam param);
	int getSimNum();
	String getSmsField();
	String getCallsField();
	String getThreadField();
	void sendMultipartTextMessage(String destinationAddress, String scAddress,
			ArrayList<String> parts, ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents,int phondID);
	int  getValueByPhoneType(int phoneTyep);
	ArrayList<String> divideMessage(String text ,int phoneID);
	void addAdtionSmsField(ContentValues cv, SmsMessage sms,PhoneParam param);
	boolean hasIccCard(int phoneID);
	int getPhoneTypeByID(int id);
	void cancelMissedCallsNotification() throws RemoteException;
	/**
	 * Places a call to phoneNum. SingleSimManager does this by starting a CALL intent.
	 */
	void phone(Context context, String phoneNum,int phondID);
}
