package com.android.dynamic.plugin;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the plug-in host program's application base class. Here the app always runs
 * standalone: isDynamicMode() answers false and mPluginContext (which the host would set to
 * the plug-in's own context, read by reflection) stays null.
 */
public class PluginApplication extends Application {

	private Context mPluginContext;

	public boolean isDynamicMode() {
		return false;
	}
}
