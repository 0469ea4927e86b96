package com.nd.old.weather;

import android.content.Context;
import android.os.Looper;

import com.nd.old.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 天气服务器接口<br>
 * Asks the weather server for the days of weather at a position. The server's address is the
 * system property weather.url, the placeholder below (as HttpUtils has for updates) when unset. It answers JSON:
 * {"status":"success","weather_data":[{"weather":"Sunny","temperature":"12~20℃"}, ...]},
 * today first.
 */
public class WeatherApi {
    private static final String TAG = "WeatherApi";
    public static final String DEFAULT_WEATHER_URL = "http://weather.example/weather";
    /**
     * In milliseconds, applied to the connect and to each read.
     */
    private static final int TIMEOUT = 15 * 1000;

    public static String getWeatherUrl(String lng, String lat) {
        // lng and lat go in as given, longitude first, without URL encoding.
        return System.getProperty("weather.url", DEFAULT_WEATHER_URL) + "?location=" + lng + ","
                + lat + "&output=json";
    }

    /**
     * @return the days of weather, or null when the server cannot be reached or answers no weather
     */
    public static WeatherResult getWeatherInfo(Context ctx, final String url) {
        // Off the main thread, the request runs right here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return fetch(url);
        }
        // Location results arrive on the main thread, where Android allows no network: the request
        // runs on a worker thread while this one waits for it.
        FutureTask<WeatherResult> task = new FutureTask<WeatherResult>(new Callable<WeatherResult>() {
            @Override
            public WeatherResult call() {
                return fetch(url);
            }
        });
        // A new thread serves each call. task.get blocks this thread for as long as fetch runs,
        // and the timeouts bound each step of it.
        new Thread(task, "weather").start();
        try {
            return task.get();
        } catch (Exception e) {
            return null;
        }
    }

    private static WeatherResult fetch(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any final status other than 200 gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            JSONObject json = new JSONObject(read(conn.getInputStream()));
            // A missing status, or any status but "success", gives null.
            if (!"success".equals(json.optString("status"))) {
                return null;
            }
            // getJSONArray and getString throw on a missing field, and the catch below turns that
            // into null, so one bad day drops the whole answer.
            JSONArray days = json.getJSONArray("weather_data");
            WeatherResult result = new WeatherResult();
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.getJSONObject(i);
                result.addDayWeatherInfo(new WeatherInfo(day.getString("weather"),
                        day.getString("temperature")));
            }
            // An empty weather_data counts as no answer.
            return result.getSize() > 0 ? result : null;
        } catch (Exception e) {
            Log.w(TAG, "getWeatherInfo failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including an early return and an exception.
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The whole body is collected before decoding, so a multi-byte character split across
            // two reads stays whole.
            for (int n; (n = in.read(buf)) != -1;) {
                out.write(buf, 0, n);
            }
            // The body is taken as UTF-8 whatever charset the response names.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
