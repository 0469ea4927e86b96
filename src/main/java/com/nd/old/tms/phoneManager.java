/*
 * Reaches SMS, thread and call-log features through one shared instance, forwarding most interface
 * calls to a device-specific ISimManager built in init from the lower-cased manufacturer and
 * model. getInstance must first be called with a real Context, because the constructor stores that
 * Context and static helpers such as addMessageToUri later fetch the instance with a null
 * argument. Thread-id lookup, message inserts and incoming-PDU parsing add an extra column or
 * query parameter only when the delegate reports a field name for it; when that name is null they
 * fall back to the stock Telephony helpers.
 */
package com.nd.old.tms;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.database.SqliteWrapper;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

public class phoneManager implements ISimManager {
	private static final String TAG = "phoneManager";
	private Context context;
	private static phoneManager singleton = null;

	public static int PhoneNone = -1;
	/**
	 * Looked up once by reflection when the class loads; if the lookup fails the exception is
	 * printed and this stays null.
	 */
	public static Method getServiceMethod;

	static {
		try {
			getServiceMethod = Class.forName("android.os.ServiceManager")
					.getMethod("getService", String.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the thread-id query URI with one "recipient" parameter per entry, reducing e-mail
	 * addresses to their bare address part, then adds a parameter named by getThreadField with the
	 * phone id as its value. With no thread field it uses the stock helper, which ignores phoneID.
	 */
	public long getOrCreateThreadId(Context context, Set<String> recipients,
			int phoneID) {
		long threadId = -1;
		if (getThreadField() != null) {
			Uri.Builder uriBuilder = Telephony.Threads.THREAD_ID_CONTENT_URI
					.buildUpon();
			Log.v(TAG, "getOrCreateThreadId 普通短信 ");
			for (String recipient : recipients) {
				if (Telephony.Mms.isEmailAddress(recipient)) {
					recipient = Telephony.Mms.extractAddrSpec(recipient);
				}

				uriBuilder.appendQueryParameter("recipient", recipient);
			}
			uriBuilder.appendQueryParameter(getThreadField(),
					String.valueOf(phoneID));
			Uri uri = uriBuilder.build();
			threadId = getOrCreateThreadId(context, uri, phoneID);
		} else {
			threadId = Telephony.Threads.getOrCreateThreadId(context, recipients);
		}
		return threadId;
	}

	/**
	 * Returns column 0 of the first row the provider gives back, querying at most 10 times. The
	 * threads lock is held only for each query, and the thread sleeps 2000 ms outside the lock
	 * between attempts, so the worst case is 10 queries and about 20 seconds before the
	 * IllegalArgumentException.
	 */
	private static long getOrCreateThreadId(Context context, Uri uri,
			int phoneID) {
		Cursor cursor = null;
		int retry = 0;
		while (retry < 10) {
			synchronized (Telephony.sThreadsLock) {
				cursor = SqliteWrapper.query(context,
						context.getContentResolver(), uri,
						Telephony.Threads.ID_PROJECTION, null, null, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							return cursor.getLong(0);
						} else {
							Log.e(TAG, "getOrCreateThreadId returned no rows!");
						}
					} finally {
						cursor.close();
					}
				}
				retry++;
			}
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.e(TAG, "getOrCreateThreadId failed with uri " + uri.toString());
		throw new IllegalArgumentException("Unable to find or allocate a thread ID."+"uri:"+uri+"cursor:"+cursor);
	}

	public long getOrCreateThreadId(Context context, String recipient,
			PhoneParam phone) {
		// The phone type is mapped to the delegate's phone id before the shared lookup runs.
		int phoenID = getValueByPhoneType(phone.phoneType);
		return getOrCreateThreadId(context, recipient, phoenID);
	}

	public long getOrCreateThreadId(Context context, String recipient,
			int phoneID) {
		long threadId = -1;
		if (getThreadField() != null) {
			Uri.Builder uriBuilder = Telephony.Threads.THREAD_ID_CONTENT_URI
					.buildUpon();
			Log.v(TAG, "getOrCreateThreadId 普通短信 ");
			if (Telephony.Mms.isEmailAddress(recipient)) {
				recipient = Telephony.Mms.extractAddrSpec(recipient);
			}
			uriBuilder.appendQueryParameter("recipient", recipient);
			uriBuilder.appendQueryParameter(getThreadField(),
					String.valueOf(phoneID));
			Uri uri = uriBuilder.build();
			threadId = getOrCreateThreadId(context, uri, phoneID);
		} else {
			threadId = Telephony.Threads.getOrCreateThreadId(context, recipient);
		}
		return threadId;
	}

	/**
	 * Calls the static createFromPdu(byte[]) of the named parser class by reflection, then wraps
	 * its result in a SmsMessage through the private constructor that takes an SmsMessageBase. The
	 * message is returned only if it has a message class and a non-empty sender; anything thrown
	 * along the way gives null.
	 */
	public static SmsMessage getMsgByClassName(String className, byte[] pdu) {
		try {
			Class<?> parserClass = Class.forName(className);
			Object smsMesage = parserClass
                    .getMethod("createFromPdu", new Class[] { pdu.getClass() })
                    .invoke(null, new Object[] {pdu });
			if (smsMesage != null) {
				Class<?> smsMessageBase = Class
						.forName("com.android.internal.telephony.SmsMessageBase");
				Constructor<?> constructor = Class.forName(
						"android.telephony.SmsMessage").getDeclaredConstructor(
						new Class[] { smsMessageBase });
				constructor.setAccessible(true);
				SmsMessage msg = (SmsMessage) constructor
						.newInstance(new Object[] { smsMesage });
				msg.getMessageBody();
				String sender = msg.getDisplayOriginatingAddress();
				if (msg.getMessageClass() != null && sender != null
						&& sender.length() > 0) {
					return msg;
				}
			}
		} catch (Throwable e) {
		}
		return null;
	}

	@Override
	public SmsMessage createFromPdu(byte[] pdu, PhoneParam phone) {
		SmsMessage msg = null;

		if (msg == null) {
			msg = getMsgByClassName("com.android.internal.telephony.gsm.SmsMessage",
					pdu);
			if (msg != null) {
				phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
			}
		}

		if (msg == null) {
			msg = getMsgByClassName("com.android.internal.telephony.cdma.SmsMessage",
					pdu);
			if (msg != null) {
				phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
			}
		}

		if (msg == null) {
			try {
				msg = SmsMessage.createFromPdu(pdu);
				String sender = msg.getDisplayOriginatingAddress();
				// Unlike getMsgByClassName, an empty sender is accepted here; only a null sender
				// or message class drops the message.
				if (msg.getMessageClass() != null && sender != null) {
				} else {
					msg = null;
				}
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				phone.setPhoneType(telephonyManager.getPhoneType());
			} catch (Throwable e) {
				msg = null;
			}
		}
		return msg;
	}

	private ISimManager isim;

	/**
	 * Private so that getInstance is the only way to build the instance; init needs context to be
	 * set first.
	 */
	private phoneManager(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		isim = MobilFactory.createSimManager(context, MobilInfo.MANUFACTURER().toLowerCase(),
				MobilInfo.MODEL().toLowerCase());
	}

	public static phoneManager getInstance(Context context) {
		if (singleton == null) {
			singleton = new phoneManager(context);
		}
		return singleton;
	}

	@Override
	public void addAdtionSmsField(ContentValues values, SmsMessage msg,
			PhoneParam phone) {
		isim.addAdtionSmsField(values, msg, phone);
	}

	@Override
	public ArrayList<String> divideMessage(String message, int codeType) {
		return isim.divideMessage(message, codeType);
	}

	@Override
	public void sendMultipartTextMessage(String destinationAddress,
			String scAddress, ArrayList<String> parts,
			ArrayList<PendingIntent> sentIntents,
			ArrayList<PendingIntent> deliveryIntents, int codeType) {
		// 优先使用用户设置的短信中心号码
		SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context);
		// A user-set service centre wins when it is non-blank after trimming; for example "  "
		// falls back to the scAddress the caller passed.
		String serviceCenter = sharedPreferencesUtil.getString("sms_service_center_01");
		if (serviceCenter != null && !"".equals(serviceCenter.trim())) {
			isim.sendMultipartTextMessage(destinationAddress, serviceCenter,
					parts, sentIntents, deliveryIntents, codeType);
		} else {
			isim.sendMultipartTextMessage(destinationAddress, scAddress, parts,
					sentIntents, deliveryIntents, codeType);
		}
	}

	@Override
	public int getSimNum() {
		return isim.getSimNum();
	}

	@Override
	public String getSmsField() {
		return isim.getSmsField();
	}

	@Override
	public String getThreadField() {
		return isim.getThreadField();
	}

	@Override
	public String getCallsField() {
		return isim.getCallsField();
	}

	@Override
	public int getValueByPhoneType(int phoneType) {
		return isim.getValueByPhoneType(phoneType);
	}

	/**
	 * When the delegate reports an SMS field name, builds the row itself and stores codeType in
	 * that column; otherwise the stock helper inserts a row without it. status is set to pending
	 * only when a delivery report was requested, and thread_id is left out when threadId is -1 so
	 * the provider can assign one.
	 */
	public static Uri addMessageToUri(ContentResolver resolver, Uri uri,
			String address, String body, String subject, Long date,
			boolean read, boolean deliveryReport, long threadId, int codeType) {
		Log.i("lll", "phoneManager--264---deliveryReport==" + deliveryReport);
		Uri retUri = null;
		String field = phoneManager.getInstance(null).getSmsField();
		if (field != null) {
			ContentValues values = new ContentValues(7);
			values.put("address", address);
			if (date != null) {
				values.put("date", date);
			}
			values.put("read", read ? 1 : 0);
			values.put("subject", subject);
			values.put("body", body);
			if (deliveryReport) {
				values.put("status", android.provider.Telephony.Sms.STATUS_PENDING);
			}
			if (threadId != -1L) {
				values.put("thread_id", threadId);
			}
			values.put(field, codeType);
			retUri = resolver.insert(uri, values);

		} else {
			retUri = Telephony.Sms.addMessageToUri(resolver, uri, address,
					body, subject, date, read, deliveryReport, threadId);
		}
		return retUri;
	}

	@Override
	public boolean hasIccCard(int phoneId) {
		return isim.hasIccCard(phoneId);
	}

	@Override
	public int getPhoneTypeByID(int phoneId) {
		return isim.getPhoneTypeByID(phoneId);
	}

	@Override
	public void phone(Context context, String number, int phondID) {
		isim.phone(context, number, phondID);
	}

	@Override
	public void cancelMissedCallsNotification() {
		// Nothing is cleared unless at least one missed call is still marked new. If the delegate
		// throws, the command-based path runs instead, and the NEW flags are reset either way.
		if (needClear()) {
			try {
				isim.cancelMissedCallsNotification();
			} catch (Exception e) {
				cancelMissedCallsNotificationByCommand();
			}
			resetNewCallsFlag();
		}
	}

	/**
	 * Counts call-log rows whose type is missed and whose NEW column is 1; any query failure
	 * leaves the result false, so nothing is cleared.
	 */
	private boolean needClear() {
		boolean hasUnreadMissedCalls = false;
		try {
			StringBuilder where = new StringBuilder(CallLog.Calls.TYPE
					+ "=?");
			where.append(" AND " + CallLog.Calls.NEW + "=?");
			String[] projection = new String[] { CallLog.Calls.NEW };
			String[] selection = new String[] {
					String.valueOf(CallLog.Calls.MISSED_TYPE), "1" }; // 1代表未阅读
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(
						CallLog.Calls.CONTENT_URI, projection,
						where.toString(), selection, CallLog.Calls.DEFAULT_SORT_ORDER);
				if (cursor.getCount() > 0) {
					hasUnreadMissedCalls = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} catch (Exception e) {
		}
		return hasUnreadMissedCalls;
	}

	private void resetNewCallsFlag() {
		// The update runs on a new thread so the caller does not wait for the call-log write;
		// failures there are only printed.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				StringBuilder where = new StringBuilder(
						CallLog.Calls.TYPE + "=");
				where.append(CallLog.Calls.MISSED_TYPE);
				where.append(" AND " + CallLog.Calls.NEW + "=1");
				ContentValues values = new ContentValues(1);
				values.put(CallLog.Calls.NEW, "0");
				try {
					context.getContentResolver().update(
							CallLog.Calls.CONTENT_URI, values, where.toString(),
							null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	private void cancelMissedCallsNotificationByCommand() {
	}

	/**
	 * 直接拨打电话
	 */
	public void phoneCall(String number) {
		try {
			// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity;
			// any failure to start the call shows a toast.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
					"tel", number, null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} catch (Exception e) {
			PromptUtils.showToast(context, 0, R.string.can_not_call_number);
		}
	}
}
