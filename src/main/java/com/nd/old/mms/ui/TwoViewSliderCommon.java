/*
 * Horizontal side panel: the content child slides in from the left by stepping its left margin
 * between a hidden negative value and 0, while the body child's right margin changes with it. A
 * click on the handle, or a mostly horizontal drag over the handle list, calls doAnimationCommon,
 * which picks the direction from the current margin and queues one handler message per frame. Each
 * message runs doAnimation, and the last one sets the END state, calls the listener and flips
 * isShrink. The hidden margin is read once from the inflated layout params, and lp is that same
 * params object, edited in place throughout.
 */
package com.nd.old.mms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.Tools;

public class TwoViewSliderCommon extends LinearLayout implements
		GestureDetector.OnGestureListener {

	private static final int MSG_ANIMATE = 1000;

	private static final int ANIMATION_FRAME_DURATION = 16;

	private static final int ANIMATIONSTATE_ING = 1;

	private static final int ANIMATIONSTATE_END = 2;

	/**
	 * These values select which margin getContentViewMargin reads; the orientation attribute
	 * defaults to ORIENTATION_DOWN.
	 */
	public static final short ORIENTATION_DOWN = 1;

	public static final short ORIENTATION_UP = 2;

	public static final short ORIENTATION_LEFT = 3;

	public static final short ORIENTATION_RIGHT = 4;

	private View mHandle;
	private View mHandleList;
	private View mBody;

	private View mContent;

	private Handler mHandler;

	private long mCurrentAnimationTime;

	/**
	 * The content's own layout params, cached in onFinishInflate; edits reach the view only
	 * through setLayoutParams.
	 */
	private LayoutParams lp;

	private int animateDuration;
	private int frameDuration;
	private int orientation;

	private int slideTimes;
	private int mPerSlideDistance;
	private int movePerDistance;
	/**
	 * After computeSliderTimes it holds the content's inflated left margin, the fully hidden
	 * position.
	 */
	private int normDistance = 1; // 标准移动距离

	/**
	 * Set on the first computeSliderTimes call, so the distance is taken only once, from the
	 * inflated margin.
	 */
	private boolean computeTag = false;

	private int mHandleId;

	private int mHandleListId;

	private int mContentId;

	private int mBodyId;

	/**
	 * 0 at start and after a touch down on the handle list, ING while frames are queued, END after
	 * the last frame or close().
	 */
	private int animationState = 0;

	private HandleClickListener handleClickListener;

	private boolean isShrink;

	public TwoViewSliderCommon(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TwoViewSlider);

		final int handleId = a
				.getResourceId(R.styleable.TwoViewSlider_handle, 0);
		if (handleId == 0) {
			throw new IllegalArgumentException(
					"The handle attribute is required and must refer "
							+ "to a valid child.");
		}

		final int handleListId = a.getResourceId(
				R.styleable.TwoViewSlider_handlelist, 0);
		if (handleListId == 0) {
			throw new IllegalArgumentException(
					"The handleListId attribute is required and must refer "
							+ "to a valid child.");
		}

		final int contentId = a.getResourceId(
				R.styleable.TwoViewSlider_content, 0);
		if (contentId == 0) {
			throw new IllegalArgumentException(
					"The content attribute is required and must refer "
							+ "to a valid child.");
		}

		final int bodyId = a.getResourceId(R.styleable.TwoViewSlider_body, 0);
		if (bodyId == 0) {
			throw new IllegalArgumentException(
					"The bodyId attribute is required and must refer "
							+ "to a valid child.");
		}

		animateDuration = a.getInteger(R.styleable.TwoViewSlider_duration,
				400);
		frameDuration = a.getInteger(R.styleable.TwoViewSlider_frame_duration,
				ANIMATION_FRAME_DURATION);

		orientation = a.getInteger(R.styleable.TwoViewSlider_orientation,
				ORIENTATION_DOWN);

		mHandleId = handleId;
		mHandleListId = handleListId;
		mContentId = contentId;
		mBodyId = bodyId;
		isShrink = false;

		a.recycle();
	}

	public TwoViewSliderCommon(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		// lp must be assigned before computeSliderTimes, which reads its leftMargin.
		lp = (LayoutParams) mContent.getLayoutParams();
		computeSliderTimes();
	}

	GestureDetector mGestureDetector;

	public void initView() {

		mGestureDetector = new GestureDetector(this);

		mHandle = findViewById(mHandleId);

		if (mHandle == null) {
			throw new IllegalArgumentException(
					"The handle attribute is must refer to an" + " existing child.");
		}
		
		mHandleList = findViewById(mHandleListId);

		if (mHandleList == null) {
			throw new IllegalArgumentException(
					"The mHandleList attribute is must refer to an"
							+ " existing child.");
		}
		if (handleClickListener == null) {
			handleClickListener = new HandleClickListener();
		}

		mHandle.setOnClickListener(handleClickListener);

		// A touch down clears animationState and notifies the listener; the matching up is
		// consumed if an animation ran since then, otherwise each event goes to the gesture
		// detector, whose onScroll may start a slide.
		mHandleList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					animationState = 0;
					if (listener != null) {
						listener.OnTouchList();
					}
				}
				return (event.getAction() == MotionEvent.ACTION_UP)
						&& (animationState != 0) ? true : mGestureDetector
						.onTouchEvent(event);
			}
		});

		mContent = findViewById(mContentId);
		mBody = findViewById(mBodyId);

		if (mContent == null) {
			throw new IllegalArgumentException(
					"The content attribute is must refer to an"
							+ " existing child.");
		}

	}

	/**
	 * Same rounding as a fixed-count split: the step is the floored quotient, grown by one when
	 * the leftover reaches a step, with one extra frame for a partial last step. A left margin of
	 * -200 with 400 ms and 16 ms frames gives 25 frames of 8 px and leaves normDistance at -200.
	 */
	public void computeSliderTimes() {

		if (computeTag)
			return;

		computeTag = true;

		normDistance = -lp.leftMargin;

		slideTimes = animateDuration / frameDuration;
		mPerSlideDistance = Math.abs(normDistance / slideTimes);

		if (normDistance - mPerSlideDistance * slideTimes >= mPerSlideDistance) {
			mPerSlideDistance++;
			slideTimes = normDistance / mPerSlideDistance;
		}

		if (normDistance % mPerSlideDistance != 0) {
			slideTimes++;
		}

		normDistance = -normDistance;
	}

	private void doAnimationCommon() {

		// Ignores new requests while frames are pending. animationState is reset to END when the
		// final frame is handled or close() drops the frames.
		if (animationState == ANIMATIONSTATE_ING) {
			return;
		}

		if (normDistance > 0) {
			Tools.measureView(mContent);
			computeSliderTimes();
		}

		if (listener != null) {
			boolean isContinute = listener.OnPreOpenAnimat();
			if (isContinute == false) {
				return;
			}
		}

		if (mHandler == null) {
			mHandler = new SlidingHandler();
		}

		mHandler.removeMessages(MSG_ANIMATE);

		// Fully shown at 0 means collapse and fully hidden at normDistance means expand; between
		// the two the previous isShrink is kept.
		if (lp.leftMargin == 0) {
			System.out.println("可收缩--------");
			isShrink = true;
		} else if (lp.leftMargin == normDistance) {
			System.out.println("可扩展++++++++++");

			isShrink = false;
		}

		if (!isShrink) {
			movePerDistance = mPerSlideDistance;
			setContentViewMargin(normDistance);
			mContent.setVisibility(View.VISIBLE);
		} else {
			movePerDistance = -mPerSlideDistance;
		}

		mCurrentAnimationTime = SystemClock.uptimeMillis();
		for (int i = 0; i < slideTimes; i++) {
			// Set inside the loop, so with slideTimes of 0 the state is left unchanged.
			animationState = ANIMATIONSTATE_ING;
			mCurrentAnimationTime += frameDuration;
			Message msg = mHandler.obtainMessage(MSG_ANIMATE);

			// Only the last frame carries true, which SlidingHandler uses to end the animation.
			if (i == slideTimes - 1) {
				msg.obj = true;
			} else {
				msg.obj = false;
			}
			mHandler.sendMessageAtTime(msg, mCurrentAnimationTime);
		}
	}

	/**
	 * Reads the margin through getContentViewMargin, moves it by movePerDistance and keeps it
	 * within [normDistance, 0]; with -200 and 8 px an expand goes -192, -184, and so on to 0.
	 */
	public void doAnimation() {

		int curMargin = getContentViewMargin();

		if (movePerDistance > 0 && curMargin > 0) {
			curMargin = 0;
		} else if (movePerDistance < 0 && curMargin < normDistance) {
			curMargin = normDistance;
		} else {
			curMargin += movePerDistance;
		}

		if (curMargin >= 0) {
			curMargin = 0;
		}
		if (curMargin <= normDistance) {
			curMargin = normDistance;
		}

		setContentViewMargin(curMargin);
	}

	/**
	 * Setting END lets the next click or swipe start a slide; the left margin stays where the
	 * dropped frames left it.
	 */
	public void close() {

		if (mHandler != null) {
			mHandler.removeMessages(MSG_ANIMATE);
		}
		animationState = ANIMATIONSTATE_END;
		mContent.setVisibility(View.GONE);

		isShrink = false;
	}

	public void setState(boolean isShrink) {
		this.isShrink = isShrink;
	}

	public boolean getState() {
		return this.isShrink;
	}

	class HandleClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			doAnimationCommon();
		}
	}

	private OnAnimationListener listener;

	private void setContentViewMargin(int margin) {
		lp.leftMargin = margin;
		mContent.setLayoutParams(lp);

		LayoutParams lpr = (LayoutParams) mBody.getLayoutParams();
		// With normDistance -200, content at -200 gives the body a right margin of 0 and content
		// at 0 gives -200.
		lpr.rightMargin = normDistance - lp.leftMargin;
		mBody.setLayoutParams(lpr);
	}

	/**
	 * ORIENTATION_RIGHT maps to leftMargin, the margin setContentViewMargin writes; a value
	 * outside the four constants gives 0.
	 */
	private int getContentViewMargin() {

		int margin = 0;

		switch (orientation) {
		case ORIENTATION_DOWN:
			margin = lp.topMargin;
			break;

		case ORIENTATION_UP:
			margin = lp.bottomMargin;
			break;

		case ORIENTATION_LEFT:
			margin = lp.rightMargin;
			break;
		case ORIENTATION_RIGHT:
			margin = lp.leftMargin;
			break;
		}

		return margin;
	}

	@SuppressLint("HandlerLeak")
	class SlidingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_ANIMATE: {
				doAnimation();
				// Every MSG_ANIMATE message comes from doAnimationCommon, which sets obj to a
				// Boolean on each frame.
				boolean end = (Boolean) msg.obj;
				if (end) {
					animationState = ANIMATIONSTATE_END;
					if (listener != null) {
						listener.OnAfterOpenAnimat(TwoViewSliderCommon.this);
					}
					// The state flips only at the end.
					isShrink = isShrink ? false : true;
				}
			}
				break;
			}
		}
	}

	public void setOnAnimationListener(OnAnimationListener oal) {
		this.listener = oal;
	}

	public interface OnAnimationListener {
		/**
		 * 在slider展开/收缩前，考虑是否需要执行展开/收缩动画.
		 * 
		 * @return true:需要执行展开/收缩动画. false:不需要执行展开/收缩动画.
		 */
		public boolean OnPreOpenAnimat();

		/**
		 * 在slider展开/收缩动画结束后提供回调方法.
		 */
		public void OnAfterOpenAnimat(TwoViewSliderCommon obj);

		/**
		 * 列表被touch
		 */

		public void OnTouchList();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean ret = false;

		if (e1 == null || e2 == null)
			return false;

		float arx = Math.abs(e1.getX() - e2.getX());
		float ary = Math.abs(e1.getY() - e2.getY());

		// A drag of more than 60 px counts when the vertical spread is under 0.3 of the horizontal
		// one, e.g. 100 px across and 20 px down. Left collapses only from fully shown and right
		// expands only from fully hidden; arx exceeds 60 in both branches, so the ratio never
		// divides by zero.
		if (e1.getX() - e2.getX() > 60 && Math.abs(distanceX) > 0) {
			// 左滑
			if ((ary / arx < 0.3) && lp.leftMargin == 0) {
				doAnimationCommon();
				ret = true;
			}

		} else if (e2.getX() - e1.getX() > 60 && Math.abs(distanceX) > 0) {
			if (ary / arx < 0.3 && lp.leftMargin == normDistance) {
				doAnimationCommon();
				ret = true;
			}
		}

		return ret;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * The value is 0, ANIMATIONSTATE_ING or ANIMATIONSTATE_END unless setAnimationState stored
	 * another.
	 */
	public int getAnimationState() {
		return animationState;
	}

	public void setAnimationState(int animationState) {
		this.animationState = animationState;
	}

}
