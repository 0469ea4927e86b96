/*
 * A plugin service that gets a position fix from the application's shared Baidu LocationClient,
 * builds a weather URL from it, fetches the forecast with up to five attempts, saves it to shared
 * preferences and stops itself. onCreate sets the context and registers a MyLocationListener on
 * the shared client. onStartCommand starts or re-requests location outside dynamic mode. Each
 * callback either handles an accepted fix or, on the tenth callback without one, gives up.
 * haveGetedLocation and mLocationTimes are shared between callbacks and reset by stopLocation, and
 * onDestroy unregisters the listener.
 */
package com.nd.old.weather.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.dynamic.plugin.PluginService;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.location.LocationUtil;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.util.Log;
import com.nd.old.weather.WeatherApi;
import com.nd.old.weather.WeatherInfo;
import com.nd.old.weather.WeatherResult;
import com.nd.old.weather.WeatherUtils;

/**
 * 定位后根据经纬度获取天气信息并保存<br>
 */
public class GetWeatherInfoService extends PluginService {
    public static final String ACTION = "com.nd.old.weather.service.GetWeatherInfoService";
    /**
     * Checked together with the location type before a fix is handled; set when a fix is accepted
     * and cleared again by stopLocation.
     */
    private boolean haveGetedLocation = false;
    /**
     * Counts callbacks since the last stopLocation; reaching 10 without an accepted fix ends the
     * service.
     */
    private int mLocationTimes = 0;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    private Context mCtx;

    private void initLocation() {
        // The client is application-wide, so these parameters and the listener attach to the
        // shared instance, which is why onDestroy must unregister the listener.
        mLocationClient = ContactsApplication.mLocationClient;
        LocationUtil.setLocationParams(mLocationClient);

        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        if (isDynamicMode()) {
            mCtx = ContactsApplication.getPluginContext();
        } else {
            mCtx = this;
        }
        initLocation();
        Log.i("xieyi", "  GetWeatherInfoService oncreate  ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Location is only requested outside dynamic mode. start() is used the first time and
        // requestLocation() when the client already runs, so a repeated start command asks for a
        // fresh fix without restarting it.
        if (!isDynamicMode()) {
            Log.i("xieyi", "GetWeatherInfoService开始定位");
            if (!mLocationClient.isStarted()) {
                mLocationClient.start();
            } else {
                mLocationClient.requestLocation();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            // The counter is incremented before logging, so the log index is zero-based: the first
            // callback logs 0.
            mLocationTimes++;

            Log.i("xieyi", "GetWeatherInfoService---Receive Location---"
                    + (mLocationTimes - 1));

            String lng = String.valueOf(location.getLongitude());
            String lat = String.valueOf(location.getLatitude());
            Log.i("xieyi", "GetWeatherInfoService经纬度---" + lng + "     " + lat
                    + "    " + location.getLocType());

            // 定位结果可用且尚未处理过
            if ((location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == 68
                    || location.getLocType() == 61 || location
                    .getLocType() == 65)
                    && !haveGetedLocation) {
                // Reached only for the location types listed in the condition while the flag is
                // clear; any other type falls through to the ten-callback limit.
                Log.i("xieyi", "GetWeatherInfoService定位成功 ---- "
                        + location.getAddrStr());
                // Location is stopped before the network fetch begins, and stopLocation also
                // resets the counter and this flag.
                haveGetedLocation = true;
                // 定位后，停止定位，并停止服务
                stopLocation();
                // 根据经纬度获取天气信息
                String weatherUrl = WeatherApi.getWeatherUrl(lng, lat);

                // 尝试五次获取，如果五次均获取失败，服务停止
                WeatherResult result = null;
                // The loop breaks on the first non-null result, so with success on the second try
                // two requests are made. After five nulls result stays null and nothing is saved.
                for (int i = 0; i < 5; i++) {
                    // Outside dynamic mode an analytics event carrying today's date is submitted
                    // for every attempt, not once per fetch.
                    if (!GetWeatherInfoService.this.isDynamicMode()) {
                        AnalyticsHandler.submitEvent(mCtx,
                                30000000,
                                WeatherUtils.getDateOfSomeDayAfter(0));
                    }
                    result = WeatherApi
                            .getWeatherInfo(GetWeatherInfoService.this, weatherUrl);
                    if (result != null) {
                        break;
                    } else {
                        // 获取失败
                        Log.i("xieyi", "获取天气信息失败，继续尝试");
                        continue;
                    }
                }

                if (result != null) {
                    // 存储天气信息
                    WeatherInfo info = result.getDayWeatherInfo(0);
                    // Preferences are opened on the service itself, not on mCtx.
                    SharedPreferencesUtil prefUtil = new SharedPreferencesUtil(
                            GetWeatherInfoService.this);
                    // The day-0 cache keys, the slot date marker and the broadcast are written
                    // only when day 0 exists; the multi-day string below is written either way.
                    if (null != info) {
                        prefUtil.putString("cache_temperature",
                                info.getTemperature());
                        prefUtil.putString("cache_weather", info.getWeather());

                        // Any slot value other than 0 is stored as the second update, so the
                        // marker depends on the time of saving, not on which slot started the
                        // service.
                        if (0 == WeatherUtils.timeToUpdate()) {
                            Log.i("xieyi", "保存第一次天气    "
                                    + WeatherUtils.getDateOfSomeDayAfter(0));
                            prefUtil.putString(
                                    "weather_first_update_date",
                                    WeatherUtils.getDateOfSomeDayAfter(0));
                        } else {
                            Log.i("xieyi", "保存第二次天气    "
                                    + WeatherUtils.getDateOfSomeDayAfter(0));
                            prefUtil.putString(
                                    "weather_second_update_date",
                                    WeatherUtils.getDateOfSomeDayAfter(0));
                        }

                        Intent intent = new Intent(
                                CheckWeatherUpdateService.UPDATE_WEATHER_ACTION);
                        sendBroadcast(intent);
                    }

                    // Each day becomes date_weather_temperature and days are joined by '#' with no
                    // trailing separator, e.g. two days give d0_w0_t0#d1_w1_t1.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < result.getSize(); i++) {
                        StringBuilder sb = new StringBuilder();
                        WeatherInfo dayInfo = result.getDayWeatherInfo(i);
                        sb.append(WeatherUtils.getDateOfSomeDayAfter(i))
                                .append("_");
                        sb.append(dayInfo.getWeather()).append("_");
                        sb.append(dayInfo.getTemperature());
                        builder.append(sb);
                        if (i < result.getSize() - 1) {
                            builder.append("#");
                        }
                    }
                    prefUtil.putString("weather_data", builder.toString());
                }
                // 服务停止
                mCtx.stopService(new Intent(
                        mCtx,
                        GetWeatherInfoService.class));
                return;
            } else if (mLocationTimes == 10) {
                // Reached on the tenth callback without an accepted fix, i.e. when mLocationTimes
                // reaches 10.
                Log.i("xieyi", "GetWeatherInfoService定位失败 ---- "
                        + location.getAddrStr());
                // 定位失败也停止服务
                stopLocation();
                // 服务停止
                mCtx.stopService(new Intent(
                        mCtx,
                        GetWeatherInfoService.class));
            }
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the client is shared with the application, the listener would otherwise stay
        // registered on it after this service is destroyed.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        Log.i("xieyi", "  GetWeatherInfoService onDestroy  ");
    }

    /**
     * Stops the shared client and resets both per-run fields, so a later run starts counting
     * callbacks from zero.
     */
    private void stopLocation() {
        mLocationClient.stop();
        mLocationTimes = 0;
        haveGetedLocation = false;
        Log.i("xieyi", "GetWeatherInfoService停止服务");
    }
}
