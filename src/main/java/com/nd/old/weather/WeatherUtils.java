package com.nd.old.weather;

import android.content.Context;

import com.nd.old.mms.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 天气更新的时间段与日期<br>
 * The weather is updated twice a day: once in the first window (before noon) and once in the
 * second (from noon on). The date of each window's update is kept in the preferences.
 */
public class WeatherUtils {
    /** The hour at which the second daily window begins. */
    public static final int SECOND_WINDOW_HOUR = 12;

    /**
     * @return 0 in the first daily window, 1 in the second
     */
    public static int timeToUpdate() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 11 give 0 and hours 12 to 23 give 1, in the default time zone.
        return hour < SECOND_WINDOW_HOUR ? 0 : 1;
    }

    /** 今天是否已经第一次更新天气 */
    public static boolean isFirstUpdateToday(Context ctx) {
        return isToday(ctx, "weather_first_update_date");
    }

    /** 今天是否已经第二次更新天气 */
    public static boolean isSecondUpdateToday(Context ctx) {
        return isToday(ctx, "weather_second_update_date");
    }

    private static boolean isToday(Context ctx, String key) {
        // A key never written gives null, which equals no date, so the answer is false.
        return getDateOfSomeDayAfter(0).equals(new SharedPreferencesUtil(ctx).getString(key));
    }

    /**
     * The date of the day that many days from today, as yyyy-MM-dd: it holds no "_" or "#",
     * which separate the entries of weather_data.
     */
    public static String getDateOfSomeDayAfter(int days) {
        Calendar c = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries into the month and year, so adding 1 on the last day of a
        // year gives the first day of the next.
        c.add(Calendar.DAY_OF_YEAR, days);
        // Locale.US keeps the digits ASCII in every device language, so a stored date and a
        // computed one compare equal.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }
}
