/*
 * Lets the user keep up to two emergency contacts and call them, plus a third button that dials
 * "120" directly. In onStart the saved slots are read from shared preferences: SIM entries are
 * parsed in place, others are resolved by an asynchronous query on the phone table. Choosing "yes"
 * in the call dialog sets mNeedSendMsg and records the number. With no network, a receiver is
 * registered and Wi-Fi switched on, falling back to mobile data, before location starts; otherwise
 * the shared location client starts at once. The listener sends an address-and-map-link SMS on a
 * fix, or a fallback SMS after ten failed results, then stopLocation undoes what this screen
 * switched on.
 */
package com.nd.old.desktopcontacts;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.util.CommonUtil;
import com.nd.old.location.LocationUtil;
import com.nd.old.mms.ui.CustomDialog;
import com.nd.old.mms.util.ContactsGroupUtils;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.tms.phoneManager;
import com.nd.old.util.Log;
import com.nd.old.util.NetUtils;
import com.nd.old.util.PromptUtils;

import java.util.ArrayList;

public class EmergencyActivity extends PluginActivity {
    private Context mCtx;
    private View mBackView;
    private View mHeadView;
    private TextView mTitle;
    private TextView mAddEmView1, mAddEmView2;
    private View mAddEmView3;
    private SharedPreferencesUtil mPrefUtil;
    /**
     * Per-slot contact data. A slot with a name but an empty or null number makes a click show a
     * not-supported toast instead of calling.
     */
    private String mName1, mName2, mNumber1, mNumber2;
    private CustomDialog mSendSmsDialog;

    private QueryHandler mQueryHandler;
    /**
     * Above ECLAIR_MR1 the raw "sort_key" column is requested; older releases fall back to the
     * display name column.
     */
    static final String SORT_KEY_COLUMN_NAME = Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1
            ? "sort_key" : Contacts.DISPLAY_NAME;
    /**
     * The order of this projection fixes the column index constants below. Index 0 (CONTACT_ID)
     * and 2 (sort key) have no constant, so reordering here means updating every index.
     */
    static final String[] PHONES_PROJECTION = new String[] {
        Phone.CONTACT_ID, Phone.DISPLAY_NAME, SORT_KEY_COLUMN_NAME,
        Phone.PHOTO_ID, Phone._ID, Phone.TYPE, Phone.LABEL, Phone.NUMBER,
        Phone.STARRED, Phone.LOOKUP_KEY
    };

    /**
     * Positions in PHONES_PROJECTION; for example 7 reads Phone.NUMBER and 1 reads
     * Phone.DISPLAY_NAME.
     */
    static final int PHONE_DISPLAY_NAME_COLUMN_INDEX = 1;
    static final int PHONE_PHOTO_ID_COLUMN_INDEX = 3;
    static final int PHONE_ID_COLUMN_INDEX = 4;
    static final int PHONE_TYPE_COLUMN_INDEX = 5;
    static final int PHONE_LABEL_COLUMN_INDEX = 6;
    static final int PHONE_NUMBER_COLUMN_INDEX = 7;
    static final int PHONE_STARRED_COLUMN_INDEX = 8;
    static final int PHONE_LOOKUP_KEY_COLUMN_INDEX = 9;

    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    // 定位次数
    private int mLocationTimes = 0;
    /**
     * Set by the first successful fix of a run so later fixes in the same run do not send again;
     * stopLocation clears it.
     */
    private boolean haveGetedLocation = false;
    /**
     * True from "yes" in the call dialog until an SMS goes out. It decides whether the receiver
     * starts location, whether failed results are counted, and whether onDestroy keeps the
     * listener registered.
     */
    private boolean mNeedSendMsg;
    private NetworkStatusReceiver mReceiver;
    /**
     * Set only when this screen turned Wi-Fi on, so closeNetwork switches mobile data and Wi-Fi
     * back off afterwards.
     */
    private boolean mIsEmergencyOpenNetwork; // 是否打开网络
    /**
     * Once set by the receiver's fallback to mobile data, later Wi-Fi state broadcasts are ignored
     * by this instance.
     */
    private boolean mIsOpeningNetwork;
    private String mEmergencyNumber = null;
    /**
     * Guards unregisterReceiver, which is reached from the receiver, stopLocation and onDestroy,
     * so the platform unregister runs only once per registration.
     */
    private boolean mIsRegisterNetworkReceiver;

    @Override
    protected void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.emrgency_activity);
        mCtx = this;
        // Views are looked up here, before onStart calls init, which writes contact names into
        // them.
        initView();
        mPrefUtil = new SharedPreferencesUtil(this);
        initLocation();
    }

    /**
     * The location client is shared through the application. This listener is added to it here and
     * removed when the screen is destroyed, or, if an SMS was still wanted then, once it is sent.
     */
    private void initLocation() {
        mLocationClient = ContactsApplication.mLocationClient;
        LocationUtil.setLocationParams(mLocationClient);
        mMyLocationListener = new MyLocationListener();
        // The listener is added once per activity instance; onDestroy or stopLocation decides when
        // it is removed.
        mLocationClient.registerLocationListener(mMyLocationListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running init in onStart reloads both slots each time the screen returns, such as after
        // EmergencyChooseActivity has stored a choice.
        init();
    }

    private void initView() {
        mHeadView = findViewById(R.id.rl_head_bar);
        mHeadView.setVisibility(View.VISIBLE);
        mHeadView.setBackgroundResource(R.drawable.actionsbarbg_red);
        mBackView = mHeadView.findViewById(R.id.back_rl);
        mBackView.setBackgroundResource(R.drawable.actionsbarbg_red);
        mBackView.setOnClickListener(clickListener);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(getString(R.string.old_emergency_set));
        mTitle.setBackgroundResource(R.drawable.actionsbarbg_red);
        mAddEmView1 = (TextView) findViewById(R.id.old_add_emergen1);
        mAddEmView1.setOnClickListener(clickListener);
        mAddEmView1.setOnLongClickListener(longListener);
        mAddEmView1.setBackgroundResource(R.drawable.actionsbarbg_red);
        mAddEmView2 = (TextView) findViewById(R.id.old_add_emergen2);
        mAddEmView2.setOnClickListener(clickListener);
        mAddEmView2.setOnLongClickListener(longListener);
        mAddEmView2.setBackgroundResource(R.drawable.actionsbarbg_red);
        mAddEmView3 = findViewById(R.id.old_add_emergen3);
        mAddEmView3.setOnClickListener(clickListener);
        mAddEmView3.setBackgroundResource(R.drawable.actionsbarbg_red);
    }

    private void init() {
        // One handler is kept across restarts so cancelOperation in the start methods can reach
        // queries it started earlier.
        if (mQueryHandler == null) {
            mQueryHandler = new QueryHandler(this);
        }
        String infomation1 = mPrefUtil.getString("emergency1", "");
        String infomation2 = mPrefUtil.getString("emergency2", "");
        if (!infomation1.equals("")) {
            // Entries marked "sim" are stored as "sim_<name>_<number>": the number follows the
            // last "_", the name (which may hold "_") comes between. Any other non-empty value is
            // treated as a phone row _ID and looked up.
            if (infomation1.contains("sim")) {
                String[] infomations = infomation1.split("_");
                // substring(4) skips the "sim_" prefix. Example: "sim_Tom_A_123" gives name
                // "Tom_A" and number "123".
                mName1 = infomation1.substring(4, infomation1.lastIndexOf("_"));
                mNumber1 = infomations[infomations.length - 1];
                mAddEmView1.setText(mName1);
            } else {
                startQuery1(infomation1);
            }
        }
        if (!infomation2.equals("")) {
            if (infomation2.contains("sim")) {
                String[] infomations = infomation2.split("_");
                mName2 = infomation2.substring(4, infomation2.lastIndexOf("_"));
                mNumber2 = infomations[infomations.length - 1];
                mAddEmView2.setText(mName2);
            } else {
                startQuery2(infomation2);
            }
        }
    }

    private void startQuery1(String id) {
         // Cancelling token 1 first drops a query still pending from an earlier onStart, so an
         // older result cannot overwrite this one. Token 2 does the same for the second slot.
         mQueryHandler.cancelOperation(1);
         mQueryHandler.startQuery(1, null, Phone.CONTENT_URI,
            PHONES_PROJECTION, Phone._ID + " = " + id, null, null);
    }

    private void startQuery2(String id) {
         mQueryHandler.cancelOperation(2);
         mQueryHandler.startQuery(2, null, Phone.CONTENT_URI,
            PHONES_PROJECTION, Phone._ID + " = " + id, null, null);
    }

    /**
     * Routes each query result to slot 1 or 2 by the token given when the query started.
     */
    private class QueryHandler extends AsyncQueryHandler {

        public QueryHandler(Context context) {
            super(context.getContentResolver());
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // Only the first row is read. If no row matches, for example when the phone entry was
            // deleted, the slot's fields and text stay as they were.
            if ((cursor != null) && cursor.moveToNext()) {
                if (token == 1) {
                    // The number is stored even when the name is empty; only a non-empty name
                    // replaces the button label.
                    mNumber1 = cursor.getString(PHONE_NUMBER_COLUMN_INDEX);
                    mName1 = cursor.getString(PHONE_DISPLAY_NAME_COLUMN_INDEX);
                    if (mName1 != null && !mName1.equals("")) {
                        mAddEmView1.setText(mName1);
                    }
                } else if (token == 2) {
                    mNumber2 = cursor.getString(PHONE_NUMBER_COLUMN_INDEX);
                    mName2 = cursor.getString(PHONE_DISPLAY_NAME_COLUMN_INDEX);
                    if (mName2 != null && !mName2.equals("")) {
                        mAddEmView2.setText(mName2);
                    }
                }
            }
            // The cursor is closed whether or not it had a row.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // 点击事件
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_rl:
                    onBackPressed();
                    break;
                case R.id.old_add_emergen1:
                    // The analytics event is sent only outside dynamic mode, and the same check is
                    // repeated for each button.
                    if (!isDynamicMode()) {
                        AnalyticsHandler.submitEvent(mCtx, 14000000, "1");
                    }
                    // Three cases. A number opens the SMS-offer dialog, or calls directly in
                    // dynamic mode. A name alone shows the toast. An empty slot opens the chooser
                    // with "index" 1 so the pick is saved to this slot.
                    if (mNumber1 != null && !mNumber1.equals("")) {
                        if (!isDynamicMode()) {
                            mSendSmsDialog = createDialog(mNumber1, mName1);
                            mSendSmsDialog.show();
                        } else {
                            phoneManager.getInstance(EmergencyActivity.this).phoneCall(mNumber1);
                        }
                    } else if (mName1 != null && !mName1.equals("")) {
                        PromptUtils.showToast(mCtx, Toast.LENGTH_SHORT, R.string.old_donot_support);
                    } else {
                        Intent intent = new Intent(mCtx, EmergencyChooseActivity.class);
                        intent.putExtra("index", 1);
                        startActivity(intent);
                    }
                    break;
                case R.id.old_add_emergen2:
                    if (!isDynamicMode()) {
                        AnalyticsHandler.submitEvent(mCtx, 14000000, "1");
                    }
                    if (mNumber2 != null && !mNumber2.equals("")) {
                        if (!isDynamicMode()) {
                            mSendSmsDialog = createDialog(mNumber2, mName2);
                            mSendSmsDialog.show();
                        } else {
                            phoneManager.getInstance(EmergencyActivity.this).phoneCall(mNumber2);
                        }
                    } else if (mName2 != null && !mName2.equals("")) {
                        PromptUtils.showToast(mCtx, Toast.LENGTH_SHORT, R.string.old_donot_support);
                    } else {
                        Intent intent = new Intent(mCtx, EmergencyChooseActivity.class);
                        intent.putExtra("index", 2);
                        startActivity(intent);
                    }
                    break;
                case R.id.old_add_emergen3:
                    if (!isDynamicMode()) {
                        AnalyticsHandler.submitEvent(mCtx, 14000000, "1");
                    }
                    // This button calls at once, with no dialog and no location SMS.
                    phoneManager.getInstance(mCtx).phoneCall("120");
                    break;
            }
        }
    };

    View.OnLongClickListener longListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.old_add_emergen1:
                    // A long press does something only on a filled slot. Confirming clears the
                    // stored preference and both fields, and puts back the "set number" label.
                    if ((mNumber1 != null && !mNumber1.equals("") || mName1 != null && !mName1.equals(""))) {
                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPrefUtil.putString("emergency1", "");
                                mName1 = "";
                                mNumber1 = "";
                                mAddEmView1.setText(getString(R.string.old_emergency_set_num));
                                dialog.dismiss();
                            }
                        };
                        ContactsGroupUtils.getDeleteCustomDialog(mCtx, getString(R.string.old_emergency_cancel), positiveListener).show();
                    }
                    break;
                case R.id.old_add_emergen2:
                    if ((mNumber2 != null && !mNumber2.equals("") || mName2 != null && !mName2.equals(""))) {

                        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPrefUtil.putString("emergency2", "");
                                mName2 = "";
                                mNumber2 = "";
                                mAddEmView2.setText(getString(R.string.old_emergency_set_num));
                                dialog.dismiss();
                            }
                        };
                        ContactsGroupUtils.getDeleteCustomDialog(mCtx, getString(R.string.old_emergency_cancel), positiveListener).show();
                    }
                    break;
            }
            // Returning true consumes the long press, so the click listener does not also fire for
            // it.
            return true;
        }
    };

    // 显示弹出框
    private CustomDialog createDialog(final String phoneNum, String name) {
        // 获取mCtx的构造器
        CustomDialog.Builder cb = new CustomDialog.Builder(mCtx);
        // The message names the contact. When no network is available, a note about data traffic
        // cost is appended.
        StringBuilder message = new StringBuilder(mCtx.getString(R.string.send_sms_to_emergency, name));
        if (!NetUtils.isNetworkAvailable(mCtx)) {
            message.append("\n").append(mCtx.getString(R.string.generate_traffic_cost));
        }
        return cb.setMessage(message.toString())
               .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the receiver is registered so a network-available
                        // broadcast will start location. The call is placed first, and the network
                        // and location setup follows.
                        mNeedSendMsg = true;
                        phoneManager.getInstance(EmergencyActivity.this).phoneCall(phoneNum);
                        Log.i("emergency_dbg", "EmergencyActivity是否有网络-----" + NetUtils.isNetworkAvailable(mCtx));
                        if (!NetUtils.isNetworkAvailable(mCtx)) {
                            // The receiver is created and registered only if none is pending.
                            // mIsEmergencyOpenNetwork then tells closeNetwork to switch networks
                            // off once the run ends.
                            if (mReceiver == null) {
                                mReceiver = new NetworkStatusReceiver();
                                registerReceiver();
                            }
                            mIsEmergencyOpenNetwork = true;
                            toggleWifi(true);
                        } else {
                            // With a network already up, the shared client is started directly and
                            // MyLocationListener handles the result.
                            mLocationClient.start();
                        }
                        // MyLocationListener sends both the success and the fallback SMS to this
                        // stored number.
                        setEmergencyNumber(phoneNum);
                        dialog.dismiss();
                    }
        }).setNegativeButton(getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                 @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "No" only places the call: no flag, network change or location request.
                        phoneManager.getInstance(EmergencyActivity.this).phoneCall(phoneNum);
                        dialog.dismiss();
                    }
        }).create();
    }

    private void sendEmergencySms(String phoneNumber, String address, String latlan) {
        SmsManager smsManager = SmsManager.getDefault();
        // The address text and map URL are joined into one string, and divideMessage splits it
        // into SMS-sized parts sent as one multipart message.
        ArrayList<String> divideContents = smsManager.divideMessage(address + latlan);
        smsManager.sendMultipartTextMessage(phoneNumber, null, divideContents, null, null);
        Log.i("emergency_dbg", "发送紧急短信：定位成功");
    }

    private void sendUnknownSms(String phoneNumber) {
        SmsManager smsManager = SmsManager.getDefault();
        ArrayList<String> divideContents = smsManager.divideMessage(
                getString(R.string.emergency_msg, getString(R.string.unknown)));
        smsManager.sendMultipartTextMessage(phoneNumber, null, divideContents, null, null);
        Log.i("emergency_dbg", "发送紧急短信：定位不成功");
    }

    private void setEmergencyNumber(String phoneNumber) {
        mEmergencyNumber = phoneNumber;
    }

    /**
     * Ends one location run. The listener is removed here only when the activity is already
     * destroyed, since onDestroy kept it while an SMS was pending. The client is stopped, the
     * failure counter reset, and networks opened by this screen closed. The receiver is dropped
     * and the flag cleared so a later run can send again.
     */
    private void stopLocation() {
        if (isDestroyed()) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }
        mLocationClient.stop();
        mLocationTimes = 0;
        closeNetwork();
        unregisterReceiver();
        haveGetedLocation = false;
    }

    private void unregisterReceiver() {
        if (mReceiver != null && mIsRegisterNetworkReceiver) {
            Log.i("emergency_dbg", "取消注册网络状态变化广播");
            unregisterReceiver(mReceiver);
            mReceiver = null;
            mIsRegisterNetworkReceiver = false;
        }
    }

    private void closeNetwork() {
        // Only acts when this screen opened the network, and clears the flag first so a repeat
        // call does nothing.
        if (mIsEmergencyOpenNetwork) {
            Log.i("emergency_dbg", "Emergency---关闭网络");
            mIsEmergencyOpenNetwork = false;
            toggleMobileNetwork(false);
            toggleWifi(false);
        }
    }

    private void toggleMobileNetwork(boolean isOpen) {
        try {
            // The state is changed when mobile data is already on or airplane mode is off, and
            // skipped when data is off with airplane mode on. Releases before GINGERBREAD use a
            // separate helper. Any exception is printed and swallowed.
            if (CommonUtil.isMobileNetworkOn(mCtx)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    CommonUtil.setMobileNetworkState(mCtx, isOpen);
                } else {
                    CommonUtil.setMobileNetworkStateInFroyo(mCtx, isOpen);
                }
            } else if (!CommonUtil.isAirplaneModeOn(mCtx)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    CommonUtil.setMobileNetworkState(mCtx, isOpen);
                } else {
                    CommonUtil.setMobileNetworkStateInFroyo(mCtx, isOpen);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleWifi(boolean enabled) {
        // The enabled state is set to the requested value and any exception from the Wi-Fi service
        // is printed and swallowed.
        WifiManager wifiManager = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
        boolean isEnabled = wifiManager.isWifiEnabled();
        try {
            if (isEnabled) {
                wifiManager.setWifiEnabled(enabled);
            } else {
                wifiManager.setWifiEnabled(enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        Log.i("emergency_dbg", "注册网络状态变化广播");
        IntentFilter filter = new IntentFilter();
        // Wi-Fi state changes drive the first attempt; connectivity changes catch a network coming
        // up by either route.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, filter);
        mIsRegisterNetworkReceiver = true;
    }

    private class NetworkStatusReceiver extends BroadcastReceiver {
        /**
         * Counts broadcasts that found Wi-Fi enabled. Once it has reached 10, a broadcast finding
         * Wi-Fi disabled switches to mobile data.
         */
        private int wifiChangedTimes = 0;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (!mIsOpeningNetwork) {
                    WifiManager wifiManager = (WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager.isWifiEnabled()) {
                        wifiChangedTimes++;
                        Log.i("emergency_dbg", "wifi打开,第--" + wifiChangedTimes + "--次");
                        // As soon as any network is usable, the receiver is dropped and location
                        // starts if an SMS is still wanted.
                        if (NetUtils.isNetworkAvailable(mCtx)) {
                            unregisterReceiver();
                            if (mNeedSendMsg) {
                                LocationUtil.startLocation(mLocationClient);
                            }
                        }
                    } else if (wifiChangedTimes >= 10) {
                        mIsOpeningNetwork = true;
                        Log.i("emergency_dbg", "wifi打开失败，开始打开移动网络");
                        toggleMobileNetwork(true);
                    }
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Within this one broadcast, availability is checked up to ten times, with a
                // mobile data request after each miss. After ten misses nothing more happens until
                // the next broadcast, if the receiver is still registered.
                for (int i = 0; i < 10; i++) {
                    if (NetUtils.isNetworkAvailable(mCtx)) {
                        Log.i("emergency_dbg", "移动网络打开,开始定位");
                        unregisterReceiver();
                        if (mNeedSendMsg) {
                            LocationUtil.startLocation(mLocationClient);
                        }
                        break;
                    }
                    toggleMobileNetwork(true);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is dropped here. The shared location client is not stopped, so a pending
        // fix can still reach the listener while an SMS is wanted; else the listener goes now.
        mLocationTimes = 0;
        unregisterReceiver();
        if (!mNeedSendMsg) {
            mLocationClient.unRegisterLocationListener(mMyLocationListener);
        }
        super.onDestroy();
    }

    /**
     * Receives fixes from the shared client for this screen. Results that arrive while no SMS is
     * pending are logged and otherwise ignored, apart from a first success, which still stops the
     * client.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceivePoi(BDLocation location) {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The coordinates are kept as strings only to build the map URL.
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            Log.i("emergency_dbg", "经纬度---" + longitude + "     " + latitude + "    " + location.getLocType());
            // 定位结果类型 161、68、61、65 视为定位成功
            if ((location.getLocType() == 161 || location.getLocType() == 68
                    || location.getLocType() == 61 || location.getLocType() == 65)
                    && !haveGetedLocation) {
                // The flag is set before sending so a second success in the same run cannot send a
                // duplicate.
                haveGetedLocation = true;
                Log.i("emergency_dbg", "定位成功 ---- " + location.getAddrStr());
                String locationUrl = getLocationUrl(latitude, longitude);
                // An empty or null address string falls back to the "unknown" text inside the
                // message template.
                String addr = TextUtils.isEmpty(location.getAddrStr()) ? getString(R.string.unknown) : location.getAddrStr();
                if (mNeedSendMsg) {
                    sendEmergencySms(mEmergencyNumber, mCtx.getString(R.string.emergency_msg, addr), locationUrl);
                    mNeedSendMsg = false;
                }
                // stopLocation runs on the first success even when no SMS is pending, so a stray
                // fix still stops the client and closes any network opened here.
                stopLocation();
            } else if (mNeedSendMsg && ++mLocationTimes == 10) {
                Log.i("emergency_dbg", "定位失败 ---- ");
                if (mNeedSendMsg) {
                    sendUnknownSms(mEmergencyNumber);
                    mNeedSendMsg = false;
                }
                stopLocation();
            }
        }
    }

    /**
     * Builds a map marker URL for the Baidu map API from the coordinates. For latitude "1.5" and
     * longitude "2.5" the location part reads "location=1.5,2.5". The two leading spaces separate
     * the URL from the address text it is appended to in the SMS.
     */
    private String getLocationUrl(String latitude, String longitude) {
        StringBuilder sb = new StringBuilder();
        sb.append("  http://api.map.baidu.com/marker?location=");
        sb.append(latitude).append(",").append(longitude);
        sb.append("&title=%E6%88%91%E7%9A%84%E4%BD%8D%E7%BD%AE&content=&output=html");
        return sb.toString();
    }
}
