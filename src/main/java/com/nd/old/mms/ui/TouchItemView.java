/*
 * Implements a list row that can be swiped sideways. Touch handling stores the down point and the
 * latest move point in shared fields, and once a move passes the slide threshold it sets
 * isSliding. While isSliding is set, drawChild paints the child shifted by the drag distance, then
 * a gradient wash, a label and the two action icons, and keeps requesting redraws. When the finger
 * lifts, sliding sorts the final x into a left, middle or right third and reports it through
 * TriggerListener with the stored position and id.
 */
package com.nd.old.mms.ui;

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
import android.view.View;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;
import com.nd.old.util.Log;

public class TouchItemView extends LinearLayout {
	
	
	private Bitmap smsBm;
	private Bitmap callBm;
	private Paint mPaint;
	private Paint textPaint;
	private Paint mCallPaint;
	private Paint mSmsPaint;
	private Paint mTouchItemBgPaint;
	private int vWidth;
	private int vHeight;
	/**
	 * Fractions that split the width into thirds; with width 600 the left zone is x below 200 and
	 * the right zone is x above 400.
	 */
	private final float leftOffset = 1f/3;
	private final float rightOffset = 2f/3;
	private Bitmap bgitem;
	private final float xRange = 50f;
	private final float yRange = 100f;
	private TriggerListener triggerListener;
	private int position;
	private long id;
	
	public TouchItemView(Context context) {
		super(context);
		init();
		
	}

	public TouchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	
	private void init() {
		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(35);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setAntiAlias(true);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		smsBm = BitmapFactory.decodeResource(getResources(), R.drawable.sms_send_n);
	
		mSmsPaint = new Paint();
		mSmsPaint.setAntiAlias(true);
		mSmsPaint.setTextAlign(Paint.Align.CENTER);
		
		callBm = BitmapFactory.decodeResource(getResources(), R.drawable.contact_call_n);
		mCallPaint = new Paint();
		mCallPaint.setAntiAlias(true);
		mCallPaint.setTextAlign(Paint.Align.CENTER);			
	
		mTouchItemBgPaint = new Paint();
		mTouchItemBgPaint.setAntiAlias(true);
	}

	/**
	 * The move point is stored before checkSlide runs because checkSlide measures from mx and my,
	 * not from the event. Returning true keeps this view receiving the rest of the gesture,
	 * including the UP that sliding needs.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Log.v("dd","**onTouchEvent");
		if(ev.getAction() == MotionEvent.ACTION_MOVE) {
			mx = ev.getX();
			my = ev.getY();	
		}
		checkSlide(ev);
		if(isSliding) {
			sliding(ev);
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return true;
	}
	
	
	/**
	 * sx and sy hold the DOWN point, mx and my the latest MOVE point, and fx the x of the UP that
	 * ended a slide; drawChild also reads sx and mx.
	 */
	private float sx,sy, mx, my, fx;
	private boolean isSliding = false;
	/**
	 * Starts sliding once the finger travels more than xRange (50) horizontally while staying
	 * under yRange (100) vertically from the DOWN point; an UP seen while sliding or a CANCEL
	 * (a parent took the touch) ends it.
	 */
	private void checkSlide(MotionEvent ev){
		Log.v("dd","**checkSlide");
		
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            sx = ev.getX();
            sy = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
        	Log.v("dd","**checkSlide  ACTION_MOVE");
            float dx = Math.abs(mx - sx);
            float dy = Math.abs(my - sy);
            if(dx > xRange && dy < yRange) {
            	// The size is taken when the slide starts so that sliding can classify the UP
            	// point against it.
            	vWidth = getMeasuredWidth();	
            	vHeight = getMeasuredHeight();
            	Log.v("dd", "width and height "+vWidth+"  "+vHeight);
            	isSliding = true;
            	postInvalidate();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            isSliding = false;
            break;
        default:
            break;
   
        }		

	}
	
	
	private void sliding(MotionEvent ev){
		Log.v("dd","**sliding");
		 if(ev.getAction() == MotionEvent.ACTION_UP) {
			 isSliding = false;
             Log.i("Notebook", "滑动结束");
             fx = ev.getX();
             // 判断滑动区间
             int where = TriggerListener.NONE;           
             // With vWidth 600, an UP at x 450 is past 400 and gives RIGHT; an UP at x 300 lies
             // between the thirds and gives NONE, which is still reported to the listener.
             if(fx > rightOffset*vWidth) {
            	 where = TriggerListener.RIGHT;
             } else if (fx < leftOffset*vWidth) {
            	 where = TriggerListener.LEFT;
             }
             if (triggerListener != null) {
				triggerListener.onTrigger(where, position, id);
             }
		 }		
	}
	
    
    @Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);		
		if(isSliding) {
			int top = child.getTop();
			int w = getWidth();
			int h = getHeight();		
			
			LinearGradient lgRight =	new LinearGradient(mx - w/6f, 0, mx + w/6f, 0, Color.rgb(118, 217, 27), Color.rgb(14, 81, 109),	Shader.TileMode.CLAMP); // 光栅
			LinearGradient lgLeft =	new LinearGradient(mx - w/2, 0, mx + w/2, 0, Color.rgb(14, 81, 109), Color.rgb(226, 164, 24),	Shader.TileMode.CLAMP);
			
			// fromCenter runs from 0 at the centre to 1 at either edge; with w 600 and mx 450 it
			// is 0.5, giving text alpha 127 and wash alpha 227, so the label fades in as the
			// finger nears an edge.
			float fromCenter = Math.abs(mx-w/2f)/((float)w/2);
			textPaint.setAlpha((int)(fromCenter*255));
			mPaint.setAlpha((int)(200+55*fromCenter));
	
			
			canvas.save();			
			
			// The canvas is this row's own, so the overlay is shifted by the child's top only.
			canvas.translate(0f, top);
			
			child.buildDrawingCache();
			bgitem = child.getDrawingCache();
			// The child's cached image is drawn offset by the drag distance mx-sx, so it follows
			// the finger.
			canvas.drawBitmap(bgitem, mx-sx, 0, mTouchItemBgPaint);
			canvas.drawRect(0, 0, w, h, mPaint);
					
						
	            String label = "";
	            if(mx > rightOffset*w) {
	            	label = "通话";
	            } else if (mx < leftOffset*w) {
	            	label = "信息";
	            } 
	            
	            // The half where the slide started picks the gradient and which icon brightens;
	            // starting on the left with w 600 and mx 450 gives SMS alpha 50 and call alpha
	            // 225.
	            if(sx <= w/2f) {
	            	mPaint.setShader(lgRight);
	            	mSmsPaint.setAlpha((int)(200*(1-mx/w)));
	            	// Above 255 (mx/w past 0.85) the alpha is held at 255.
	            	mCallPaint.setAlpha(Math.min(255, (int)(300*(mx/w))));
	            } else if(sx > w/2f) {
	            	mPaint.setShader(lgLeft);
	            	mCallPaint.setAlpha((int)(200*(mx/w)));
	            	mSmsPaint.setAlpha(Math.min(255, (int)(300*(1-mx/w))));
	            }
	    				
				canvas.drawText(label, w/2f, h/2f, textPaint);
				
			/* draw SMS	 */				
				canvas.drawBitmap(smsBm, 10, h/2f-callBm.getHeight()/2f, mSmsPaint);	
			/* draw CALL */
				canvas.drawBitmap(callBm, w-10-callBm.getWidth(), h/2f-callBm.getHeight()/2f, mCallPaint);
				
			canvas.restore();
				
			// Requesting another frame while sliding keeps the overlay following mx as move events
			// arrive.
			postInvalidate();
		}
		return more;
	}
	
	


	/**
	 * sliding passes one of LEFT, RIGHT or NONE to onTrigger as the direction code.
	 */
	public interface TriggerListener {
		int LEFT = 0;
		int RIGHT = 1;
		int NONE = -1;
		void onTrigger(int direction, int position, long id);
	}

	public void setTriggerListener(TriggerListener triggerListener) {
		this.triggerListener = triggerListener;
		
	}


}
