package com.nd.old.mms.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports each change of its size to a listener.
 */
public class OnSizeChangedLinearLayout extends LinearLayout {

	private OnSizeChangedListener mListener;

	public OnSizeChangedLinearLayout(Context context) {
		super(context);
	}

	public OnSizeChangedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A listener that answers true has handled the change itself.
		if (mListener == null || !mListener.onSizeChanged(this, w, h, oldw, oldh)) {
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public interface OnSizeChangedListener {
		/**
		 * @return true when the change is handled and the layout's own handling is skipped.
		 */
		public boolean onSizeChanged(View v, int w, int h, int oldw, int oldh);
	}
}
