package com.nd.old.weather;

import java.util.ArrayList;
import java.util.List;

/**
 * The days of weather the server answered, today first.
 */
public class WeatherResult {
    private final List<WeatherInfo> mDays = new ArrayList<WeatherInfo>();

    public void addDayWeatherInfo(WeatherInfo info) {
        // Days come in the order they were added, so the first one added is today.
        mDays.add(info);
    }

    public int getSize() {
        return mDays.size();
    }

    /** @return the weather of the day that many days from today, or null past the last day */
    public WeatherInfo getDayWeatherInfo(int day) {
        // A negative day or one past the end gives null instead of throwing.
        return day >= 0 && day < mDays.size() ? mDays.get(day) : null;
    }
}
