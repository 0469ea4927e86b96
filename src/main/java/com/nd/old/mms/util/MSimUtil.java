/*
 * Detects a dual-SIM telephony service by the class name of the service object, and ends the
 * current call through TelecomManager, reporting any failure as false.
 */
package com.nd.old.mms.util;

import android.content.Context;
import android.telecom.TelecomManager;

import com.nd.old.desktopcontacts.ContactsApplication;

public class MSimUtil {
    public static boolean isDualSim(Context ctx) {
        final Object telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return MSimUtil.isDualSim(telephonyManager);
    }

    /**
     * Compares the runtime class name instead of using instanceof, so no compile-time dependency
     * on that class is needed; null gives false.
     */
    public static boolean isDualSim(Object telephonyManager) {
        return telephonyManager != null
                && ("android.telephony.MSimTelephonyManager"
                        .equals(telephonyManager.getClass().getName()));
    }

    /**
     * Any exception, for example a missing permission, is printed and reported as false.
     */
    public static boolean endCall() {
        boolean success = false;
        try {
            // ITelephony.endCall is gone from API 35: the public TelecomManager.endCall
            TelecomManager telephony = (TelecomManager) ContactsApplication.getApplication()
                    .getSystemService(Context.TELECOM_SERVICE);
            success = telephony.endCall();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return success;
    }
}
