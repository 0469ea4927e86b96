/*
 * Returns a SingleSimManager for every device; manufacturer and model are not consulted.
 */
package com.nd.old.tms;

import android.content.Context;

public class MobilFactory {

	public static ISimManager  createSimManager(Context context,String manufacturer,String model) {
		return new SingleSimManager(context);
	}
}
