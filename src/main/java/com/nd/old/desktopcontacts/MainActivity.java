/*
 * onCreate builds the shared mPrefUtil, finds the views, routes the five entry views through
 * onClick to their screens and registers a weather receiver. onResume refreshes the weather text
 * and the photo. The weather text comes from two preference strings, and the receiver re-reads
 * them whenever the weather update broadcast arrives. onDestroy unregisters that receiver.
 */
package com.nd.old.desktopcontacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.old.calllog.CalllogListActivity;
import com.nd.old.mms.util.SharedPreferencesUtil;
import com.nd.old.weather.service.CheckWeatherUpdateService;

/**
 * The home screen: the photo chosen in the settings, the cached weather and the big entries.
 */
public class MainActivity extends PluginActivity implements View.OnClickListener {

	/** Shared by the screens that read the app's preferences; the home makes it. */
	public static SharedPreferencesUtil mPrefUtil;

	/** Gallery apps: the app box opens them on the picture store. */
	public static String[] galleryPackName = { "com.android.gallery", "com.android.gallery3d",
			"com.cooliris.media", "com.google.android.gallery3d", "com.sec.android.gallery3d" };

	/** Contacts apps: the app box opens them on the contact list. */
	public static String[] CONTACK_PACKNAME = { "com.android.contacts", "com.google.android.contacts" };

	/**
	 * Longest side, in pixels, that a decoded photo may keep; larger pictures are shrunk by powers
	 * of two.
	 */
	private static final int PHOTO_MAX_SIZE = 512;

	private TextView mWeather;
	private TextView mTemperature;
	private ImageView mAvatar;

	private final BroadcastReceiver mWeatherReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showWeather();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Built before the receiver is registered and before onResume runs, since showWeather and
		// showPhoto both read it.
		mPrefUtil = new SharedPreferencesUtil(this);
		mWeather = (TextView) findViewById(R.id.old_main_weather);
		mTemperature = (TextView) findViewById(R.id.old_main_temperature);
		mAvatar = (ImageView) findViewById(R.id.old_main_avatar);
		for (int id : new int[] { R.id.old_main_contact, R.id.old_main_call, R.id.old_main_emergency,
				R.id.old_main_appbox, R.id.old_menu }) {
			findViewById(id).setOnClickListener(this);
		}
		IntentFilter weather = new IntentFilter(CheckWeatherUpdateService.UPDATE_WEATHER_ACTION);
		// From API 33 a runtime receiver must state whether it is exported; this one accepts only
		// broadcasts from within the app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mWeatherReceiver, weather, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mWeatherReceiver, weather);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		showWeather();
		showPhoto();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mWeatherReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.old_main_emergency:
			open(EmergencyActivity.class);
			break;
		case R.id.old_main_contact:
			open(ContactsListActivity.class);
			break;
		case R.id.old_main_appbox:
			open(AppBoxActivity.class);
			break;
		case R.id.old_menu:
			open(SettingActivity.class);
			break;
		case R.id.old_main_call:
			open(CalllogListActivity.class);
			break;
		}
	}

	private void open(Class<?> screen) {
		startActivity(new Intent(this, screen));
	}

	private void showWeather() {
		mWeather.setText(mPrefUtil.getString("cache_weather", ""));
		mTemperature.setText(mPrefUtil.getString("cache_temperature", ""));
	}

	/** The photo chosen in the settings, while its switch is on; else the empty frame. */
	private void showPhoto() {
		String url = mPrefUtil.getString("old_menu_photo_url", null);
		Bitmap photo = null;
		if (mPrefUtil.getBoolean("old_menu_photo_check") && !TextUtils.isEmpty(url)) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the picture's size, so the sample factor is chosen without
			// loading the full bitmap.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);
			opts.inSampleSize = 1;
			// A 3000x2000 picture gives 3000, 1500, 750 and then 375 at factor 8, the first value
			// at most 512. An unreadable file leaves the sizes at -1, so the loop stays at factor
			// 1 and the second decode returns null.
			while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > PHOTO_MAX_SIZE) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			photo = BitmapFactory.decodeFile(url, opts);
		}
		// A null drawable empties the frame when the switch is off, no path is saved, or decoding
		// failed.
		mAvatar.setImageDrawable(photo == null ? null : new BitmapDrawable(getResources(), photo));
	}
}
