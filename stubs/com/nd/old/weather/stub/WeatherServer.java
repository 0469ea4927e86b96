package com.nd.old.weather.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Calendar;

/**
 * Stand-in for the weather server that WeatherApi asks (it cannot be had here). Serves on
 * 127.0.0.1 only: GET /weather?location=LNG,LAT&output=json answers
 * {"status":"success","weather_data":[{"weather":..,"temperature":"LOW~HIGH℃"}, ...]} for today
 * and the next three days, worked out from the position asked for and the date: warmer nearer
 * the equator and in summer, the sky varying with place and day. Point the app at it with the
 * system property weather.url = getUrl().
 */
public class WeatherServer {
    public static final int DAYS = 4;
    private static final String[] SKIES = {"Sunny", "Cloudy", "Overcast", "Light rain", "Showers",
            "Thunderstorm"};

    private final HttpServer mServer;

    private WeatherServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/weather", this::handle);
        mServer.start();
    }

    /** Starts a server on the loopback port given (0: any free port). */
    public static WeatherServer start(int port) throws IOException {
        return new WeatherServer(port);
    }

    /** The base URL for weather.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/weather";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] pos = location(ex.getRequestURI().getRawQuery()).split(",");
        byte[] bytes = forecast(Double.parseDouble(pos[0]), Double.parseDouble(pos[1])).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String location(String query) throws IOException {
        for (String p : query.split("&")) {
            if (p.startsWith("location=")) {
                return URLDecoder.decode(p.substring(9), "UTF-8");
            }
        }
        return null;
    }

    static String forecast(double lng, double lat) {
        StringBuilder sb = new StringBuilder("{\"status\":\"success\",\"weather_data\":[");
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS; i++) {
            int doy = day.get(Calendar.DAY_OF_YEAR);
            // summer peaks around day 200 in the north, day 17 in the south
            double season = Math.cos(2 * Math.PI * (doy - 200) / 365.0) * (lat >= 0 ? 1 : -1);
            int seed = (int) Math.floor(lng * 10) * 73856093 ^ (int) Math.floor(lat * 10) * 19349663
                    ^ doy * 83492791;
            int high = (int) Math.round(31 - 0.45 * Math.abs(lat) + 9 * season * Math.abs(lat) / 45
                    + Math.floorMod(seed >> 3, 5) - 2);
            int low = high - 5 - Math.floorMod(seed >> 7, 4);
            int s = Math.floorMod(seed >> 11, SKIES.length);
            String sky = high < 2 && s >= 3 ? "Snow" : SKIES[s];
            if (i > 0) {
                sb.append(',');
            }
            sb.append("{\"weather\":\"").append(sky).append("\",\"temperature\":\"").append(low)
                    .append("~").append(high).append("\u2103\"}");
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        return sb.append("]}").toString();
    }
}
