package com.nd.old.mms.phone;

import android.content.Intent;
import android.os.Bundle;

import com.android.dynamic.plugin.PluginActivity;

/**
 * The dial pad the app opens from its keypad buttons. In its plainest form it hands the user to the
 * platform's dial pad (ACTION_DIAL) and closes.
 */
public class DialActivity extends PluginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(Intent.ACTION_DIAL));
		finish();
	}
}
