package com.nd.old.desktopcontacts.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The type of ContactListItemView's call button (an image button inside a list row).
 */
public class DontPressWithParentImageView extends ImageView {

	/**
	 * Only the two-argument constructor exists, so it is made from layout XML.
	 */
	public DontPressWithParentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
