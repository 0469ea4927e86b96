/*
 * onInterceptTouchEvent claims a gesture once the finger moves past the touch slop. onTouchEvent
 * then moves the content with scrollBy and, on release, picks a screen by fling velocity or by
 * rounding the scroll offset. snapToScreen starts the Scroller and computeScroll advances it frame
 * by frame, while mCurScreen holds the chosen screen from the moment the snap begins.
 */
package com.nd.old.mms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A horizontal pager: each child is one screen as wide as the layout, side by side. A drag moves
 * the screens with the finger; on release (or a fling) it snaps to the nearest screen and tells
 * the OnScreenChangeListener which screen is current.
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Pixels per second, as computeCurrentVelocity(1000) measures; a slower release snaps by
	 * position instead.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private int mTouchSlop;
	private float mLastMotionX;
	private boolean mDragging;
	private OnScreenChangeListener mListener;

	public ScrollLayout(Context context) {
		this(context, null);
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child gets the layout's own specs, so under an exact width every screen is
			// exactly as wide as the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int w = child.getMeasuredWidth();
				child.layout(left, 0, left + w, child.getMeasuredHeight());
				left += w;
			}
		}
		if (changed) {
			// After a size change the current screen stays in view: screen 2 at width 480 scrolls
			// to 960.
			scrollTo(mCurScreen * getWidth(), 0);
		}
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	/** Jumps to the screen at once, without animation. */
	public void setToScreen(int whichScreen) {
		whichScreen = clamp(whichScreen);
		mScroller.forceFinished(true);
		scrollTo(whichScreen * getWidth(), 0);
		changeScreen(whichScreen);
	}

	/** Scrolls to the screen, animated. */
	private void snapToScreen(int whichScreen) {
		whichScreen = clamp(whichScreen);
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in milliseconds: 300 px takes 600 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
		// The listener hears the new screen as the animation starts, not when it ends.
		changeScreen(whichScreen);
	}

	private int clamp(int whichScreen) {
		// With three children, 5 becomes 2 and -1 becomes 0; with no children the result is 0.
		return Math.max(0, Math.min(whichScreen, getChildCount() - 1));
	}

	private void changeScreen(int whichScreen) {
		mCurScreen = whichScreen;
		if (mListener != null) {
			mListener.onScreenChange(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A down during a running snap claims the gesture at once, so the moving page can be
			// caught.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			mDragging = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward the next screen.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Positive velocity is a rightward fling, which goes back to the previous screen.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else {
				int width = Math.max(getWidth(), 1);
				// Rounds to the nearest screen: at width 480, scrollX 250 gives (250+240)/480 = 1
				// and scrollX 230 gives 0; the Math.max above keeps the divisor above zero before
				// layout.
				snapToScreen((getScrollX() + width / 2) / width);
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		}
		return true;
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		mListener = listener;
	}

	public interface OnScreenChangeListener {
		public void onScreenChange(int currentIndex);
	}
}
