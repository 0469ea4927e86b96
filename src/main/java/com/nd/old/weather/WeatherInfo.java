package com.nd.old.weather;

/**
 * One day's weather: its words (e.g. "Sunny") and its temperature (e.g. "12~20℃").
 */
public class WeatherInfo {
    /**
     * Both texts are kept exactly as the server sent them; the temperature is never parsed.
     */
    private final String mWeather;
    private final String mTemperature;

    public WeatherInfo(String weather, String temperature) {
        mWeather = weather;
        mTemperature = temperature;
    }

    public String getWeather() {
        return mWeather;
    }

    public String getTemperature() {
        return mTemperature;
    }
}
