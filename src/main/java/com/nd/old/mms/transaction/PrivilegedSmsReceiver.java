/*
 * SmsReceiver subclass whose onReceive override ignores every intent it is given.
 */
package com.nd.old.mms.transaction;

import android.content.Context;
import android.content.Intent;

public class PrivilegedSmsReceiver extends SmsReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {}

}
