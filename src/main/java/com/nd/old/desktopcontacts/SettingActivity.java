/*
 * Runs a settings screen that shows and toggles mobile data, Wi-Fi, dial-pad tones and haptic
 * feedback. It also stores a chosen photo, opens the system settings, resets the default home app
 * and opens an about screen. onCreate finds the views, then each init method paints a row from the
 * current system or preference state. A broadcast receiver repaints the two network rows when the
 * system reports a change. One click listener handles every row, and the photo path and checkbox
 * flag live in shared preferences under "old_menu_photo_url" and "old_menu_photo_check".
 */
package com.nd.old.desktopcontacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.analytics.AnalyticsHandler;
import com.nd.old.desktopcontacts.util.CommonUtil;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.util.Log;
import com.nd.old.util.PromptUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends PluginActivity {
    private TextView mTitle;
    private View mHeadView;
    private View mBackView;
    private TextView mAddView;
    private ImageView mMenuIV0;
    private TextView mMenuTV0;
    private ImageView mMenuIV1;
    private TextView mMenuTV1;
    private ImageView mMenuIV2;
    private TextView mMenuTV2;
    private ImageView mMenuIV3;
    private TextView mMenuTV3;
    private TextView mSelectPhotoname;
    private TextView mSelectPhotoTitle;
    private CheckBox selectPhotoCheckBox;
    private static final String TAG = "SettingActivity";
    /**
     * Request code passed to startActivityForResult for the image picker; onActivityResult only
     * acts when the same code comes back.
     */
    private static final int PHOTO_WITH_DATA = 100;
    /**
     * Loaded from preferences in initPhoto only; onActivityResult writes a new path to preferences
     * but leaves this field unchanged.
     */
    private String photourl;
    private SettingtSwitchReceiver mReceiver;
    private Context mContext;
    /**
     * Cached copies of the dial-tone and haptic system settings, where 0 means off; the click
     * handler toggles only when a value is exactly 0 or 1, so any other stored value skips both
     * branches and is just re-read by initMenu.
     */
    private int dialVoice=0;
    private int dialVibrate=0;
    /**
     * The background thread started by the default-home row sends this message, and mHandler
     * answers it by opening the home-app chooser.
     */
    private static final int MSG_SET_LUNCHER = 7;
    /**
     * Created in initPhoto; the photo row click and the checkbox listener both read or write
     * through it.
     */
    private SharedPreferencesUtil mPrefUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.old_system_setting);
        // The receiver is created here so registerReceiver below and onDestroy have an instance to
        // register and unregister.
        mReceiver = new SettingtSwitchReceiver();
        // initView must run first because every init method after it writes to view fields that
        // initView assigns.
        initView();
        initMobileNetworkOnMenu();
        initWifiOnMenu();
        initMenu();
        initPhoto();
        registerReceiver();
        // Assigned last, but only click and activity-result callbacks read it, and those run after
        // onCreate returns.
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mReceiver is set in onCreate before registration, so this pairs each successful onCreate
        // with one unregister.
        if(mReceiver!=null)
        unregisterReceiver(mReceiver);
    }

    /**
     * Looks up the header and menu rows, routes every clickable row to menulistener, and hides the
     * unused right-hand header button.
     */
    private void initView() {
        mHeadView = findViewById(R.id.rl_head_bar);
        mHeadView.setVisibility(View.VISIBLE);
        mBackView = mHeadView
                .findViewById(R.id.back_rl);
        mBackView.setOnClickListener(menulistener);
        mTitle = (TextView) mHeadView.findViewById(R.id.tv_title);
        mTitle.setText(R.string.option);

        selectPhotoCheckBox = (CheckBox) findViewById(R.id.old_menu_photo_check);
        selectPhotoCheckBox.setOnCheckedChangeListener(selectPhotolistener);
        mSelectPhotoname=(TextView)findViewById(R.id.select_photo_name);
        mSelectPhotoTitle=(TextView)findViewById(R.id.select_photo_title);
        View selectPhoto=findViewById(R.id.select_photo_layout);
        selectPhoto.setOnClickListener(menulistener);
        mAddView = (TextView) mHeadView.findViewById(R.id.btn_right_text);
        mAddView.setText(R.string.menu_add_to_contacts);
        mAddView.setVisibility(View.GONE);
        View menu0 = findViewById(R.id.old_menu0);
        menu0.setOnClickListener(menulistener);
        View menu1 = findViewById(R.id.old_menu1);
        menu1.setOnClickListener(menulistener);
        View menu2 = findViewById(R.id.old_menu2);
        menu2.setOnClickListener(menulistener);
        View menu3 = findViewById(R.id.old_menu3);
        menu3.setOnClickListener(menulistener);
        View menu5 = findViewById(R.id.old_menu5);
        menu5.setOnClickListener(menulistener);
        View menu6 = findViewById(R.id.old_menu6);
        menu6.setOnClickListener(menulistener);
        View menu7 = findViewById(R.id.old_menu7);
        menu7.setOnClickListener(menulistener);
        mMenuIV0 = (ImageView)findViewById(R.id.old_menu0_img);
        mMenuTV0 = (TextView)findViewById(R.id.old_menu0_txt);
        mMenuIV1 = (ImageView)findViewById(R.id.old_menu1_img);
        mMenuTV1 = (TextView)findViewById(R.id.old_menu1_txt);
        mMenuIV2 = (ImageView)findViewById(R.id.old_menu2_img);
        mMenuTV2 = (TextView)findViewById(R.id.old_menu2_txt);
        mMenuIV3 = (ImageView)findViewById(R.id.old_menu3_img);
        mMenuTV3 = (TextView)findViewById(R.id.old_menu3_txt);
        
        // When isDynamicMode() is true, the default-home row (menu6), the about row (menu7) and
        // their divider lines are hidden, so those click cases cannot fire.
        if (isDynamicMode())
        {
            View line6 = findViewById(R.id.old_menu_line6);
            View line7 = findViewById(R.id.old_menu_line7);
            line6.setVisibility(View.GONE);
            line7.setVisibility(View.GONE);
            menu6.setVisibility(View.GONE);
            menu7.setVisibility(View.GONE);
        }
    }
    public void initPhoto()
    {
    	// mPrefUtil must exist before setChecked below, because a change in checked state fires
    	// selectPhotolistener, which writes through mPrefUtil.
    	mPrefUtil = new SharedPreferencesUtil(this);
    	photourl=mPrefUtil.getString("old_menu_photo_url", null);
    	selectPhotoCheckBox.setChecked(mPrefUtil.getBoolean("old_menu_photo_check"));
    	// Uses the same colour rule as selectPhotolistener: unchecked uses text1, checked uses
    	// text2.
    	if(!selectPhotoCheckBox.isChecked())
    	{
    		mSelectPhotoname.setTextColor(getResources().getColor(R.color.old_call_list_item_text1));
    		mSelectPhotoTitle.setTextColor(getResources().getColor(R.color.old_call_list_item_text1));
    	}
    	else {
    		mSelectPhotoname.setTextColor(getResources().getColor(R.color.old_call_list_item_text2));
    		mSelectPhotoTitle.setTextColor(getResources().getColor(R.color.old_call_list_item_text2));
		}
    	// A missing or empty stored path clears the label instead of passing null to URLToName,
    	// which would throw.
    	if(photourl!=null&&photourl.length()>0)
    	{
    	    mSelectPhotoname.setText(URLToName(photourl));
    	}else {
    		mSelectPhotoname.setText("");
    	}
    }
    /**
     * Shortens a path for display by keeping the text after the last '/' and, if it is longer than
     * 4 characters, only its first 4 characters plus '*' and the extension. For example,
     * "/sdcard/DCIM/holiday.jpg" gives "holiday.jpg", which becomes "holi*.jpg"; "a.png" stays as
     * it is; a path with no '/' is used whole.
     */
    private String URLToName(String photourl)
    {
    	String str=null;
		int n=photourl.lastIndexOf("/");
		str=photourl.substring(n+1, photourl.length());
		if (str.length()>4) 
		{
			int dot=str.lastIndexOf(".");
			// When the name has no dot, the result is just the 4 characters followed by '*'.
			str=str.substring(0,4)+"*"+(dot>=0?str.substring(dot):"");
		}
    	return str;
    }
    private void initMenu()
    {
        try {
            // A missing dial tone key keeps dialVoice's previous value (0 on the first run), and
            // the haptic read still runs; if that key is missing, dialVibrate keeps its value.
            dialVoice = Settings.System.getInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, dialVoice);
            dialVibrate = Settings.System.getInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } 
        // A value of 0 paints the row in the off colour and icon; any non-zero value counts as on.
        if (0 == dialVoice) {
            mMenuTV2.setTextColor(getResources().getColor(R.color.old_menu_item_text_off));
            mMenuIV2.setImageResource(R.drawable.ic_sound_n);
        } else {
            mMenuTV2.setTextColor(getResources().getColor(R.color.old_menu_item_text_on));
            mMenuIV2.setImageResource(R.drawable.ic_sound_p);
        }
        if (0 == dialVibrate) {
            mMenuTV3.setTextColor(getResources().getColor(R.color.old_menu_item_text_off));
            mMenuIV3.setImageResource(R.drawable.ic_touch_n);
        } else {
            mMenuTV3.setTextColor(getResources().getColor(R.color.old_menu_item_text_on));
            mMenuIV3.setImageResource(R.drawable.ic_touch_p);
        }
    }
    /**
     * Paints row 0 from CommonUtil.isMobileNetworkOn; it runs at start-up and again on each
     * connectivity broadcast.
     */
    private void initMobileNetworkOnMenu() {
        if (CommonUtil.isMobileNetworkOn(this)) {
            mMenuIV0.setImageResource(R.drawable.ic_3g_p);
            mMenuTV0.setTextColor(getResources().getColor(R.color.old_menu_item_text_on));
        } else {
            mMenuIV0.setImageResource(R.drawable.ic_3g_n);
            mMenuTV0.setTextColor(getResources().getColor(R.color.old_menu_item_text_off));
        }

    }

    /**
     * Paints row 1 from CommonUtil.isWifiOn; it runs at start-up and again on each Wi-Fi state
     * broadcast.
     */
    private void initWifiOnMenu() {
        if (CommonUtil.isWifiOn(this)) {
            mMenuIV1.setImageResource(R.drawable.ic_wifi_p);
            mMenuTV1.setTextColor(getResources().getColor(R.color.old_menu_item_text_on));
        } else {
            mMenuIV1.setImageResource(R.drawable.ic_wifi_n);
            mMenuTV1.setTextColor(getResources().getColor(R.color.old_menu_item_text_off));
        }
    }

    /**
     * This private no-argument method is separate from Context.registerReceiver; the call inside
     * passes two arguments, so it reaches the framework method instead of calling itself.
     */
    private void registerReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); 
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, intentFilter);
    }
    
    /**
     * Keeps the network rows in step with the system, including changes made through rows 0 and 1
     * or outside the app.
     */
    private class SettingtSwitchReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	Log.i("lll", "SettingActivity-----318--------"+intent.getAction());
        	String action=intent.getAction();
        	// The two checks are independent, so each action refreshes only its own row.
        	if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        	{
        		initMobileNetworkOnMenu();
        	}
        	if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
        		initWifiOnMenu();
			}
        }    
    }
    
    View.OnClickListener menulistener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Rows 0 and 1 only ask CommonUtil to switch the radio and never repaint; the new
                // state appears when SettingtSwitchReceiver gets the matching broadcast.
                case R.id.old_menu0:
                {
                    CommonUtil.toggleMobileNetworkState(SettingActivity.this, isDynamicMode()); 
                    break;
                }
                case R.id.old_menu1:
                {
                    CommonUtil.toggleWifi(SettingActivity.this, isDynamicMode());
                    break;
                }
                // Flips the cached flag, repaints, writes DTMF_TONE_WHEN_DIALING, and then calls
                // initMenu so the row shows what the system actually holds after the write.
                case R.id.old_menu2:
                    if (0 == dialVoice) {

                        if (!isDynamicMode())
                            AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "5");
                        mMenuTV2.setTextColor(getResources().getColor(R.color.old_menu_item_text_on));
                        mMenuIV2.setImageResource(R.drawable.ic_sound_p);
                        dialVoice = 1;
                        Settings.System.putInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 1);
                    } else if (1 == dialVoice){

                        if (!isDynamicMode())
                            AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "6");
                        mMenuTV2.setTextColor(getResources().getColor(R.color.old_menu_item_text_off));
                        mMenuIV2.setImageResource(R.drawable.ic_sound_n);
                        dialVoice = 0;
                        Settings.System.putInt(getContentResolver(), Settings.System.DTMF_TONE_WHEN_DIALING, 0);
                    }
                    initMenu();
                    break;
                // Same toggle sequence as row 2, applied to HAPTIC_FEEDBACK_ENABLED and row 3.
                case R.id.old_menu3:
                    if (0 == dialVibrate) {

                        if (!isDynamicMode())
                            AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "7");
                        mMenuTV3.setTextColor(getResources().getColor(R.color.old_menu_item_text_on));
                        mMenuIV3.setImageResource(R.drawable.ic_touch_p);
                        dialVibrate = 1;
                        Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
                    } else if(1 == dialVibrate){

                        if (!isDynamicMode())
                            AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "8");
                        mMenuTV3.setTextColor(getResources().getColor(R.color.old_menu_item_text_off));
                        mMenuIV3.setImageResource(R.drawable.ic_touch_n);
                        dialVibrate = 0;
                        Settings.System.putInt(getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
                    }
                    initMenu();
                    break;
                case R.id.select_photo_layout:
                    // The picker opens only while the stored checkbox flag is false; with the box
                    // checked, tapping the row does nothing.
                    if(!mPrefUtil.getBoolean("old_menu_photo_check")){
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // Checking for a handler first avoids the ActivityNotFoundException that
                        // startActivityForResult throws when no app can pick an image.
                        if (isIntentAvailable(mContext,intent)) {
                            startActivityForResult(intent, PHOTO_WITH_DATA);
                        }
                        else {
                            PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
                                    getResources().getString(R.string.no_photo_activity_found));
                        }
                    }

                    break;
                    
                case R.id.old_menu5:
                {
                    //进入系统设置
                    if (!isDynamicMode())
                        AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "10");
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    SettingActivity.this.startActivity(intent);
                    break;
                }
                case R.id.old_menu6:
                {
                    if (!isDynamicMode())
                        AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "9");
                    ResolveInfo resolveInfo = getDefaultHome();
                    // If this app's package already holds the home preference, the user sees a
                    // toast and onClick returns without clearing anything.
                    if (resolveInfo != null && getPackageName().equalsIgnoreCase(resolveInfo.activityInfo.packageName)) {
                        PromptUtils.showToast(SettingActivity.this, Toast.LENGTH_SHORT, R.string.old_is_default_luncher);
                        return;
                    }
                    // Clearing the default runs off the main thread; the chooser is then launched
                    // through mHandler so the activity starts from the main thread.
                    new Thread() {
                        public void run() {
                            CommonUtil.removeDefaultHome(SettingActivity.this);
                            mHandler.sendEmptyMessage(MSG_SET_LUNCHER);
                        }
                    }.start();
                    
                    break;
                }
                case R.id.old_menu7:
                if (!isDynamicMode())
                    AnalyticsHandler.submitEvent(SettingActivity.this, 20000000, "11");
                    startActivity(new Intent(SettingActivity.this, AboutActivity.class));
                break;
                case R.id.back_rl:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Created as the activity is constructed on the main thread, so the messages it receives are
     * handled on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_LUNCHER:
                    // Let the user pick the home app through the system chooser
                    Intent selector = new Intent(Intent.ACTION_MAIN);
                    selector.addCategory(Intent.CATEGORY_DEFAULT);
                    selector.addCategory(Intent.CATEGORY_HOME);
                    // Naming the framework resolver component makes the system list every home
                    // app, instead of launching whichever one is currently preferred.
                    ComponentName compName = new ComponentName("android", "com.android.internal.app.ResolverActivity");  
                    selector.setComponent(compName);  
                    SettingActivity.this.startActivity(selector);
                    break;

                default:
                    break;
            }
        }
    };

        /**
         * Lists every activity that answers the HOME intent and asks the package manager for each
         * owning package's preferred filters. It returns the first entry whose package has a
         * preferred filter with CATEGORY_HOME, or null if none has one. Only the package name of
         * the result is used, at the row-6 check.
         */
        public ResolveInfo getDefaultHome() {
            Log.v("home_dbg", "getDefaultHome()");
            final PackageManager packageManager = getPackageManager();
            
            final Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            final List<ResolveInfo> ris = packageManager.queryIntentActivities(
                    intent, 0);
            final int N = ris.size();
            for (int i = 0; i < N; i++) {
                final ResolveInfo ri = ris.get(i);
                final List<ComponentName> prefActList = new ArrayList<ComponentName>();
                final List<IntentFilter> intentList = new ArrayList<IntentFilter>();
                packageManager.getPreferredActivities(intentList, prefActList,
                        ri.activityInfo.packageName);
                // Packages that hold no preferred activities cannot be the default home, so they
                // are skipped.
                if (prefActList.size() <= 0) {
                    continue;
                }
                for (int k = 0; k < intentList.size(); k++) {
                    final IntentFilter filter = intentList.get(k);
                    if (!filter.hasCategory(Intent.CATEGORY_HOME)) {
                        continue;
                    } else {
                        return ri;
                    }
                }
            }
            return null;
        }
	/**
	 * Returns true when at least one activity can handle the intent.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.GET_ACTIVITIES);
		return list.size() > 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_WITH_DATA:
			// Handles only a successful picker result that carries data; a cancelled pick changes
			// nothing.
			if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_WITH_DATA) {
				if (data != null){
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = null;
					String picturePath =null;
					try {
						// Turns the returned content Uri into a file path by reading the
						// MediaStore DATA column from the first row.
						cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null, null);
						// The result of moveToFirst is not checked. A null cursor, an empty cursor
						// or a null path makes a later line throw, and that failure reaches the
						// catch below.
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
						mSelectPhotoname.setText(URLToName(picturePath));
						// The full path is stored while only the shortened name is shown;
						// initPhoto reads this value on the next launch.
						mPrefUtil.putString("old_menu_photo_url",picturePath);
					} 
					catch (Exception e) {
						// Any exception in the lookup, including a NullPointerException from
						// URLToName, only shows this error toast, and the stored path keeps its
						// old value.
						PromptUtils.showToast(mContext, Toast.LENGTH_LONG,
								getResources().getString(R.string.error_photo_url));
						} 
					finally 
					{
						// The cursor is closed on both success and failure.
						if(cursor!=null)
						cursor.close();
					}
				}
			}
			break;
		}
	}
	/**
	 * 判断是否有已连接的WIFI
	 * 
	 * @return
	 */
	public boolean isWiFiActive() {
		// Scans every network known to ConnectivityManager and returns true at the first one whose
		// type name is "WIFI" and is connected; otherwise it returns false.
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] infos = connectivity.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo ni : infos) {
					if (ni.getTypeName().equals("WIFI") && ni.isConnected()) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	/**
	 * Repaints the photo row text from the checkbox state and saves that state; the photo row
	 * click reads the saved flag to decide whether to open the picker.
	 */
	CompoundButton.OnCheckedChangeListener selectPhotolistener=new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if(!selectPhotoCheckBox.isChecked())
			{
				Log.i("photo_dbg", "未选中，颜色加深");
				mSelectPhotoname.setTextColor(getResources().getColor(R.color.old_call_list_item_text1));
	    		mSelectPhotoTitle.setTextColor(getResources().getColor(R.color.old_call_list_item_text1));
			}
	    	else {
	    		Log.i("photo_dbg", "选中，颜色变浅");
	    		mSelectPhotoname.setTextColor(getResources().getColor(R.color.old_call_list_item_text2));
	    		mSelectPhotoTitle.setTextColor(getResources().getColor(R.color.old_call_list_item_text2));
			}
			// Saving on every change keeps the preference equal to the box, including the
			// setChecked call made from initPhoto.
			mPrefUtil.putBoolean("old_menu_photo_check", selectPhotoCheckBox.isChecked());
		}
	};
}
