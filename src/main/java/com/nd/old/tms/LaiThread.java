/*
 * Watches the radio log for a call being answered and vibrates once when it is. run reads "logcat
 * -b radio" line by line and tests each line with matchesCallSignal for the device's phone type.
 * It stops on the first match found after timeoutMillis, or after 60 seconds, and then closes the
 * reader and destroys the logcat process.
 */
package com.nd.old.tms;

import android.content.Context;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.old.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LaiThread extends Thread {
	   final String TAG = "SmsRecorder";
		private Context ctx;
		long timeoutMillis;
		final int THREAD_RUNNING_OUT = 60 * 1000;
		

	public LaiThread(Context c,long timeoutMillis) {
		super();
		this.ctx = c;
		this.timeoutMillis = timeoutMillis;
	}
	
	
	/**
	 * CDMA lines match on "FWIM". Other types need "ACTIVE" together with "GET_CURRENT_CALLS", or
	 * "UNSOL_CALL_PROGRESS_INFO" together with "132". Null or empty lines, including the null
	 * returned at end of stream, never match.
	 */
	private final boolean matchesCallSignal(int type, String line) {
		if (TextUtils.isEmpty(line)) {
			return false;
		}
		
		boolean result = false;
		if (type == TelephonyManager.PHONE_TYPE_CDMA) {
			result = line.contains("FWIM");
		} else {
            if (line.contains("ACTIVE") && line.contains("GET_CURRENT_CALLS") ) {
            	result = true;
            } else if (line.contains("UNSOL_CALL_PROGRESS_INFO") && line.contains("132")) {
            	 result = true;
            }
		}
		return result;
	}

	@Override
	public final void run() {
		super.run();
		
		Long time = System.currentTimeMillis();
		boolean runing = true;
		Process process = null;
		BufferedReader bufferedreader = null;
		try {
			process = Runtime.getRuntime().exec("logcat -b radio");
			bufferedreader = new BufferedReader(new InputStreamReader(process.getInputStream()), 2024);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		String line = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			int type = tm.getPhoneType();
			
			while (runing) {
				line = bufferedreader.readLine();
				
				boolean result = matchesCallSignal(type, line);
				long timeCost = System.currentTimeMillis() - time;
				// Early matches are ignored. With timeoutMillis at 3000, a match at 2000 ms is
				// skipped, while a match at 3500 ms vibrates for 200 ms and ends the loop.
				if (timeCost > timeoutMillis && result) {
					Log.d(TAG, "接通  ");
					Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(200);	
						runing = false;
				}
				
				// Both time limits are checked only after readLine returns, so a silent log delays
				// the stop.
				if ((System.currentTimeMillis() - time) > THREAD_RUNNING_OUT) {
					runing = false;
				}
			}
					
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedreader != null) {
				try {
					bufferedreader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
}
}
