package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK and the device's position. The position is the setting
 * in the system properties location.latitude and location.longitude (decimal degrees), with
 * location.address as its address. start() and requestLocation() hand a BDLocation to the
 * registered listeners on the main looper: type 161 (a network fix) when both coordinates are
 * set and readable, type 62 (no fix) when not. With a scan span of 1000 ms or more the result
 * is handed on again at that period until stop().
 */
public class LocationClient {
	private static final String TAG = "LocationClient";
	public static final String PROP_LATITUDE = "location.latitude";
	public static final String PROP_LONGITUDE = "location.longitude";
	public static final String PROP_ADDRESS = "location.address";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;

	private final Runnable mDeliver = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
				listener.onReceiveLocation(location);
			}
			if (mStarted && mOption.mScanSpan >= 1000) {
				mHandler.removeCallbacks(this);
				mHandler.postDelayed(this, mOption.mScanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setAK(String accessKey) {
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option == null ? new LocationClientOption() : option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		mListeners.remove(listener);
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mDeliver);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mDeliver);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * Asks for a fix now: 0 when one is on its way, 1 when the client is not started.
	 */
	public int requestLocation() {
		if (!mStarted) {
			return 1;
		}
		mHandler.removeCallbacks(mDeliver);
		mHandler.post(mDeliver);
		return 0;
	}

	private BDLocation locate() {
		String lat = System.getProperty(PROP_LATITUDE);
		String lng = System.getProperty(PROP_LONGITUDE);
		try {
			if (lat != null && lng != null) {
				double latitude = Double.parseDouble(lat.trim());
				double longitude = Double.parseDouble(lng.trim());
				if (Math.abs(latitude) <= 90 && Math.abs(longitude) <= 180) {
					String address = "all".equals(mOption.mAddrType)
							? System.getProperty(PROP_ADDRESS) : null;
					return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, address);
				}
			}
		} catch (NumberFormatException e) {
			Log.w(TAG, "unreadable position " + lat + "," + lng);
		}
		return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null);
	}
}
