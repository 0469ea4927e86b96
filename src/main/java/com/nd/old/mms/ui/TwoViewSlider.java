/*
 * Collapsible vertical panel: a click on the handle child slides the content child open or shut by
 * stepping its top margin between minus its height and 0. The first click obtains the content
 * height, computeSliderTimes turns it into a frame count and a per-frame step, and doZoom queues
 * one handler message per frame, each running doAnimation. marginTop, movePerHeight, slideTimes
 * and isShrink are shared by these methods, so the height must be computed before doZoom runs.
 */
package com.nd.old.mms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.Tools;

public class TwoViewSlider extends LinearLayout {
	
	private static final int MSG_ANIMATE = 1000;
	
	private static final int ANIMATION_FRAME_DURATION = 16;

	private View mHandle;
	private View mContent;
	
	private Handler mHandler;
	
	private long mCurrentAnimationTime;
	
	private int animateDuration;
	private int frameDuration;
	
	private int slideTimes;
	private int mPerSlideDistance;
	private int movePerHeight;
	/**
	 * Positive means the content height is not known yet; computeSliderTimes replaces it with
	 * minus the height, the collapsed top margin, so later clicks skip measuring.
	 */
	private int marginTop = 1;
	
	/**
	 * True while the content is open or opening; doZoom picks the slide direction from it and then
	 * flips it.
	 */
	private boolean isShrink;
	
	private int mHandleId;
	private int mContentId;
	
	private HandleClickListener handleClickListener;
	
	public TwoViewSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoViewSlider);
        
		final int handleId = a.getResourceId(R.styleable.TwoViewSlider_handle, 0);
        if (handleId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer "
                    + "to a valid child.");
        }
        
        final int contentId = a.getResourceId(R.styleable.TwoViewSlider_content, 0);
        if (contentId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer "
                    + "to a valid child.");
        }
        
        animateDuration = a.getInteger(R.styleable.TwoViewSlider_duration, 400);
		frameDuration = a.getInteger(R.styleable.TwoViewSlider_frame_duration, ANIMATION_FRAME_DURATION);
		
		mHandleId = handleId;
		mContentId = contentId;
		isShrink = false;
			
		a.recycle();
	}
	
	public TwoViewSlider(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	public void initView(){
		
		mHandle = findViewById(mHandleId);
		
		if (mHandle == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an"
                     + " existing child.");
        }
		if (handleClickListener == null) {
			handleClickListener = new HandleClickListener();
		}
		
		mHandle.setOnClickListener(handleClickListener);
		
		mContent = findViewById(mContentId);
		
		if (mContent == null) {
			throw new IllegalArgumentException("The content attribute is must refer to an"
					+ " existing child.");
		}
	}

	/**
	 * Splits marginTop pixels into whole-pixel steps; when the leftover is at least one step, the
	 * step grows by one and the count is recomputed, and a partial last step adds a frame. With
	 * 340 px, 400 ms and 16 ms frames: 25 frames of 13 px leave 15, so the step becomes 14, 340 /
	 * 14 = 24, and the remainder 4 adds a 25th frame.
	 */
	public void computeSliderTimes() {
		if (marginTop > 0) {
			slideTimes = animateDuration / frameDuration;
			mPerSlideDistance = Math.abs(marginTop / slideTimes);

			if (marginTop - mPerSlideDistance * slideTimes >= mPerSlideDistance) {
				mPerSlideDistance++;
				slideTimes = marginTop / mPerSlideDistance;
			}

			if (marginTop % mPerSlideDistance != 0) {
				slideTimes++;
			}

			// After negation marginTop is no longer positive, so the method does nothing on later
			// calls, and doAnimation clamps to this value.
			marginTop = -marginTop;
		}
	}

	public void doAnimation() {

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent
				.getLayoutParams();

		// Clamps overshoot. The last step lands exactly on 0 or marginTop instead of passing it.
		if (movePerHeight > 0 && lp.topMargin + movePerHeight > 0) {
			lp.topMargin = 0;
		} else {
			if (movePerHeight < 0 && lp.topMargin + movePerHeight < marginTop) {
				lp.topMargin = marginTop;
			} else {
				lp.topMargin += movePerHeight;
			}
		}
		mContent.setLayoutParams(lp);
	}
	
	/**
	 * Cancels queued frames and marks the slider closed, so the next doZoom opens it from
	 * marginTop; if the height is still unknown and the content is shown, it is read here first.
	 */
	public void close(){
		if(mHandler != null) {
			mHandler.removeMessages(MSG_ANIMATE);
		}
		
		if(mContent.getVisibility() == View.VISIBLE){
			if(marginTop > 0){
				marginTop = mContent.getHeight();
				
				if(marginTop > 0){
					computeSliderTimes();
				}
			}
		}
		
		mContent.setVisibility(View.GONE);
		
		isShrink = false;
	}
	
	public void setState(boolean isShrink){
		this.isShrink = isShrink;
	}
	
	public boolean getState(){
		return this.isShrink;
	}
	
	public void setHandleOnClick(boolean state){
		mHandle.setClickable(state);
	}
	
	class HandleClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			if(marginTop > 0){
				if(mContent.getVisibility() == View.VISIBLE){
					marginTop = mContent.getMeasuredHeight();
					computeSliderTimes();
					doZoom();
				}else if (mContent instanceof OnSizeChangedLinearLayout) {
					OnSizeChangedLinearLayout linearLayout = (OnSizeChangedLinearLayout)mContent;
					// The content is not laid out yet, so it is made INVISIBLE, which still takes
					// part in layout unlike GONE, and the height comes from its first size change;
					// that callback hides it again and starts the slide.
					linearLayout.setOnSizeChangedListener(new OnSizeChangedLinearLayout.OnSizeChangedListener() {
						
						@Override
						public boolean onSizeChanged(View v, int w, int h, int oldw, int oldh) {
							marginTop = mContent.getHeight();
							
							if(marginTop > 0){
								mContent.setVisibility(View.GONE);
								computeSliderTimes();
								doZoom();
							}
							return false;
						}
					});
					
					mContent.setVisibility(View.INVISIBLE);
					
					// Keep the content off-screen until its size is known
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
					lp.topMargin = -1200;
					mContent.setLayoutParams(lp);
				}else{
					Tools.measureView(mContent);
					marginTop = mContent.getMeasuredHeight();
					computeSliderTimes();
					doZoom();
				}
				
			}else{
				// The height is known; dropping the size listener stops a later resize from
				// resetting marginTop and starting a slide.
				if (mContent instanceof OnSizeChangedLinearLayout) {
					OnSizeChangedLinearLayout linearLayout = (OnSizeChangedLinearLayout)mContent;
					linearLayout.setOnSizeChangedListener(null);
				}
				doZoom();
			}
		}
	}
	
	private OnAnimationListener listener;
	
	public void setOnAnimationListener(OnAnimationListener oal){
		this.listener = oal;
	}
	
	/**
	 * The listener may veto the slide. Opening puts the content at marginTop and shows it, closing
	 * starts from 0, and frames are queued at fixed uptime slots frameDuration apart, so 25 frames
	 * at 16 ms end about 400 ms later.
	 */
	public void doZoom(){
		
		if(listener != null){
			boolean isContinute = listener.OnPreOpenAnimat();
			if(isContinute == false){
				return;
			}
		}
		
		if(mHandler == null){
			mHandler = new SlidingHandler();	
		}
		
		mHandler.removeMessages(MSG_ANIMATE);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
		
		if(!isShrink){
			movePerHeight = mPerSlideDistance;
			lp.topMargin = marginTop;
			mContent.setVisibility(View.VISIBLE);
		}else{
			movePerHeight = -mPerSlideDistance;
			lp.topMargin = 0;
		}
		mContent.setLayoutParams(lp);
		
		// Flipped as soon as frames are queued, so a click mid-slide restarts the reverse slide
		// from the edge, not from the current margin.
		isShrink = isShrink ? false : true;
				
		mCurrentAnimationTime = SystemClock.uptimeMillis();
		for (int i = 0; i < slideTimes; i++) {
			mCurrentAnimationTime += frameDuration;
			
			mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE), mCurrentAnimationTime);
		}
		
		if(listener != null){
			listener.OnAfterOpenAnimat(this);
		}
	}

	/**
	 * Bound to the looper of the thread that first calls doZoom, which for a handle click is the
	 * UI thread.
	 */
	@SuppressLint("HandlerLeak")
	class SlidingHandler extends Handler {
     	
		@Override
        public void handleMessage(Message msg) {
    		
			switch (msg.what) {
				case MSG_ANIMATE:
					doAnimation();
					break;

				default:
					break;
			}
        }
    }
	
	public interface OnAnimationListener{
		/**
		 * 在slider展开/收缩前，考虑是否需要执行展开/收缩动画.
		 * @return true:需要执行展开/收缩动画. false:不需要执行展开/收缩动画.
		 */
		public boolean OnPreOpenAnimat();
		
		/**
		 * 在slider展开/收缩动画开始后提供回调方法.
		 */
		public void OnAfterOpenAnimat(TwoViewSlider obj);
	}
}
