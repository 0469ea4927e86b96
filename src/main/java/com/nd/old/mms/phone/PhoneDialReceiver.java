/*
 * On each broadcast it receives, registers the shared MyPhoneStateListener with the telephony
 * service for call-state changes, so later state changes reach that listener.
 */
package com.nd.old.mms.phone;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * 接收来电广播
 *
 */

public class PhoneDialReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //生成电话管理器
        TelephonyManager telephony = (TelephonyManager) context
                .getSystemService(Service.TELEPHONY_SERVICE);
        //监听电话状态
        telephony.listen(MyPhoneStateListener.getInstance(context),
                PhoneStateListener.LISTEN_CALL_STATE);
    }
}
