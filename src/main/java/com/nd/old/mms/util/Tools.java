package com.nd.old.mms.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

public class Tools {

	/**
	 * Measures a view that has not been laid out yet, so getMeasuredWidth/Height answer: full
	 * width is not limited, the height is its fixed value or whatever the content needs.
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A view never added to a parent has no LayoutParams. It is measured as full width with
		// the height of its content.
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A spec of 0 is UNSPECIFIED, so a fixed width is kept exactly, while MATCH_PARENT and
		// WRAP_CONTENT leave the width unlimited.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int childHeightSpec;
		// Only a positive height is fixed. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all measure
		// the content unlimited.
		if (p.height > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/** The ids as an SQL IN list: {1, 2} gives "(1,2)". */
	public static String getInSqlString(long[] ids) {
		// An empty array gives "()". Only numbers are appended, so nothing needs quoting.
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(ids[i]);
		}
		return sb.append(')').toString();
	}

	/** Date and time of the given moment; the year is shown only when it is not this year. */
	public static String formatDateAndTimeString(Context context, long when) {
		int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_ABBREV_ALL;
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(when);
		// Both years are read in the default time zone, the one DateUtils formats in.
		if (then.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
			flags |= DateUtils.FORMAT_SHOW_YEAR;
		}
		return DateUtils.formatDateTime(context, when, flags);
	}
}
