package com.nd.old.mms.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's local background service, started at launch so the process keeps running.
 */
public class LocalService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
