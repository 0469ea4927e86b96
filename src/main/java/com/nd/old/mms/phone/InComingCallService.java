/*
 * Shows a floating overlay with the location found for a phone number, lets the user drag it, and
 * removes it five seconds after each start. onCreate inflates the static view and calls
 * createView, which sets up the window params from the saved position and adds the view when the
 * float-window preference is on. onStartCommand has to follow onCreate, since it fills the text
 * from the "callNumber" extra, re-adds a hidden view and schedules removal. The touch listener and
 * the timer both lead into updateViewPosition or removeViews, and onDestroy writes the dragged
 * position back to preferences.
 */
package com.nd.old.mms.phone;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginService;
import com.nd.old.desktopcontacts.ContactsApplication;
import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.numcheck.PlaceWrapper91;
import com.nd.old.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the location of a calling number in a draggable floating window.
 */

public class InComingCallService extends PluginService {

    public static final String KET_DIAL_CALL_FLOAT_WINDOW = "dialcallfloatwindow";// 来电浮动号码归属地开关

    private static String TAG = "InComingCallService";
    WindowManager wm = null;
    WindowManager.LayoutParams wmParams = null;
    /**
     * Static, so the inflated view is held at class level and replaced on each onCreate.
     */
    static View view;
    private TextView location;
    private String comingNumber;
    private Display display;
    /**
     * Position loaded in createView; onDestroy compares against it so that only a moved window is
     * saved.
     */
    private int firstX;
    private int firstY;

    private SharedPreferencesUtil prefUtil;


    private Timer timer;
    private TimerTask timerTask;

    public void onCreate() {

        Log.e(TAG, "onCreate");
        super.onCreate();
        prefUtil = new SharedPreferencesUtil(
                this.getApplicationContext());
        view = LayoutInflater.from(this).inflate(R.layout.incomingcall_topfloat, null);
        location = (TextView) view.findViewById(R.id.comingLocation);

        wm = (WindowManager) getApplicationContext().getSystemService("window");
        display = wm.getDefaultDisplay();

        createView();
    }

    /**
     * Mutates the params returned by ContactsApplication.getMywmParams and picks the overlay type
     * by SDK level, with TYPE_APPLICATION_OVERLAY from 26 up. FLAG_NOT_FOCUSABLE makes the window
     * not take key focus.
     */
    private void createView() {
        wmParams = ContactsApplication
                .getMywmParams();
        wmParams.type = android.os.Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_ERROR;
        wmParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With no saved value the window starts 100 px left of screen centre at y 80; on a 720 px
        // wide display that gives x = 260.
        firstX = prefUtil.getInt("wmparamsX",
                (display.getWidth()) / 2 - 100);
        firstY = prefUtil.getInt("wmparamsY",
                80);
        wmParams.x = firstX;
        wmParams.y = firstY;
        wmParams.width = LayoutParams.WRAP_CONTENT;
        wmParams.height = LayoutParams.WRAP_CONTENT;
        wmParams.format = PixelFormat.RGBA_8888;

        // The preference defaults to true, so a missing setting still shows the window; when it is
        // off the view is built but not added here.
        if(prefUtil.getBoolean(KET_DIAL_CALL_FLOAT_WINDOW, true)) {
            try {
                wm.addView(view, wmParams);
                view.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Raw screen coordinates keep the result independent of where the window
                        // sits; 25 is taken off y before any offset.
                        x = event.getRawX();
                        y = event.getRawY() - 25;
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:

                                // Records where inside the view the finger landed, with half the
                                // view height added to y, so later moves keep that point under the
                                // finger.
                                mTouchStartX = event.getX();
                                mTouchStartY = event.getY()
                                        + (view.getHeight() / 2);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                // Example: a down at (40, 10) in a 60 px high view gives start
                                // (40, 40); a raw point of (300, 525) gives y = 500 and places the
                                // window at x = 260, y = 460.
                                updateViewPosition();
                                break;
                            case MotionEvent.ACTION_UP:
                                updateViewPosition();
                                // With the offsets reset, a move arriving without a down event
                                // positions the window by the raw coordinates alone.
                                mTouchStartY = mTouchStartX = 0;
                                break;
                            default:
                                break;
                        }
                        // Returning true consumes each event so the listener keeps receiving the
                        // move and up events of a drag.
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Last raw touch point, shared between the listener and updateViewPosition.
     */
    private float x;
    private float y;

    /**
     * Offset of the touch inside the view, set on down and cleared on up.
     */
    private float mTouchStartX;
    private float mTouchStartY;

    /**
     * Can be called more than once: the view is removed only while shown, the timer is cancelled
     * and nulled, and exceptions from either step are swallowed.
     */
    private void removeViews() {
        try {
            if (view.isShown()) {
                wm.removeView(view);
            }
        } catch (Exception e) {
        }
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception e) {
        }
    }

    /**
     * If the window manager rejects the update, the window is taken down and the pending removal
     * timer cancelled instead of the error surfacing.
     */
    private void updateViewPosition() {
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        try {
            wm.updateViewLayout(view, wmParams);
        } catch (Exception e) {
            removeViews();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The position is stored only when it differs from the one loaded at startup, so an unmoved
     * window leaves the preferences untouched.
     */
    public void onDestroy() {
        if (wmParams != null
                && (wmParams.x != firstX || wmParams.y != firstY)) {
            prefUtil.putInt(
                    "wmparamsX",
                    wmParams.x);
            prefUtil.putInt(
                    "wmparamsY",
                    wmParams.y);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        removeViews();
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }

    /**
     * Each start with extras shows the lookup for the new number. With no extras, including the
     * null intent a sticky restart delivers, the window is removed and this start is stopped.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            comingNumber = bundle.getString("callNumber");
            location.setText(lookupLocation(comingNumber));
            if (prefUtil.getBoolean(KET_DIAL_CALL_FLOAT_WINDOW, true)) {
                // The isShown check keeps the view from being added twice after createView already
                // added it.
                if (!view.isShown()) {
                    try {
                        wm.addView(view, wmParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // A new timer per start replaces the field; the older one is cancelled first, so only
            // the newest number's timer removes the view.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    removeViews();
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                }
            };
            // Removal runs 5000 ms later on the timer thread, and that task also cancels and
            // clears the timer.
            timer.schedule(timerTask, 5000);
        } else {
            removeViews();
            stopSelf(startId);
        }
        return Service.START_STICKY;
    }

    /**
     * Falls back to the unknown_location string for a null, empty or all-space result, then strips
     * every "null" substring and trims, so "nullMobile " becomes "Mobile".
     */
    private String lookupLocation(String number) {
        String locationstr = PlaceWrapper91.getInstance().findPlaceHasOperator(
                number);
        if (locationstr == null || locationstr.length() == 0) {
            locationstr = getString(R.string.unknown_location);
        } else {
            char[] location = locationstr.toCharArray();
            char nullChar = ' ';
            // An all-space result becomes the unknown-location text.
            if (!hasCharOtherThan(nullChar, location)) {
                locationstr = getString(R.string.unknown_location);
            }
            if (locationstr.contains("null")) {
                locationstr = locationstr.replaceAll("null", "").trim();
            }
        }
        return locationstr;
    }

    /**
     * Returns true at the first character that differs from the given one; an empty array gives
     * false.
     */
    private boolean hasCharOtherThan(char nullChar, char[] c) {
        for (int i = 0; i < c.length; i++) {
            if (nullChar != c[i]) {
                return true;
            }
        }
        return false;
    }

}
