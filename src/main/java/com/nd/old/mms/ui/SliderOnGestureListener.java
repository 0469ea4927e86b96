/*
 * Slides a target view in and out of a LinearLayout by moving one margin between minus its full
 * size, where it is hidden, and zero, where it is shown. onTouch passes each event to a
 * GestureDetector, whose onDown and onScroll callbacks set a per-gesture state and shift the
 * margin by the damped drag. When a drag along the slide axis is released, Handler messages step
 * the margin until it settles shown or hidden. Other releases snap it straight to an end. Every
 * step edits one shared LayoutParams object and reapplies it.
 */
package com.nd.old.mms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.old.mms.util.DipUtil;
import com.nd.old.mms.util.Tools;
import com.nd.old.util.Log;

/**
 * onTouch is the only entry point: it feeds the detector, which calls back onDown, onScroll and
 * the others on this same object.
 */
public class SliderOnGestureListener implements GestureDetector.OnGestureListener,
		View.OnTouchListener {
	private static final String TAG = "SliderOnGestureListener";
	/**
	 * Divisor for raw scroll distance: 6 for vertical orientations and 5 for horizontal ones, so a
	 * 60 px vertical drag moves the view 10 px.
	 */
	public static final short DEFAULT_RATIO = 6;
	// 上
	public final static short ORIENTATION_UP = 2;
	// 下
	public final static short ORIENTATION_DOWN = 1;
	// 左
	public final static short ORIENTATION_LEFT = 3;
	// 右
	public final static short ORIENTATION_RIGHT = 4;
	/**
	 * onDown sets STATE_NO_SLIDER when sliding is on, otherwise STATE_DOWN, which onScroll
	 * ignores. The first onScroll then picks SAME_DIRECTION or HAS_SLIDER, and the state keeps
	 * that value until the next down.
	 */
	public final static short STATE_DOWN = 0;
	public final static short STATE_NO_SLIDER = 1;
	public final static short STATE_HAS_SLIDER = 2;
	public final static short STATE_SAME_DIRECTION_SLIDER = 3;
	/**
	 * OnSliderBefore fires on every ACTION_DOWN, even with sliding off; OnSliderAfter fires when
	 * an along-axis drag ends, telling whether the view ends up shown.
	 */
	public interface OnActionUpListener {
		public void OnSliderBefore();

		public void OnSliderAfter(boolean isVisible);
	}

	private OnActionUpListener listener;

	/**
	 * The cast requires the target's parent to be a LinearLayout; every margin change edits this
	 * object and reapplies it.
	 */
	private LinearLayout.LayoutParams lp;
	private Context mContext;
	private GestureDetector gesture;

	private int targetViewWidth;
	private int targetViewHeight;
	/**
	 * Measured size along the slide axis: a margin of -normDistance hides the view, 0 shows it,
	 * and above 0 it is pulled past rest.
	 */
	private int normDistance;
	private int orientation;
	private View targetView;
	private int ratio;
	private short state;
	/**
	 * Kept as a float so sub-pixel fractions carry over between scroll events.
	 */
	private float mScrollDistance;

	// animation
	private static final int MSG_ANIMATE = 1000;
	/**
	 * doAnimation subtracts this from the margin, so a negative value moves the view toward shown.
	 */
	private int frameDistance;
	private static final short DEFAULT_FRAME_DISTANCE = 10;
	private int frameDuration;
	private static final short DEFAULT_FRAME_DURATION = 20;
	private int frameTimes;
	private long mCurrentAnimationTime;
	/**
	 * Set at touch down when the view is GONE and sliderPercentShow lies strictly between 0 and
	 * 100; it lets a release past that share animate open.
	 */
	private boolean isAnimationVisble;
	private boolean isVisible;
	private float sliderPercentShow;

	// slider
	private boolean isSlider;
	/**
	 * Created on the first animation; its queued MSG_ANIMATE messages are the pending frames that
	 * onDown and startAnimation cancel.
	 */
	private SlidingHandler mHandler;

	public SliderOnGestureListener(Context context, View view, short orientation) {
		this.mContext = context;
		this.targetView = view;
		this.orientation = orientation;
		init();
	}

	/**
	 * Measures the view in case it is not laid out yet, then starts it hidden at -normDistance.
	 */
	private void init() {
		Tools.measureView(targetView);
		targetViewHeight = targetView.getMeasuredHeight();
		targetViewWidth = targetView.getMeasuredWidth();
		targetView.invalidate();
		if (orientation == ORIENTATION_DOWN || orientation == ORIENTATION_UP) {
			normDistance = targetViewHeight;
			ratio = DEFAULT_RATIO;
		} else {
			normDistance = targetViewWidth;
			ratio = DEFAULT_RATIO - 1;
		}
		Log.v(TAG, "width:" + targetViewWidth + " height:" + targetViewHeight);
		gesture = new GestureDetector(mContext, this);
		lp = (LinearLayout.LayoutParams) targetView.getLayoutParams();
		isSlider = true;
		setViewMargin(-normDistance);
		initAnimation();
	}

	private void initAnimation() {
		frameDistance = DipUtil.dp2px(mContext, DEFAULT_FRAME_DISTANCE);
		frameDuration = DEFAULT_FRAME_DURATION;
		frameTimes = 0;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		boolean consume = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (listener != null) {
				listener.OnSliderBefore();
			}
			isAnimationVisble = false;
			if (sliderPercentShow > 0.0f && sliderPercentShow < 100.0f
					&& targetView.getVisibility() == View.GONE) {
					isAnimationVisble = true;
			} 
		}
		if(isSlider) {
			// The state read here comes from earlier events of this gesture, since the detector
			// gets this event only further down.
			if (state == STATE_SAME_DIRECTION_SLIDER) {
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					int exceedrdistance = getCurrentExceeDistance();
					if (exceedrdistance > 0) {
						startAnimation(exceedrdistance);
					} else {
						if (listener != null) {
							listener.OnSliderAfter(isVisible);
						}
					}
					// Returning early keeps the release from the detector; the animation settles
					// the margin.
					return true;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				// A release without an along-axis drag is not animated: a visible view past 0
				// snaps to 0, a partly shown one snaps to hidden, and a hidden one stays hidden.
				int distance = getCurrentMargin();
				if (targetView.getVisibility() == View.VISIBLE) {
					if (distance > 0) {
						distance = 0;
					} else if (distance < 0 && distance != -normDistance) {
						distance = -normDistance;
						targetView.setVisibility(View.GONE);
					}
				} else {
					distance = -normDistance;
				}
				setViewMargin(distance);
			}
			consume = gesture.onTouchEvent(ev);
			// The detector's result is passed on only in STATE_NO_SLIDER; during a drag the event
			// is not consumed.
			if(consume) {
				if(state != STATE_NO_SLIDER) {
					consume = false;
				}
			}
		}
		return consume;
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		state = STATE_DOWN;
		if(isSlider) {
			state = STATE_NO_SLIDER;
			mScrollDistance = 0;
			if (mHandler != null) {
				// Cancelling queued frames lets a new touch stop an animation midway.
				mHandler.removeMessages(MSG_ANIMATE);
			}
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		state = STATE_NO_SLIDER;
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean consume = false;
		if (isSlider && state != STATE_DOWN) {
			if (state == STATE_NO_SLIDER) {
				state = STATE_HAS_SLIDER;
				// Only the first scroll after a down decides the axis; ties count as across it,
				// because both comparisons are strict.
				if (orientation == ORIENTATION_DOWN
						|| orientation == ORIENTATION_UP) {
					if (Math.abs(distanceX) < Math.abs(distanceY)) {
						state = STATE_SAME_DIRECTION_SLIDER;
					}
				} else {
					if (Math.abs(distanceX) > Math.abs(distanceY)) {
						state = STATE_SAME_DIRECTION_SLIDER;
					}
				}
			}
			if (state == STATE_SAME_DIRECTION_SLIDER) {
				state = STATE_SAME_DIRECTION_SLIDER;
				float distance = 0;
				switch (orientation) {
				case ORIENTATION_DOWN:
				case ORIENTATION_UP:
					distance = distanceY;
					break;
				case ORIENTATION_LEFT:
				case ORIENTATION_RIGHT:
					distance = distanceX;
					break;
				default:
					break;
				}
				// GestureDetector reports the previous position minus the current one, so a
				// downward drag is negative and setTargetViewMargin's subtraction grows the top
				// margin.
				distance = distance / ratio;
				if (distance != 0) {
					consume = true;
					// mScrollDistance is the drag's total; each scroll moves the margin by the whole
					// pixels that total gained, so the view follows the finger.
					int moved = (int) mScrollDistance;
					mScrollDistance += distance;
					// With ratio 6 and three scrolls of 4 px, the total goes 0.67, 1.33, 2.0,
					// moving the margin 0, 1 and 1 px.
					setTargetViewMargin((int) mScrollDistance - moved);
				}
			}
		}
		return consume;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * DOWN edits the top margin, UP the bottom, RIGHT the left and LEFT the right; the view shows
	 * once the margin rises above -normDistance.
	 */
	private void setTargetViewMargin(int distance) {
		switch (orientation) {
		case ORIENTATION_DOWN:
			lp.topMargin = lp.topMargin - distance;
			setTargetViewVisibility(lp.topMargin);
			break;
		case ORIENTATION_UP:
			lp.bottomMargin = lp.bottomMargin - distance;
			setTargetViewVisibility(lp.bottomMargin);
			break;
		case ORIENTATION_RIGHT:
			lp.leftMargin = lp.leftMargin - distance;
			setTargetViewVisibility(lp.leftMargin);
			break;
		case ORIENTATION_LEFT:
			lp.rightMargin = lp.rightMargin - distance;
			setTargetViewVisibility(lp.rightMargin);
			break;
		default:
			break;
		}
		targetView.setLayoutParams(lp);
	}

	private void setTargetViewVisibility(int distance) {
		if (distance > -normDistance
				&& targetView.getVisibility() == View.GONE) {
			targetView.setVisibility(View.VISIBLE);
		} else if (distance <= -normDistance
				&& targetView.getVisibility() == View.VISIBLE) {
			targetView.setVisibility(View.GONE);
		}
	}

	private int getCurrentExceeDistance() {
		int distance = 0;
		switch (orientation) {
		case ORIENTATION_DOWN:
			distance = getExceeDistance(lp.topMargin);
			break;
		case ORIENTATION_UP:
			distance = getExceeDistance(lp.bottomMargin);
			break;
		case ORIENTATION_RIGHT:
			distance = getExceeDistance(lp.leftMargin);
			break;
		case ORIENTATION_LEFT:
			distance = getExceeDistance(lp.rightMargin);
			break;
		default:
			break;
		}
		return distance;
	}

	/**
	 * A margin of 0 or more returns the overshoot and marks the view as ending shown. A margin in
	 * [-normDistance, 0) returns the shown part, for example -150 with normDistance 200 gives 50,
	 * to animate back. Lower margins reset to hidden and return 0.
	 */
	private int getExceeDistance(int distance) {
		int result = 0;
		isVisible = false;
		if (distance >= 0) {
			result = distance;
			isVisible = true;
			isAnimationVisble = false;
		} else if (distance < 0 && distance >= -normDistance) {
			result = distance + normDistance;
		} else {
			setViewMargin(-normDistance);
		}
		return result;
	}

	private int getCurrentMargin() {
		int distance = 0;
		switch (orientation) {
		case ORIENTATION_DOWN:
			distance = lp.topMargin;
			break;
		case ORIENTATION_UP:
			distance = lp.bottomMargin;
			break;
		case ORIENTATION_RIGHT:
			distance = lp.leftMargin;
			break;
		case ORIENTATION_LEFT:
			distance = lp.rightMargin;
			break;
		default:
			break;
		}
		return distance;
	}

	/**
	 * Unlike setTargetViewVisibility, any negative margin here makes the view GONE, even a partly
	 * shown one.
	 */
	private void setViewMargin(int distance) {
		switch (orientation) {
		case ORIENTATION_DOWN:
			lp.topMargin = distance;
			break;
		case ORIENTATION_UP:
			lp.bottomMargin = distance;
			break;
		case ORIENTATION_RIGHT:
			lp.leftMargin = distance;
			break;
		case ORIENTATION_LEFT:
			lp.rightMargin = distance;
			break;
		default:
			break;
		}
		targetView.setLayoutParams(lp);
		if (distance >= 0) {
			targetView.setVisibility(View.VISIBLE);
		} else {
			targetView.setVisibility(View.GONE);
		}
	}

	/**
	 * All frames are queued at once, frameDuration apart, so the listener learns the outcome
	 * before the first frame runs.
	 */
	private void startAnimation(int limit) {
		computeFrameTimes(limit);
		if(mHandler == null) {
			mHandler = new SlidingHandler();
		}
		mHandler.removeMessages(MSG_ANIMATE);
		mCurrentAnimationTime = SystemClock.uptimeMillis();
		for (int i = 0; i < frameTimes; i++) {
			mCurrentAnimationTime += frameDuration;	
			mHandler.sendMessageAtTime(mHandler.obtainMessage(MSG_ANIMATE), mCurrentAnimationTime);
		}
		if (listener != null) {
			listener.OnSliderAfter(isVisible);
		}
	}

	public void computeFrameTimes(int limit) {
		int distance = limit;
		if(!isVisible) {
			if(isAnimationVisble) {
				// Take normDistance 200, a 30 percent share and frameDistance 20. A hidden view
				// dragged to show 80 px passes 60, so it travels the remaining 120 px in 6 frames
				// and opens. Showing 50 px instead gives 3 frames back, the last clamped at -200.
				if(limit > (normDistance * sliderPercentShow / 100.0f) && limit < normDistance) {
					distance = normDistance - limit;
					isVisible = true;
				} else {
					isAnimationVisble = false;
				}
			} 
		} 
		// Reset first, since a previous run may have left it negative.
		frameDistance = Math.abs(frameDistance);
		frameTimes = distance / frameDistance;
		if (distance % frameDistance != 0) {
			frameTimes += 1;
		}
		if(isAnimationVisble) {
			frameDistance = -Math.abs(frameDistance);
		}
	}

	private void doAnimation() {
		switch (orientation) {
		case ORIENTATION_DOWN:
			int tempDistance = lp.topMargin - frameDistance;
			lp.topMargin = getTargetMargin(tempDistance);
			break;
		case ORIENTATION_UP:
			tempDistance = lp.bottomMargin - frameDistance;
			lp.bottomMargin = getTargetMargin(tempDistance);
			break;
		case ORIENTATION_RIGHT:
			tempDistance = lp.leftMargin - frameDistance;
			lp.leftMargin = getTargetMargin(tempDistance);
			break;
		case ORIENTATION_LEFT:
			tempDistance = lp.rightMargin - frameDistance;
			lp.rightMargin = getTargetMargin(tempDistance);
			break;
		default:
			break;
		}
		targetView.setLayoutParams(lp);
	}

	/**
	 * When the view ends shown, the margin may not cross 0: opening from hidden caps it at 0, and
	 * returning from an overshoot floors it at 0. When the view ends hidden, the margin stops at
	 * -normDistance with GONE.
	 */
	private int getTargetMargin(int distance) {
		int result = distance;
		if(isVisible) {
			if(isAnimationVisble) {
				if(distance > 0) {
					result = 0;
				}
			} else {
				if(distance <= 0) {
					result = 0;
				}
			}
			targetView.setVisibility(View.VISIBLE);
		} else if(distance <= -normDistance) {
			result = -normDistance;
			targetView.setVisibility(View.GONE);
		}
		return result;
	}
	
	/**
	 * When false, onTouch only reports ACTION_DOWN to the listener and returns false.
	 */
	public void setSlider(boolean isSlider) {
		this.isSlider = isSlider;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}
	
	public int getNormDistance() {
		return normDistance;
	}
	
	public int getState() {
		return state;
	}

	@SuppressLint("HandlerLeak")
	class SlidingHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ANIMATE:
				doAnimation();
				break;
			}
		}

	}

	public void setOnActionUpListener(OnActionUpListener listener) {
		this.listener = listener;
	}
	
	public void setSliderPercentShow(float persent) {
		sliderPercentShow = persent;
	}
}
