/*
 * Slides a panel in and out horizontally by animating its LinearLayout left margin between minus
 * its width (hidden) and 0 (shown). setContent must run before the handle is clicked, since the
 * click reads the stored panel. Each click starts an AsyncTask that sleeps on a worker thread and
 * applies fixed-size margin steps on the UI thread. It tells an optional listener when an end is
 * reached.
 */
package com.nd.old.mms.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;
import com.nd.old.util.Log;

public class LeftSliding {

	private View mContent;
	/**
	 * Used both as pixels moved per step and as milliseconds slept between steps; a speed of 0
	 * makes the step count divide by zero.
	 */
	private int mSpeed = 10;
	private int mWidth = 0;

	public void setSpeed(int speed) {
		mSpeed = speed;
	}

	public void setContent(View content,boolean isclose) {
		mContent = content;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
		// The panel's layout width is the travel distance, so the panel needs a fixed pixel width
		// rather than a match or wrap constant.
		mWidth = lp.width;

		if(isclose){
			lp.leftMargin = -lp.width;
			content.setLayoutParams(lp);
		}
	}

	public void setHandle(View handle) 
	{
		handle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				Log.v("aasa",v.getClass()+"************");
				
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
				// A negative margin means the panel is at least partly hidden, so the click opens
				// it; otherwise it closes.
				if (lp.leftMargin < 0)
				{
					((ImageView)v).setImageResource(R.drawable.shortcut_sms);
					new AsynMove().execute(mSpeed);
				}
				else if (lp.leftMargin >= 0) 
				{
					((ImageView)v).setImageResource(R.drawable.shortcut_img_sms);
					new AsynMove().execute(-mSpeed);
				}
			}

		});
	}

	class AsynMove extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			int times;
			// Ceiling division: width 305 with speed 10 gives 30 remainder 5, so 31 steps, the
			// last one clamped at the end.
			if (mWidth % Math.abs(params[0]) == 0)
				times = mWidth / Math.abs(params[0]);
			else
				times = mWidth / Math.abs(params[0]) + 1;
			for (int i = 0; i < times; i++) {
				publishProgress(params);
				try {
					Thread.sleep(Math.abs(params[0]));
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread. The margin is clamped to the range minus width to 0, so a
			// margin of -5 plus a step of 10 ends at 0, not 5.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
			if (values[0] < 0) {
				lp.leftMargin = Math.max(lp.leftMargin + values[0], -mWidth);
			} else {
				lp.leftMargin = Math.min(lp.leftMargin + values[0], 0);
			}
			// The listener is told on each step that lands exactly on an end, before the new
			// params are applied.
			if(lp.leftMargin == 0&&onPanelStatusChangedListener!=null){
				onPanelStatusChangedListener.onPanelOpened(mContent);
			}else if(lp.leftMargin == -mWidth&&onPanelStatusChangedListener!=null){
				onPanelStatusChangedListener.onPanelClosed(mContent);
			}
			mContent.setLayoutParams(lp);
		}

	}
	
	private OnPanelStatusChangedListener onPanelStatusChangedListener;
	
	public void setOnPanelStatusChangedListener(
			OnPanelStatusChangedListener onPanelStatusChangedListener) {
		this.onPanelStatusChangedListener = onPanelStatusChangedListener;
	}

	public interface OnPanelStatusChangedListener {

		public void onPanelOpened(View panel);

		public void onPanelClosed(View panel);

	}

}
