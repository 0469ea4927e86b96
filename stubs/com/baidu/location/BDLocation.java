package com.baidu.location;

/**
 * Stand-in for the location SDK's result (see LocationClient): a position with its result
 * type. 61, 65, 68 and 161 are fixes; 62 means no position could be found.
 */
public class BDLocation {
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	private final int mLocType;
	private final double mLatitude;
	private final double mLongitude;
	private final String mAddrStr;

	BDLocation(int locType, double latitude, double longitude, String addrStr) {
		mLocType = locType;
		mLatitude = latitude;
		mLongitude = longitude;
		mAddrStr = addrStr;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
