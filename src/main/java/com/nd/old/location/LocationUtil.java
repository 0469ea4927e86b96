package com.nd.old.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位参数与启动定位<br>
 * Shared by the weather fetch and the emergency screen, which both use the application's
 * LocationClient.
 */
public class LocationUtil {
    /** Interval between fixes while the client runs; the callers give up after ten tries. */
    public static final int SCAN_SPAN = 5000;

    public static void setLocationParams(LocationClient client) {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's own latitude/longitude system.
        option.setCoorType("bd09ll");
        option.setAddrType("all");
        // One fix every 5000 ms, so ten tries take about 50 s.
        option.setScanSpan(SCAN_SPAN);
        client.setLocOption(option);
    }

    /** Starts the client, or asks a started one for a fresh fix. */
    public static void startLocation(LocationClient client) {
        // A running client gets a fresh request rather than a second start.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }
}
