/*
 * Starts InComingCallService with the dialed number when location display is enabled, so the
 * location window also appears for outgoing calls; an empty number does nothing.
 */
package com.nd.old.mms.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.mms.MmsConfig;

/**
 * 电话去电广播接收者
 *
 */

public class PhoneOutGoingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String outGoingNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

        if (TextUtils.isEmpty(outGoingNumber)) return;

        if (MmsConfig.getNumberLocationEnable()) {

            // 开启服务
            Context ctx = (ContactsApplication.getPluginContext()!=null?ContactsApplication.getPluginContext():context);

            Intent service = new Intent();
            service.setClass(ctx, InComingCallService.class);

            service.putExtra("callNumber", outGoingNumber);
            ctx.startService(service);

        }

    }
}
