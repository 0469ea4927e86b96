package com.android.dynamic.plugin;

import android.app.Service;

/**
 * Stand-in for the plug-in host program's service base class. Here the app always runs
 * standalone: isDynamicMode() answers false.
 */
public abstract class PluginService extends Service {

	public boolean isDynamicMode() {
		return false;
	}
}
