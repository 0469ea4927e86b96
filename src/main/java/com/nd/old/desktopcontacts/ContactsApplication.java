/*
 * Sets up the contacts and messaging process at start-up and exposes the results through static
 * accessors. onCreate stores the instance in sApp first. It then initialises the crash handler,
 * preferences, the messaging singletons and a call-state listener on the main thread.
 * Subscriber-id lookup, phone-book setup and service start go to a background thread. In dynamic
 * mode analytics and weather polling are skipped, and the location client is built on the plugin
 * context read by reflection. The seen-column flags are probed through initSeens, which every
 * getter calls first.
 */
package com.nd.old.desktopcontacts;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.android.dynamic.plugin.PluginActivity;
import com.android.dynamic.plugin.PluginApplication;
import com.baidu.location.LocationClient;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.crash.CrashHandler;
import com.nd.old.mms.MmsConfig;
import com.nd.old.mms.android.provider.Telephony;
import com.nd.old.mms.data.Contact;
import com.nd.old.mms.data.Conversation;
import com.nd.old.mms.data.PhoneBook;
import com.nd.old.mms.drm.DrmUtils;
import com.nd.old.mms.layout.LayoutManager;
import com.nd.old.mms.phone.MyPhoneStateListener;
import com.nd.old.mms.service.LocalService;
import com.nd.old.mms.transaction.MessagingNotification;
import com.nd.old.mms.util.DownloadManager;
import com.nd.old.mms.util.DraftCache;
import com.nd.old.mms.util.HttpUtils;
import com.nd.old.mms.util.RateController;
import com.nd.old.tms.phoneManager;
import com.nd.old.util.Log;
import com.nd.old.util.NdCursorWrapper;
import com.nd.old.weather.ServiceUtils;
import com.nd.old.weather.service.CheckWeatherUpdateService;

import java.lang.reflect.Field;

public class ContactsApplication extends PluginApplication {
    private static final String TAG = "ContactsApplication";

    private static Context mCtx;
    private static String sIMSI;

    private static boolean sDebuggable;

    /**
     * All three stay true until initSeens overwrites them with the probe results.
     */
    private static volatile boolean mHasSeenProjection = true;
    private static volatile boolean mHasSeenProjectionFromMms = true;
    private static volatile boolean mHasThreadSeenProjection = true;
    private static boolean initSeen = false;
    
    private static ContactsApplication sApp = null;

    public static LocationClient mLocationClient;
    
    /**
     * Created once in onCreate; getMywmParams hands every caller this same object, so a change
     * made by one caller is seen by all.
     */
    private static WindowManager.LayoutParams wmParams = null;

    public static PluginActivity mActivity = null;
    
    private static final String SEEN_PROJECTION[] = {
        "seen"
    };
    private TelephonyManager mTelephonyManager;
    public static Cursor mContactCursor = null;

    public static boolean getHasSeenProjection() {
        initSeens();
        return mHasSeenProjection;
    }

    public static boolean getHasSeenProjectionFromMms() {
        initSeens();
        return mHasSeenProjectionFromMms;
    }

    public static boolean getHasThreadSeenProjection() {
        initSeens();
        return mHasThreadSeenProjection;
    }
    private SearchRecentSuggestions mRecentSuggestions;

    @Override
    public void onCreate() {
        super.onCreate();
        
        // sApp must be set before the steps below, because the reflection read goes through
        // getApplication() and initSeens passes sApp as the context for its queries.
        sApp = this;

        // True when the FLAG_DEBUGGABLE bit is set in the application flags, meaning the manifest
        // marks the app debuggable.
        sDebuggable = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);

        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
                
        if (!isDynamicMode()) {//非动态模式下在此初始化统计
            AnalyticsHandler.init(this);
            AnalyticsHandler.startUp(this);
        }
        
        // 添加悬浮窗口支持
        wmParams = new android.view.WindowManager.LayoutParams();
        
        phoneManager.getInstance(this);
        
        //初始化默认的设置
        try {
            // With readAgain false, the XML defaults are written only if they have not been
            // applied before; any exception is ignored so start-up continues.
            PreferenceManager.setDefaultValues(ContactsApplication.this, R.xml.preferences, false);
        } catch (Exception e) {
        }
        
        try { 
            // Reads PluginApplication's private mPluginContext field from this instance. This is
            // the only place mCtx is set; on failure it stays null, and getPluginContext and the
            // dynamic-mode location client then get null.
            Field pluginContextField = PluginApplication.class.getDeclaredField("mPluginContext");
            pluginContextField.setAccessible(true); 
            mCtx = (Context)pluginContextField.get(getApplication());
            System.out.println( "-----onReceive----"+pluginContextField.get(getApplication()));
        } catch( Exception ee ) {
            System.out.println( ee.toString());            
        } 
        MmsConfig.init(this);
        ContactsApplication.initSeens();
        
        // This work runs off the main thread, so getIMSI returns null until it finishes, and also
        // when both lookups fail.
        new Thread(new Runnable(){
            @Override
            public void run() {
            
                TelephonyManager tm = (TelephonyManager)ContactsApplication.this.getSystemService(TELEPHONY_SERVICE);
                try {
                    sIMSI = tm.getSubscriberId();
                } catch (Exception e) {
                    
                }
                
                // The subscriber id can be empty, for example without a SIM, so the device id is
                // used in its place; each lookup's exception is swallowed.
                if(TextUtils.isEmpty(sIMSI)) {
                    try {
                        sIMSI = tm.getDeviceId();
                    } catch (Exception e) {
                        
                    }
                }
                
                PhoneBook.init(ContactsApplication.this);
                try {
                    DrmUtils.cleanupStorage(ContactsApplication.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startService(new Intent(ContactsApplication.this, LocalService.class));

                // The poll interval 60 * 60 * 1000 ms is one hour.
                if (!isDynamicMode()) {                
                    //开启天气预报服务
                    ServiceUtils.startPollingService(ContactsApplication.this, 60 * 60 * 1000,
                            CheckWeatherUpdateService.class, "com.nd.old.weather.service.CheckWeatherUpdateService");
                }
            
            }
            
        }).start();

        Contact.init(this);
        DraftCache.init(this);
        Conversation.init(this);
        DownloadManager.init(this);
        RateController.init(this);
        LayoutManager.init(this);
        MessagingNotification.init(this);
        
        System.out.println("ContactsApplication 1------" + super.getApplicationContext());
        TelephonyManager tm =
            (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
          // Registers only for call-state changes; a failure is printed and start-up continues.
          tm.listen(MyPhoneStateListener.getInstance(this), PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
//      百度定位服务的client初始化
        if (isDynamicMode()) {
            // Dynamic mode builds the client on the plugin context in mCtx, otherwise on this
            // application.
            mLocationClient = new LocationClient( mCtx);
        } else {
            mLocationClient = new LocationClient( this);
        }
        mLocationClient.setAK("YOUR_BAIDU_LOCATION_AK");
      }

    public static WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public static ContactsApplication getApplication() {
        return sApp;
    }
    
    public static String getIMSI() {
        return sIMSI;
    }
    
    public static boolean getDebuggable() {

        return sDebuggable;
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    public Resources getSuperResources() {
        return super.getResources();
    }

    @Override
    public void onTerminate() {
        DrmUtils.cleanupStorage(this);

        HttpUtils.shutdownConnection();

        Log.v(TAG, "终止应用,释放资源");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        HttpUtils.shutdownConnection();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LayoutManager.getInstance().onConfigurationChanged(newConfig);
    }

    public TelephonyManager getTelephonyManager() {
        // Looked up on the first call and cached for later ones.
        if (mTelephonyManager == null) {
            mTelephonyManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return mTelephonyManager;
    }

    public SearchRecentSuggestions getRecentSuggestions() {
        return mRecentSuggestions;
    }

    private static void initSeens() {
        if (!initSeen) {
            // After initSeen is set, later calls skip the probes. The MMS and thread probes run
            // only when the SMS inbox has the column, so a false SMS result makes all three flags
            // false without further queries.
            mHasSeenProjection = hasSeenProjection(sApp, Telephony.Sms.Inbox.CONTENT_URI, SEEN_PROJECTION);

            mHasSeenProjectionFromMms = mHasSeenProjection
                    && hasSeenProjection(sApp, Telephony.Mms.Inbox.CONTENT_URI, SEEN_PROJECTION);

            mHasThreadSeenProjection = mHasSeenProjection
                    && hasSeenProjection(sApp, ContentUris.withAppendedId(Telephony.Threads.CONTENT_URI,
                            1L), SEEN_PROJECTION);
            initSeen = true;
        }
    }

    private static boolean hasSeenProjection(Context context, Uri itemUri, String[] projection) {
        boolean hasSeen = false;

        Cursor cursor = null;
        try {
            // The selection (1=0) matches no rows, so the cursor carries only the column layout,
            // and the loop checks names without fetching any data.
            cursor = NdCursorWrapper.createCursor(context.getContentResolver().query(itemUri,
                    projection, "(1=0)", null, null));

            if (cursor != null) {
                for (String whatCol : cursor.getColumnNames()) {
                    if (whatCol.equals("seen")) {
                        hasSeen = true;

                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a provider rejecting the unknown column, leaves the result
            // false.
            Log.w(TAG, "no seen column");
        } finally {
            NdCursorWrapper.closeCursor(cursor);
        }

        return hasSeen;
    }

    public static Context getPluginContext() {
        return mCtx;
    }
    public static boolean hasCacheCursor(){
        // True only when a cursor has been stored in mContactCursor and it has at least one row; a
        // null or empty cursor gives false.
        return mContactCursor!=null && mContactCursor.getCount()!=0; 
    }

}
