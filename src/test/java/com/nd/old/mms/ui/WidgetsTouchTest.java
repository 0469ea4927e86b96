/*
 * Robolectric tests, run with native graphics so drawing yields real pixels, of two custom views.
 * TouchItemView's side marks are checked by drawing the row into a bitmap and comparing the pixel
 * at each mark with the one 40 px above it, and its swipe result through the trigger listener.
 * SmsContentEditText's key handling is checked through the message codes it posts to a main-looper
 * Handler.
 */
package com.nd.old.mms.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTouchTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static Bitmap draw(View v) {
		// Needs a laid-out view: the size comes from the layout call, and a zero width or height
		// makes createBitmap throw.
		Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bm));
		return bm;
	}

	@Test
	public void touchItemViewDrawsItsMarksWhileDraggedAndReportsTheSide() {
		TouchItemView row = new TouchItemView(activity);
		View child = new View(activity);
		child.setBackgroundColor(Color.WHITE);
		row.addView(child, new ViewGroup.LayoutParams(900, 100));
		row.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		row.layout(0, 100, 900, 200); // the second row of its list
		final int[] trigger = { -2 };
		row.setTriggerListener(new TouchItemView.TriggerListener() {
			public void onTrigger(int direction, int position, long id) { trigger[0] = direction; }
		});
		// Message mark at the left edge, call mark at the right edge, both 40 px high and centered.
		int smsX = 30, callX = 870, markY = 50, offY = 10;
		Bitmap still = draw(row);
		// At rest each mark point matches the pixel 40 px above it, so no mark is drawn.
		assertEquals(still.getPixel(smsX, offY), still.getPixel(smsX, markY));
		assertEquals(still.getPixel(callX, offY), still.getPixel(callX, markY));

		long t = SystemClock.uptimeMillis();
		row.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		// A 600 px drag to the right from x 100; the marks then differ from the background, and
		// the call mark is strongly blue.
		row.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 700, 55, 0));
		Bitmap dragged = draw(row);
		assertNotEquals(dragged.getPixel(smsX, offY), dragged.getPixel(smsX, markY));
		assertNotEquals(dragged.getPixel(callX, offY), dragged.getPixel(callX, markY));
		assertTrue(Color.blue(dragged.getPixel(callX, markY)) > 200);

		row.onTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 700, 55, 0));
		// Releasing after the rightward drag reports RIGHT and removes the marks.
		assertEquals(TouchItemView.TriggerListener.RIGHT, trigger[0]);
		Bitmap after = draw(row);
		assertEquals(after.getPixel(callX, offY), after.getPixel(callX, markY));

		// A slide that a scrolling parent cancels ends without a trigger and leaves no marks.
		trigger[0] = -2;
		row.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 100, 50, 0));
		row.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 700, 55, 0));
		row.onTouchEvent(MotionEvent.obtain(t, t + 190, MotionEvent.ACTION_CANCEL, 700, 55, 0));
		after = draw(row);
		assertEquals(after.getPixel(callX, offY), after.getPixel(callX, markY));
		assertEquals(-2, trigger[0]);
	}

	@Test
	public void smsContentEditTextReportsBackAndDeleteOnEmptyText() {
		SmsContentEditText edit = new SmsContentEditText(activity);
		final List<Integer> got = new ArrayList<Integer>();
		// The handler runs on the main looper, so posted codes arrive only when the looper is
		// idled.
		edit.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) { got.add(msg.what); }
		});
		edit.setText("ab");
		edit.setSelection(2);
		// With text present, delete removes one character and posts nothing.
		edit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("a", edit.getText().toString());
		assertTrue(got.isEmpty());

		edit.setText("");
		// On empty text, delete returns false and posts KEYCODE_DEL; a back press, down then up
		// before the IME, then posts KEYCODE_BACK once, as the final list shows.
		assertFalse(edit.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
		edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(java.util.Arrays.asList(SmsContentEditText.KEYCODE_DEL, SmsContentEditText.KEYCODE_BACK), got);
	}
}
