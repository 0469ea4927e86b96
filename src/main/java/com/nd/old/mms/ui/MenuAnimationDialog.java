package com.nd.old.mms.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The animated menu dialog of the list screens (declared by the call log, which opens none).
 */
public class MenuAnimationDialog extends Dialog {

	public MenuAnimationDialog(Context context) {
		super(context);
	}
}
