package com.nd.old.desktopcontacts.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nd.old.desktopcontacts.R;

/**
 * The app box's flashlight in its plainest form: the screen itself as the light, white at full
 * brightness and kept on; a tap turns it off.
 */
public class FlashLightToggleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The override holds only while this window is shown and leaves the system brightness
		// setting unchanged.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
		setContentView(R.layout.flashlight_by_screen);
		findViewById(R.id.flash_light_toggle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing drops the window flags and the brightness override with it.
				finish();
			}
		});
	}
}
