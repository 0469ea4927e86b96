/*
 * Starts GetWeatherInfoService when a broadcast arrives, but only if the network is available,
 * that service is not among the running services, and today's marker for the current update slot
 * (0 or 1 from WeatherUtils.timeToUpdate) is not yet set. onReceive first picks a context. It then
 * asks serviceIsWorked, which scans the running services, and checks the day markers before
 * starting the service. The receiver only reads those markers and never records anything itself.
 */
package com.nd.old.weather.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.util.Log;
import com.nd.old.util.NetUtils;
import com.nd.old.weather.WeatherUtils;
import com.nd.old.weather.service.GetWeatherInfoService;

import java.util.List;

/**
 * 网络可用时，按需开启服务获取天气信息<br>
 */
public class NetStatusReceiver extends BroadcastReceiver {
    private SharedPreferencesUtil mPrefUtil;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Context context;
        // The plugin context is used whenever it exists, so the network checks, the service lookup
        // and startService all run under it rather than under the broadcast's context.
        if (ContactsApplication.getPluginContext() != null) {
            context = ContactsApplication.getPluginContext();
        } else {
            context = ctx;
        }

        if (NetUtils.isNetworkAvailable(context)) {
            boolean isRunning = serviceIsWorked(
                    context, GetWeatherInfoService.ACTION);
            // When the service is already running nothing is done. Otherwise timeToUpdate selects
            // which day marker decides whether to start it.
            if (isRunning) {
                // 服务是开启的
            } else {
                // 服务是没开的
                if (WeatherUtils.timeToUpdate() == 0) {
                    // 如果是第一次更新的时间段，检查今日是否已经启动过服务更新天气
                    if (WeatherUtils.isFirstUpdateToday(context)) {
                        // 今天已经第一次更新天气了
                    } else {
                        if (NetUtils.isNetworkAvailable(context)) {
                            // 没有第一次更新天气，开启服务去更新
                            Intent intentService = new Intent(context,
                                    GetWeatherInfoService.class);
                            context.startService(intentService);
                        } else {
                            // 网络出错
                        }
                    }
                } else if (1 == WeatherUtils.timeToUpdate()) {
                    // 如果是第二次更新的时间段
                    if (WeatherUtils.isSecondUpdateToday(context)) {
                        // 今天已经第二次更新天气了
                    } else {
                        if (NetUtils.isNetworkAvailable(context)) {
                            // The slot-1 path repeats the running-service check just before
                            // starting, so both paths start the service only after serviceIsWorked
                            // has returned false.
                            if (serviceIsWorked(context, GetWeatherInfoService.ACTION)) {
                                // 服务是开启的
                            } else {
                                // 没有第二次更新，开启服务去更新
                                Intent intentService = new Intent(context,
                                        GetWeatherInfoService.class);
                                context.startService(intentService);
                            }
                        } else {
                            // 网络异常
                        }
                    }
                } else {
                    // 不会到这里
                }
            }
        } else {
            // 网络异常
        }
    }

    /**
     * 判断天气服务是否开启（只检查 GetWeatherInfoService）
     */
    public static boolean serviceIsWorked(Context context,
            String servicePckName) {
        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningServices(30) returns at most 30 entries, so a matching service beyond those
        // would be reported as not running.
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            // ACTION holds the service's fully qualified class name, so each entry matches on its
            // class name.
            if (runningService.get(i).service.getClassName()
                    .equals(GetWeatherInfoService.ACTION)) {
                Log.i("xieyi", "服务已经开启：" + GetWeatherInfoService.ACTION);
                return true;
            }
        }
        Log.i("xieyi", "服务还未开启：" + GetWeatherInfoService.ACTION);
        return false;
    }
}
