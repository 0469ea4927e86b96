/*
 * Handles outgoing-call and phone-state broadcasts, only while connect vibration is enabled. A new
 * outgoing call sets the static out flag and, unless one was seen within 3000 ms, starts a
 * LaiThread with a delay. Other broadcasts read the current call state, vibrate 200 ms when
 * off-hook without an outgoing call, and clear the flag when idle.
 */
package com.nd.old.mms.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.nd.old.mms.MmsConfig;
import com.nd.old.tms.LaiThread;
import com.nd.old.util.Log;

public class OutgoingCallReciver extends BroadcastReceiver {

    final String TAG = "SmsRecorder";
    private static long lastCallTime;
    /**
     * Static so the outgoing mark survives across the separate receiver instances; cleared only
     * when the state reads idle.
     */
    static boolean out = false;

    @Override
    public void onReceive(Context ctx, Intent intent) {

        String phoneState = intent.getAction();

        Log.e("lll", "SmsRecorderphoneState  " + phoneState);

        if (MmsConfig.getDialConnectVibrateEnabled()) {
            if ("android.intent.action.NEW_OUTGOING_CALL".equals(phoneState)) {
                out = true;
                // 呼出电话
                String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

                // lastCallTime is static, so this 3000 ms debounce holds across the receiver
                // instances that each broadcast gets.
                if (phoneNumber != null && System.currentTimeMillis() - lastCallTime > 3000) {
                    if (phoneNumber.startsWith("*") || phoneNumber.startsWith("#")) {

                        // The exact number match picks a 1500 ms delay; every other number gets
                        // 3000 ms.
                        if ("13800138000".equals(phoneNumber)) {
                            // 启动延迟等待线程
                            new LaiThread(ctx, 1500L).start();
                        } else {
                            // 启动延迟等待线程
                            new LaiThread(ctx, 3000L).start();
                        }
                    } else {
                        // 启动延迟等待线程
                        new LaiThread(ctx, 3000L).start();
                    }
                }
                // Updated even when the thread was skipped, so calls at 0, 2000 and 4000 ms start
                // only one thread, since each gap is under 3000 ms.
                lastCallTime = System.currentTimeMillis();
                return;
            }
            // 电话状态变化
            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Service.TELEPHONY_SERVICE);
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (!out) {
                        Log.d(TAG, "CALL_STATE_OFFHOOK  ");
                        Vibrator vib = (Vibrator) ctx.getSystemService(Service.VIBRATOR_SERVICE);
                        vib.vibrate(200);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    out = false;
                    break;
                default:
                    break;
            }
        }


    }
}
