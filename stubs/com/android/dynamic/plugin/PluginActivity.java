package com.android.dynamic.plugin;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the plug-in host program's activity base class (the host loads the app as a
 * plug-in of a launcher). Here the app always runs standalone: isDynamicMode() answers false
 * and results go through the plain setResult.
 */
public class PluginActivity extends Activity {

	public boolean isDynamicMode() {
		return false;
	}

	public void setResultReplaced(int resultCode, Intent data) {
		setResult(resultCode, data);
	}
}
