package com.baidu.location;

/**
 * Stand-in for the location SDK's listener (see LocationClient): told each location result.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
