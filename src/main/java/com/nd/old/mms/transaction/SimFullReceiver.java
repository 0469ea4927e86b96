/*
 * Broadcast receiver whose onReceive is empty, so it takes no action on any intent.
 */
package com.nd.old.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SimFullReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
