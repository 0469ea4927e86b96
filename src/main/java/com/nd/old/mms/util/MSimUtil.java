package com.nd.old.mms.util;

import android.content.Context;
import android.os.IBinder;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class MSimUtil {
    public static boolean isDualSim(Context ctx) {
        final Object telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE);
        return MSimUtil.isDualSim(telephonyManager);
    }

    public static boolean isDualSim(Object telephonyManager) {
        return telephonyManager != null
                && ("android.telephony.MSimTelephonyManager"
                        .equals(telephonyManager.getClass().getName()));
    }

    public static boolean endCall() {
        boolean success = false;
        try {
            Class c = Class.forName("android.os.ServiceManager");
            // get the getService method
            Method getService = c.getMethod("getService", String.class);
            // Get the service        
            IBinder b = (IBinder) getService.invoke(null,
                    Context.TELEPHONY_SERVICE);
            ITelephony telephony = ITelephony.Stub.asInterface(b);
            success = telephony.endCall();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return success;
    }
}
