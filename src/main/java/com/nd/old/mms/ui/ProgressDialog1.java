package com.nd.old.mms.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of batch operations; isCancel tells the running task that the user cancelled.
 */
public class ProgressDialog1 extends ProgressDialog {
	private boolean mCancel;

	public ProgressDialog1(Context context) {
		super(context);
	}

	@Override
	public void cancel() {
		mCancel = true;
		super.cancel();
	}

	public boolean isCancel() {
		return mCancel;
	}
}
