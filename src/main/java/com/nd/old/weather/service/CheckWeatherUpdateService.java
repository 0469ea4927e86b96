/*
 * A plugin service that spawns a background thread on each start command. The thread starts
 * GetWeatherInfoService when the current update slot from WeatherUtils.timeToUpdate is not yet
 * marked done today and the network is available. onCreate fixes the context that the thread's
 * checks read. The thread only launches the fetch service and does not stop this one, and unlike
 * NetStatusReceiver it does not look for an already running GetWeatherInfoService.
 */
package com.nd.old.weather.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.android.dynamic.plugin.PluginService;
import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.util.Log;
import com.nd.old.util.NetUtils;
import com.nd.old.weather.WeatherUtils;

/**
 * 检查是否需要更新天气，需要时开启服务获取天气信息<br>
 */
public class CheckWeatherUpdateService extends PluginService {
    /**
     * Equals this class's fully qualified name.
     */
    public static final String ACTION = "com.nd.old.weather.service.CheckWeatherUpdateService";
    /**
     * Action of the broadcast that GetWeatherInfoService sends after saving today's weather.
     */
    public static final String UPDATE_WEATHER_ACTION = "com.nd.old.update_weather_action";
    /**
     * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
     */
    public static final int UPDATE_INTERVAL = 1000 * 60 * 60;
    private Context mCtx ;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // mCtx must be set here because CheckUpdateThread reads it. Dynamic mode uses the plugin
        // context, otherwise the service itself.
        if (isDynamicMode()) {
            mCtx = ContactsApplication.getPluginContext();
        } else {
            mCtx = this;
        }
        Log.i("xieyi", "  CheckWeatherUpdateService oncreate  ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("xieyi", "  CheckWeatherUpdateService onStartCommand  ");
        // A new thread is created for every start command, so the checks run off the main thread
        // with no reuse between starts.
        new CheckUpdateThread().start();
        return super.onStartCommand(intent, flags, startId);
    }

    class CheckUpdateThread extends Thread {
        @Override
        public void run() {
            // Slot 1 is tested before slot 0 here, the reverse of NetStatusReceiver's order.
            Log.i("xieyi", "CheckUpdateThread run");
            // 开启服务，获取所在城市天气
            if (1 == WeatherUtils.timeToUpdate()) {
                // 如果是第二次更新的时间段
                if (WeatherUtils.isSecondUpdateToday(mCtx)) {
                    // 今天已经第二次更新天气了
                } else {
                    if (NetUtils.isNetworkAvailable(mCtx)) {
                        // 没有第二次更新，开启服务去更新
                        Intent intentService = new Intent(mCtx,
                                GetWeatherInfoService.class);
                        // The Intent is built with mCtx but started through this service instance.
                        CheckWeatherUpdateService.this
                                .startService(intentService);
                    } else {
                        // 网络异常
                    }
                }
            } else if (WeatherUtils.timeToUpdate() == 0) {
                // 如果是第一次更新的时间段，检查今日是否已经启动过服务更新天气
                if (WeatherUtils.isFirstUpdateToday(mCtx)) {
                    // 今天已经第一次更新天气了
                } else {
                    if (NetUtils.isNetworkAvailable(mCtx)) {
                        // 没有第一次更新天气，开启服务去更新
                        Intent intentService = new Intent(mCtx,
                                GetWeatherInfoService.class);
                        CheckWeatherUpdateService.this
                                .startService(intentService);
                    } else {
                        // 网络异常
                    }
                }
            } else {
                // 不会到这里
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("xieyi", "  CheckWeatherUpdateService onDestroy  ");
    }
}
