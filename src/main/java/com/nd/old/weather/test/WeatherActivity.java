/*
 * An empty plugin activity whose behaviour comes entirely from PluginActivity.
 */
package com.nd.old.weather.test;

import com.android.dynamic.plugin.PluginActivity;

public class WeatherActivity extends PluginActivity {

}
