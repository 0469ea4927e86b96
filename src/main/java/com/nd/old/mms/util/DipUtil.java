package com.nd.old.mms.util;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels using the display density.
 */
public class DipUtil {

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// The 0.5 rounds to the nearest pixel instead of down: 3 dp at density 1.5 gives 4.5 +
		// 0.5, so 5.
		return (int) (dp * density + 0.5f);
	}

	public static int px2dp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		// The same rounding in the other direction: 5 px at density 1.5 gives 3.33 + 0.5, so 3.
		return (int) (px / density + 0.5f);
	}
}
