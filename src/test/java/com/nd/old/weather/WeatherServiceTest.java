/*
 * Tests the weather update flow. An hourly alarm set by ContactsApplication starts
 * CheckWeatherUpdateService, which starts GetWeatherInfoService when a daily window is due. The
 * fetch asks a local WeatherServer for the configured position, stores the weather keys,
 * broadcasts UPDATE_WEATHER_ACTION, and stops with the location client stopped. On failure it
 * stores nothing: no position fix gives up after ten tries, and empty answers are tried five
 * times. setUp points the code at the server and position through system properties and sets the
 * local hour to 9; tearDown undoes both.
 */
package com.nd.old.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.desktopcontacts.MainActivity;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.weather.receiver.NetStatusReceiver;
import com.nd.old.weather.service.CheckWeatherUpdateService;
import com.nd.old.weather.service.GetWeatherInfoService;
import com.nd.old.weather.stub.WeatherServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    /**
     * Every key a fetch writes; the failure tests check that all stay null.
     */
    private static final String[] KEYS = {"cache_weather", "cache_temperature", "weather_data",
            "weather_first_update_date", "weather_second_update_date"};
    /**
     * Captured before any test changes it, because atHour replaces the default zone and tearDown
     * must put it back.
     */
    private final TimeZone mZone = TimeZone.getDefault();
    private Application mApp;
    private SharedPreferencesUtil mPrefs;
    private WeatherServer mServer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mPrefs = new SharedPreferencesUtil(mApp);
        // Port 0 lets the stub server choose a free port; getUrl gives the address the code is
        // told to use.
        mServer = WeatherServer.start(0);
        System.setProperty("weather.url", mServer.getUrl());
        System.setProperty("location.latitude", "31.23");
        System.setProperty("location.longitude", "121.47");
        atHour(9);
    }

    @After
    public void tearDown() {
        mServer.stop();
        TimeZone.setDefault(mZone);
        for (String p : new String[] {"weather.url", "location.latitude", "location.longitude"}) {
            System.clearProperty(p);
        }
    }

    /** Moves the local clock (by time zone) into the given hour of the day. */
    private static void atHour(int hour) {
        // Picks the offset that maps the current UTC hour to the wanted hour, within -12..+11.
        // Example: UTC hour 20 and hour 9 give floorMod(1, 24) - 12 = -11, so GMT-11, and 20 - 11
        // = 9. Minutes are unchanged, so the hour holds until the next UTC hour begins.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d",
                Math.floorMod(hour - utc + 12, 24) - 12)));
    }

    private boolean fetchStarted() {
        // Looks through every started service intent for the fetch service's class.
        for (Intent i : shadowOf(mApp).getAllStartedServices()) {
            if (i.getComponent().getClassName().equals(GetWeatherInfoService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    private GetWeatherInfoService runFetch() {
        // Creates the fetch with one start command, then idles the main looper so work it posts
        // there runs before returning.
        GetWeatherInfoService service = Robolectric.buildService(GetWeatherInfoService.class)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    private void assertFetchStopped() {
        Intent stopped;
        // Skips other stopped services until the fetch service's stop appears.
        do {
            stopped = shadowOf(mApp).getNextStoppedService();
        } while (!stopped.getComponent().getClassName().equals(GetWeatherInfoService.class.getName()));
        assertFalse(ContactsApplication.mLocationClient.isStarted());
    }

    @Test
    public void hourlyAlarmStartsFetchWhenWindowDue() throws Exception {
        // ContactsApplication sets the alarm from its start-up thread.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        // The alarm is set from a start-up thread, so the test polls for up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(50);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(CheckWeatherUpdateService.UPDATE_INTERVAL, alarm.getIntervalMs());
        // The PendingIntent's saved intent is what the alarm would deliver; starting the check
        // service with it replays one tick.
        Intent tick = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CheckWeatherUpdateService.class.getName(), tick.getComponent().getClassName());
        Robolectric.buildService(CheckWeatherUpdateService.class, tick).create().startCommand(0, 1);
        // Polls for up to 5 s because the fetch may be started from another thread.
        for (int i = 0; i < 100 && !fetchStarted(); i++) {
            Thread.sleep(50);
        }
        assertTrue(fetchStarted());
    }

    @Test
    public void fetchStoresWeatherForPositionAndTellsHomeScreen() {
        // The home screen is created first so its weather views can be checked after the
        // broadcast.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        runFetch();

        String weather = mPrefs.getString("cache_weather");
        String temperature = mPrefs.getString("cache_temperature");
        // The server's answer for the position the location stand-in reports.
        WeatherInfo asked = WeatherApi.getWeatherInfo(mApp, WeatherApi.getWeatherUrl("121.47", "31.23"))
                .getDayWeatherInfo(0);
        assertEquals(asked.getWeather(), weather);
        assertEquals(asked.getTemperature(), temperature);
        // weather_data holds '#'-separated days, each "date_weather_temperature". Day 0 must match
        // the cached pair, and the count must match the server's DAYS.
        String[] days = mPrefs.getString("weather_data").split("#");
        assertEquals(WeatherServer.DAYS, days.length);
        assertEquals(WeatherUtils.getDateOfSomeDayAfter(0) + "_" + weather + "_" + temperature, days[0]);
        assertTrue(days[3].startsWith(WeatherUtils.getDateOfSomeDayAfter(3) + "_"));
        assertEquals(WeatherUtils.getDateOfSomeDayAfter(0), mPrefs.getString("weather_first_update_date"));
        // At hour 9 only the first window's date is written.
        assertNull(mPrefs.getString("weather_second_update_date"));
        assertEquals(CheckWeatherUpdateService.UPDATE_WEATHER_ACTION,
                shadowOf(mApp).getBroadcastIntents().get(0).getAction());
        assertFetchStopped();
        // After the broadcast, the home screen's TextViews show the cached weather and
        // temperature.
        assertEquals(weather, ((TextView) home.findViewById(R.id.old_main_weather)).getText().toString());
        assertEquals(temperature,
                ((TextView) home.findViewById(R.id.old_main_temperature)).getText().toString());
    }

    @Test
    public void aFinishedFetchNoLongerAnswersTheNextOnesFix() {
        // Each fetch, the first one done and destroyed, tells the home screen once.
        Robolectric.buildService(GetWeatherInfoService.class).create().startCommand(0, 1).destroy();
        runFetch();
        assertEquals(2, shadowOf(mApp).getBroadcastIntents().size());
    }

    @Test
    public void fetchWithoutFixGivesUpAtTenthTryStoringNothing() {
        // Without a latitude no position fix is reported.
        System.clearProperty("location.latitude");
        runFetch();
        // One try now, then one every scan span: the ninth is still waiting for a fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8 * 5000));
        assertTrue(ContactsApplication.mLocationClient.isStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFetchStopped();
        for (String key : KEYS) {
            assertNull(key, mPrefs.getString(key));
        }
    }

    @Test
    public void serverAnsweringNothingIsTriedFiveTimesAndNothingStored() throws Exception {
        AtomicInteger asked = new AtomicInteger();
        // Every request gets status 200 with no body, and asked counts them.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        // Replaces the URL set in setUp so the fetch talks to the empty server.
        System.setProperty("weather.url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/w");
        try {
            // runFetch idles the main looper, so all tries finish before the server is stopped in
            // finally.
            runFetch();
        } finally {
            empty.stop(0);
        }
        assertEquals(5, asked.get());
        for (String key : KEYS) {
            assertNull(key, mPrefs.getString(key));
        }
        // No broadcast is sent when no data was stored.
        assertTrue(shadowOf(mApp).getBroadcastIntents().isEmpty());
        assertFetchStopped();
    }

    @Test
    public void networkComingUpStartsFetchUnlessRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(mApp, GetWeatherInfoService.class);
        ActivityManager am = (ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadowed ActivityManager reports a running fetch, so the connectivity broadcast must
        // not start another.
        shadowOf(am).setServices(Arrays.asList(running));
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fetchStarted());

        // With no running services reported, the same broadcast must start a fetch.
        shadowOf(am).setServices(Arrays.<ActivityManager.RunningServiceInfo>asList());
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fetchStarted());
    }

    /** Each window is served once a day; an update of an earlier day does not count. */
    @Test
    public void windowUpdateIsDueOncePerWindowPerDay() {
        // At 9 a first update from yesterday is due but one from today is not. At 15, a first
        // update from today with no second update is due, and a second update from today is not.
        Integer[][] cases = {
                // hour, first update (days from today), second update, fetch due (1)
                {9, -1, null, 1},
                {9, 0, null, 0},
                {15, 0, null, 1},
                {15, 0, 0, 0},
        };
        for (Integer[] c : cases) {
            atHour(c[0]);
            mPrefs.putString("weather_first_update_date", WeatherUtils.getDateOfSomeDayAfter(c[1]));
            mPrefs.putString("weather_second_update_date",
                    c[2] == null ? null : WeatherUtils.getDateOfSomeDayAfter(c[2]));
            // Clears earlier starts so each case sees only its own.
            shadowOf(mApp).clearStartedServices();
            // The receiver is called directly, so the result depends only on the hour and the
            // stored dates.
            new NetStatusReceiver().onReceive(mApp, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertEquals("hour " + c[0] + " first " + c[1] + " second " + c[2], c[3] == 1, fetchStarted());
        }
    }
}
