/*
 * Follows call state changes to drive the location window and report missed calls. A ringing state
 * with a non-empty number starts InComingCallService with that number when location display is
 * enabled. Idle stops the service and, after any other state, vibrates 200 ms if hook vibration is
 * enabled. A ringing-to-idle transition broadcasts "old_missed_call" with the last ringing number
 * and the ring duration; mPreState carries the previous state between callbacks and is static.
 */
package com.nd.old.mms.phone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.old.mms.MmsConfig;
import com.nd.old.util.Log;

public class MyPhoneStateListener extends PhoneStateListener {

    private Context context;
    private static MyPhoneStateListener mInstance;

    private static int mPreState = TelephonyManager.CALL_STATE_IDLE;
    private long mPreTime;
    private String mRingingNumber; // the platform reports idle with an empty number

    /**
     * One intent serves both start and stop; each ringing call overwrites its "callNumber" extra.
     */
    private Intent service;

    public MyPhoneStateListener(Context context) {
        super();
        this.context = context;
        service = new Intent();
        service.setClass(context, InComingCallService.class);
    }

    /**
     * The context of the first call is kept; later callers get the same instance whatever context
     * they pass.
     */
    public synchronized static MyPhoneStateListener getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyPhoneStateListener(context);
        }
        return mInstance;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        Vibrator vib = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);

        Log.d("onCallStateChanged", "preState:" + mPreState + "NowState:" + state + " phone:" + incomingNumber);

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (mPreState != state) {// 从电话中恢复
                    if (MmsConfig.getDialHookVibrateEnabled()) {
                        vib.vibrate(200);
                    }
                }
                try {

                    context.stopService(service);

                } catch (Exception e) {
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                break;
            case TelephonyManager.CALL_STATE_RINGING:
                mRingingNumber = incomingNumber;

                if (MmsConfig.getNumberLocationEnable()) {
                    if (!TextUtils.isEmpty(incomingNumber)) {
                        service.putExtra("callNumber", incomingNumber);
                        context.startService(service);
                    }

                }
                //记录响铃开始时间
                if (mPreTime == 0) {
                    // Only the first ringing callback sets the start, so repeated ringing reports
                    // do not restart the count.
                    mPreTime = System.currentTimeMillis();
                }
                break;
        }

        //未接来电的通话时间的记录
        if (mPreState == TelephonyManager.CALL_STATE_RINGING &&
                state == TelephonyManager.CALL_STATE_IDLE) {
            long duration = 0;
            if (mPreTime != 0) {
                // Example: ringing first reported at 1000 ms and idle at 9000 ms gives 8000 ms;
                // with no recorded start the duration stays 0.
                duration = System.currentTimeMillis() - mPreTime;
            }
            //结束呼叫
            mPreTime = 0;

            Intent intent = new Intent("old_missed_call");
            intent.putExtra("number", mRingingNumber);
            intent.putExtra("time", duration);
            context.sendBroadcast(intent);
        }

        mPreState = state;
    }
}
