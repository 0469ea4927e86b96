/*
 * A ListView that lets the user drag a row sideways. Once a horizontal drag passes a threshold, it
 * paints a coloured panel with an icon and label over that row, animates the drag after release,
 * and may report a left or right trigger to a listener. dispatchTouchEvent records the down point
 * and row, tracks move coordinates and velocity, and calls checkSlide, which sets isSliding. Then
 * drawChild recomputes the panel edges from mx and sx on every frame and paints them through
 * drawMyChild, which posts another invalidate. After release, each frame also runs one doAnimation
 * step that shifts mx until the slide ends, either with or without slideCallBack. The touch code
 * and the drawing code share state through the fields sx, mx, position, touchedView, isSliding,
 * isMotionUp and speed.
 */
package com.nd.old.mms.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ListView;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.DipUtil;
import com.nd.old.util.Log;

public class TouchListView extends ListView {

	private String TAG = "TouchListView";

	/**
	 * List position under the down point; pointToPosition gives -1 when the touch is not on a row.
	 */
	private int position;
	private View touchedView;
	private float sx, sy;// 按下时点的坐标
	private float mx, my;// 移动时点的坐标
	/**
	 * Panel gradient edges in row coordinates, recomputed in drawChild each frame and read by
	 * slideCallBack and doAnimation to decide thresholds.
	 */
	private float toRightStartPoint;
	private float toRightEndPoint;
	private float toLeftStartPoint;
	private float toLeftEndPoint;
	private TriggerListener triggerListener;
	private VelocityTracker velocityTracker;
	/**
	 * Set when a slide is released; while true, every drawChild pass of the touched row runs one
	 * doAnimation step.
	 */
	private boolean isMotionUp;
	private boolean isSliding = false;
	
	/**
	 * Reset to true on every down; only the IHasNumber callback can turn it false, which swaps the
	 * panel label.
	 */
	private boolean isHasNumber = true;
	
	/**
	 * 是否支持侧滑操作
	 */
	private boolean isSupport = true;

	/**
	 * Thresholds used by checkSlide: horizontal travel must exceed xRange while vertical travel
	 * stays below yRange.
	 */
	private float yRange;
	private float xRange;
	private float iconDistance;
	private float textSize;
	/**
	 * Converted to dp so it compares directly with speed, which is also converted from pixels to
	 * dp.
	 */
	private float midSpeed;
	/**
	 * Scaled by offset and added to a base step of 10 to give the per-frame shift of mx during
	 * animation.
	 */
	private float decrease;

	private String mSendString;
	private String mCallString;
	private String mNoNumberString;

	private Context mContext;

	private static final int SLIDE_TO_LEFT = -1;
	private static final int SLIDE_TO_RIGHT = 1;

	public TouchListView(Context context) {
		super(context);
		mContext = context;
		yRange = context.getResources().getDimension(R.dimen.sliding_yrange);
		xRange = context.getResources().getDimension(R.dimen.sliding_xrange);
		iconDistance = context.getResources().getDimension(R.dimen.sliding_icon_distance);
		textSize = context.getResources().getDimension(R.dimen.sliding_text_size);
		midSpeed = DipUtil.px2dp(context, context.getResources().getDimension(R.dimen.sliding_min_speed));
		decrease = context.getResources().getDimension(R.dimen.sliding_decrease);
		mSendString = context.getString(R.string.slide_to_send);
		mCallString = context.getString(R.string.slide_to_call);
		mNoNumberString = context.getString(R.string.slide_no_number);
		init();
	}

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		yRange = context.getResources().getDimension(R.dimen.sliding_yrange);
		xRange = context.getResources().getDimension(R.dimen.sliding_xrange);
		iconDistance = context.getResources().getDimension(R.dimen.sliding_icon_distance);
		textSize = context.getResources().getDimension(R.dimen.sliding_text_size);
		midSpeed = DipUtil.px2dp(context, context.getResources().getDimension(R.dimen.sliding_min_speed));
		decrease = context.getResources().getDimension(R.dimen.sliding_decrease);
		mSendString = context.getString(R.string.slide_to_send);
		mCallString = context.getString(R.string.slide_to_call);
		mNoNumberString = context.getString(R.string.slide_no_number);
		init();
	}

	private Paint textPaint;
	private Paint mPaint;

	private Bitmap smsBm_gray;
	private Bitmap smsBm_white;
	private Paint mSmsPaint;
	private Bitmap callBm_gray;
	private Bitmap callBm_white;
	private Paint mCallPaint;
	private Paint mTouchItemBgPaint;

	private int width;// view的宽度
	private long id;

	/**
	 * Horizontal release velocity in dp per second (computeCurrentVelocity(1000) yields pixels per
	 * second), positive to the right; doAnimation may overwrite it to force a fling.
	 */
	private float speed;
	/**
	 * Distance of mx from the row centre as a fraction of half the width: width 400, mx 300 gives
	 * |300-200|/200 = 0.5, so steps grow toward the edges.
	 */
	private float offset;// 计算减速时速度的偏值

	/**
	 * Sign of the most recent move step (-1, 0, 1), used by doAnimation when the release was fast.
	 */
	private int moveDirection;// 判断滑动方向
	/**
	 * Side of the slide, fixed by checkSlide from the total displacement since the down point.
	 */
	private boolean isRight;// 判断滑动方向：left or right

	
	@SuppressLint("Recycle")
	private void init() {
		// One tracker is obtained for the view and fed every move while sliding is supported.
		velocityTracker = VelocityTracker.obtain();
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		System.out.println("*** textSize = " + textSize);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// Gray and white icon variants are swapped by drawMyChild once the drag passes its trigger
		// threshold.
		smsBm_gray = BitmapFactory.decodeResource(getResources(), R.drawable.quick_sms_gray);
		smsBm_white = BitmapFactory.decodeResource(getResources(), R.drawable.quick_sms_white);
		mSmsPaint = new Paint();
		mSmsPaint.setAntiAlias(true);
		mSmsPaint.setTextAlign(Paint.Align.CENTER);

		callBm_gray = BitmapFactory.decodeResource(getResources(), R.drawable.quick_call_gray);
		callBm_white = BitmapFactory.decodeResource(getResources(), R.drawable.quick_call_white);
		mCallPaint = new Paint();
		mCallPaint.setAntiAlias(true);
		mCallPaint.setTextAlign(Paint.Align.CENTER);

		mTouchItemBgPaint = new Paint();
		mTouchItemBgPaint.setAntiAlias(true);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			sx = ev.getX();
			sy = ev.getY();
			// Off any row, position is -1 and getChildAt returns null, so touchedView stays null
			// and no slide can start.
			position = pointToPosition((int) sx, (int) sy);
			int firstPosition = getFirstVisiblePosition();
			touchedView = getChildAt(position - firstPosition);
			//判断是否有号码
			isHasNumber = true;
			if (iHasNumber != null && position >= 0) {
				isHasNumber = iHasNumber.hasNumber(position);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Consumes the release of an active slide without passing it to super, so the list
			// never sees the up event for that gesture.
			if (isSupport && isSliding && touchedView != null) {
				velocityTracker.computeCurrentVelocity(1000);
				speed = DipUtil.px2dp(mContext, velocityTracker.getXVelocity());
				isMotionUp = true;
				return true;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (isSupport) {
				if (ev.getX() > mx) {
					moveDirection = SLIDE_TO_RIGHT;
				} else if (ev.getX() < mx) {
					moveDirection = SLIDE_TO_LEFT;
				} else if (ev.getX() == mx) {
					// 同一位置
					moveDirection = 0;
				}

				mx = ev.getX();
				my = ev.getY();
				velocityTracker.addMovement(ev);
				if (isSliding) {
					// Once sliding, moves reach the list and its rows as cancel events, stopping
					// their own scroll and press handling.
					ev.setAction(MotionEvent.ACTION_CANCEL);// 分发给子控件，取消事件
				} else {
					checkSlide();
				}
			}

			break;
		}
		
		// Exceptions from the list's own dispatch are swallowed and the event reported as not
		// handled.
		try {
			handled = super.dispatchTouchEvent(ev);
		} catch (Exception e) {
		}
		
		return handled;
	}

	/**
	 * Starts a slide only when the drag is mostly horizontal and over a row whose tag is not the
	 * Integer 1; such tagged rows never slide.
	 */
	private void checkSlide() {
		float subX = Math.abs(mx - sx);
		float subY = Math.abs(my - sy);
		//横向移动超过范围、纵向移动在范围内且按在某一项上时才开始侧滑
		if (subX > xRange && subY < yRange && touchedView != null) {
			if (touchedView.getTag() == null || !touchedView.getTag().equals(1)) {
				isSliding = true;
				
				if ((sx - mx) > 0) {
					isRight = false;
				} else if ((mx - sx) > 0) {
					isRight = true;
				}
				// Item id is captured at slide start and later passed to the listener together
				// with position.
				id = getAdapter().getItemId(position);
				postInvalidate();
			}
		}

	}

	/**
	 * Reports RIGHT on a fast rightward release or when the right panel's start passes 3/4 width;
	 * otherwise reports LEFT on a fast leftward release or when toLeftStartPoint (end minus
	 * width/5) is below width/4. Example: width 400, drag left 260 gives 400-312 = 88 < 100, so
	 * LEFT.
	 */
	private void slideCallBack() {
		if ((speed > 0 && speed > midSpeed) || toRightStartPoint > width * 3 / 4f) {
			if (triggerListener != null) {
				triggerListener.onTrigger(TriggerListener.RIGHT, position, id);
			}
		} else if ((speed < 0 && Math.abs(speed) > midSpeed) || (toLeftEndPoint - width / 5) < width / 4f) {
			if (triggerListener != null) {
				triggerListener.onTrigger(TriggerListener.LEFT, position, id);
			}
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// The normal row is drawn first; the panel is painted on top of it only for the touched
		// row.
		boolean more = super.drawChild(canvas, child, drawingTime);

		if (isSliding) {
			if (touchedView == child) {
				if (child.getTag() == null || !child.getTag().equals(1)) {
					width = touchedView.getWidth();
					offset = (Math.abs(mx - (width / 2f)) / (width / 2f));

					// The panel leads the finger by 20%: width 400, drag right 200 gives 240-80 =
					// 160 for the start and 240 for the end.
					toRightStartPoint = (float) (mx - sx + (mx - sx) * 0.2 - width / 5);
					toRightEndPoint = toRightStartPoint + width / 5;

					// Mirror of the right case: width 400, drag left 200 gives a start at 400-240
					// = 160 and an end at 240.
					toLeftStartPoint = (float) (width - (sx - mx + (sx - mx) * 0.2));
					toLeftEndPoint = toLeftStartPoint + width / 5;

					// A drawing failure only drops the panel for this frame; the row itself is
					// already drawn.
					try {
						drawMyChild(canvas, child);//画出自定义的
					} catch (Exception e) {
					}

					if (isMotionUp) {
						doAnimation();
					}
				}
			}
		}

		return more;
	}

	/**
	 * Paints the gradient panel, the icon and the label for the current drag, in coordinates
	 * relative to the row.
	 */
	private void drawMyChild(Canvas canvas,View child) {
		
		int top = touchedView.getTop();
		int height = touchedView.getHeight();
		
		// Height of a visible no-draw child; the panel starts below it and the icon is centred in
		// the remaining band between hNoDraw and height.
		int hNoDraw = 0;
		if (mNoDrawChildId != 0) {
			View noDrawView = touchedView.findViewById(mNoDrawChildId);
			if (noDrawView != null && noDrawView.getVisibility() == View.VISIBLE) {
				hNoDraw = noDrawView.getHeight();
			}
		}
		
		canvas.save();
		// Moves the origin to the row top so the panel lines up with the row already drawn.
		canvas.translate(0, top);//Y轴移动距离，必须与被复制的图片Y方向位置相同

		LinearGradient shaderToRight = new LinearGradient(toRightStartPoint, 0, toRightEndPoint, 0, Color.argb(245, 27, 179, 6), Color.argb(250, 5, 99, 143), Shader.TileMode.CLAMP);
		LinearGradient shaderToLeft = new LinearGradient(toLeftStartPoint, 0, toLeftEndPoint, 0, Color.argb(250, 5, 99, 143), Color.argb(245, 230, 163, 23), Shader.TileMode.CLAMP);
		
		float alpha;
		
		if (isRight) {
			// Alpha rises from 190 toward 255 as the finger nears the slide's edge; mx at half
			// width gives 222.5, cast to 222, and values at or above 255 are capped.
			alpha = 190+65*(mx/width);
			if (alpha < 255) {
				alpha = 190+65*(mx/width);
			}else {
				alpha = 255;
			}
		} else {
			alpha = 190+65*(1-mx/width);
			if (alpha < 255)
			{
				alpha = 190+65*(1-mx/width);
			} else {
				alpha = 255;
			}
		}
		mPaint.setAlpha((int) alpha);
		if (isRight) {
			mPaint.setShader(shaderToRight);
		} else {
			mPaint.setShader(shaderToLeft);
		}
			
		// The panel covers the full row width from hNoDraw down; the gradients clamp to their end
		// colours outside the start–end span.
		canvas.drawRect(0,hNoDraw,width,height, mPaint);
		String text = mSendString;
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textHeight = fm.bottom - fm.top;
		// Measured on the send label and used to place the call icon to the left of its label.
		float textWidth = textPaint.measureText(text);
		// Centres the text vertically in the row, then shifts it down by half the no-draw height
		// (integer division).
		float baseline = hNoDraw / 2 + height - (height - textHeight) / 2 - fm.bottom;
			
		if (isRight) {
			text = mCallString;
			// The white icon marks that a release would trigger; it turns on once the panel end
			// passes 3/4 width.
			if (toRightEndPoint > width * 3 / 4f) {
				// The icon x trails the drag distance by width/7, the label width and
				// iconDistance, so it moves in from the left with the finger.
				canvas.drawBitmap(callBm_white, mx - sx - width / 7f - textWidth - iconDistance, (height + hNoDraw) / 2f - callBm_gray.getHeight() / 2f, mCallPaint);
			} else {
				canvas.drawBitmap(callBm_gray, mx - sx - width / 7f - textWidth - iconDistance, (height + hNoDraw) / 2f - callBm_gray.getHeight() / 2f, mCallPaint);
			}

			if (!isHasNumber) {
				text = mNoNumberString;
				canvas.drawText(text, mx - sx - width / 7f + iconDistance/4f, baseline, textPaint);
			} else {
				canvas.drawText(text, mx - sx - width / 7f + iconDistance/4f, baseline, textPaint);
			}
		} else {
			text = mSendString;
			// The same rule as the LEFT threshold in slideCallBack, so the white icon means a
			// release triggers.
			if ((toLeftEndPoint - width / 5) < width / 4f) {
				// The icon starts at the right edge and moves left as mx - sx grows more negative.
				canvas.drawBitmap(smsBm_white, width + mx - sx + width / 7f + iconDistance, (height+hNoDraw)/2f-smsBm_gray.getHeight()/2f, mSmsPaint);
			} else {
				canvas.drawBitmap(smsBm_gray, width + mx - sx + width / 7f + iconDistance, (height+hNoDraw)/2f-smsBm_gray.getHeight()/2f, mSmsPaint);
			}
			
			if (!isHasNumber) {
				text = mNoNumberString;
				canvas.drawText(text, width + mx - sx + width / 7f - iconDistance/4f, baseline, textPaint);
			} else {
				canvas.drawText(text, width + mx - sx + width / 7f - iconDistance/4f, baseline, textPaint);
			}
		}

		canvas.restore();
		// Requests another frame, which keeps doAnimation steps running after release.
		postInvalidate();
	}

	public static interface TriggerListener {

		public static final int LEFT = 0;

		public static final int RIGHT = 1;
		
		public static final int NONE = -1;

		/**
		 * direction is LEFT or RIGHT; position and id are those captured for the row when the
		 * slide started.
		 */
		public void onTrigger(int direction, int position, long id);
	}

	public void setTriggerListener(TriggerListener triggerListener) {
		this.triggerListener = triggerListener;
	}

	/**
	 * 是否支持侧滑操作
	 * @return
	 */
	public boolean isSupport() {
		return isSupport;
	}

	/**
	 * 动态设置是否支持侧滑操作
	 * @param isSupport
	 */
	public void setSupport(boolean isSupport) {
		this.isSupport = isSupport;
	}
	
	//针对id为no_draw设为侧滑拖动时不画
	private int mNoDrawChildId = 0;
	
	/**
	 * 有一部分子项，在滑动时不要它里面的内容
	 * @param noDrawId id为no_draw的子项
	 * @param targetDrawId id为draw_child的子项
	 */
	public void setNoAndDrawChildId(int noDrawId, int targetDrawId) {
		mNoDrawChildId = noDrawId;
	}
	
	//判断某一项是否有号码
	public static interface IHasNumber {
		boolean hasNumber(int pos);
	}
	
	private IHasNumber iHasNumber;
	public void setHasNumber(IHasNumber iHasNumb){
		iHasNumber = iHasNumb;
	}

	/**
	 * Runs one step per frame. Slow releases go to the side whose panel has passed half the width,
	 * with speed forced to midSpeed+100 so the fling branch runs, or else snap back; fast releases
	 * follow moveDirection.
	 */
	private void doAnimation(){
		//根据松手时的速度与滑动方向决定动画方向
		int which = 0;
		if (Math.abs(speed) < midSpeed) {
			if (isRight && (toRightStartPoint > width / 2)) {
				which = SLIDE_TO_RIGHT;
				speed = midSpeed + 100;
			} else if (!isRight && (toLeftStartPoint < width / 2)) { 
				which = SLIDE_TO_LEFT;
				speed = -(midSpeed + 100);
			}
		} else {
			// A fast release relative to the slide side: a rightward last move on a left slide
			// picks SLIDE_TO_LEFT, which then ends at once without a callback because speed is
			// positive.
			if (moveDirection == SLIDE_TO_RIGHT) {
				if (isRight) {
					which = SLIDE_TO_RIGHT;
				} else {
					which = SLIDE_TO_LEFT;
				}
			}else if (moveDirection == SLIDE_TO_LEFT){
				if (!isRight){
					which = SLIDE_TO_LEFT;
				} else {
					which = SLIDE_TO_RIGHT;
				}
			}
		}
		
		switch (which) {
		case SLIDE_TO_LEFT:
			// Already past the trigger threshold, so the slide stops and slideCallBack re-checks
			// the same conditions to report.
			if ((toLeftEndPoint - width / 5) < width / 4f) {
				Log.e(TAG, "---SLIDE_TO_LEFT: < 1/4");
				isRight = false;
				isSliding = false;
				isMotionUp = false;
				slideCallBack();

			} else if (speed <= 0) {
				// Fling left: mx moves left each frame until the panel start reaches -width/5,
				// then the slide stops and is reported.
				if (Math.abs(speed) >= midSpeed) {
					isRight = false;
					if (toLeftStartPoint > -width / 5) {
						mx -= 10+(decrease * offset);
					} else {
						isSliding = false;
						isMotionUp = false;
						slideCallBack();
					}

				} else {
					if (isRight) {
						if (mx - sx > 0) {
							mx -= 10+(decrease * offset);
						} else {
							isSliding = false;
							isMotionUp = false;
						}
					} else {
						if (mx - sx < 0) {
							mx += 10+(decrease * offset);
						} else {
							isSliding = false;
							isMotionUp = false;
						}
					}
				}
			} else {
				// A positive speed on a left-side choice ends the slide with no callback.
				isSliding = false;
				isMotionUp = false;
			}
			break;
		
		case SLIDE_TO_RIGHT:
			
			if (toRightStartPoint > width * 3 / 4f) {// 滑过屏幕宽的3/4，回调
				Log.e(TAG, "(toRightEndPoint) > width * 3 / 4f");
				isRight = true;
				isSliding = false;
				isMotionUp = false;
				slideCallBack();
			} else if (speed >= 0) {
				if (speed >= midSpeed) {
					isRight = true;
					// Fling right continues until the panel start reaches the row width plus
					// width/5, then stops and reports.
					if (toRightStartPoint < (touchedView.getWidth() + width / 5)) {
						mx += 10+(decrease * offset);
					} else {
						isSliding = false;
						isMotionUp = false;
						slideCallBack();
					}

				} else {
					if (isRight) {
						if (mx - sx > 0) {
							mx -= 10+(decrease * offset);
						} else {
							isSliding = false;
							isMotionUp = false;
						}
					} else {
						if (mx - sx < 0) {
							mx += 10+(decrease * offset);
						} else {
							isSliding = false;
							isMotionUp = false;
						}
					}
				}
			} else {
				isSliding = false;
				isMotionUp = false;
			}
			break;

		// Snaps back: mx moves toward sx by 10 + decrease*offset per frame (decrease 20, offset
		// 0.5 gives 20 px) until it reaches or crosses sx.
		default:
			if (isRight) {
				if (mx - sx > 0) {
					mx -= 10+(decrease * offset);
				} else {
					isSliding = false;
					isMotionUp = false;
				}
			} else {
				if (mx - sx < 0) {
					mx += 10+(decrease * offset);
				} else {
					isSliding = false;
					isMotionUp = false;
				}
			}
			break;
		}

		
	}
}
