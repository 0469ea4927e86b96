package com.baidu.location;

/**
 * Stand-in for the location SDK's request options (see LocationClient). The scan span (ms)
 * repeats the fix while the client runs when it is 1000 or more; an address type of "all"
 * asks for the address with the fix. GPS and coordinate type change nothing here.
 */
public class LocationClientOption {
	String mAddrType = "";
	int mScanSpan;

	public void setOpenGps(boolean openGps) {
	}

	/**
	 * Ignored in this stub, unlike the SDK, where it picks the coordinate system.
	 */
	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		mScanSpan = scanSpan;
	}
}
