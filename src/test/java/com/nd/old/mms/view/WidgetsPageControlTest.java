/*
 * Checks that a PageControlView shows exactly one selected dot among three and follows the
 * ScrollLayout it is bound to. The selected dot starts at 0, moves to 1 after a swipe animated
 * over drawn frames, and shows 2 after a jump to the last of five pages.
 */
package com.nd.old.mms.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsPageControlTest {

	/** Index of the selected dot among the three. */
	private static int selected(PageControlView dots) {
		// Every dot's drawable must come from either the selected or the normal resource, with at
		// most one selected. The helper returns -1 if none is selected.
		assertEquals(3, dots.getChildCount());
		int sel = -1;
		for (int i = 0; i < 3; i++) {
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			if (res == R.drawable.ic_index_page_s) {
				assertEquals(-1, sel);
				sel = i;
			} else {
				assertEquals(R.drawable.ic_index_page_n, res);
			}
		}
		return sel;
	}

	@Test
	public void dotsFollowThePagesOfTheScrollLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		ScrollLayout pages = new ScrollLayout(activity);
		for (int i = 0; i < 5; i++) {
			pages.addView(new View(activity));
		}
		// A fixed 300×200 size gives the pager a width to scroll pages by.
		root.addView(pages, new LinearLayout.LayoutParams(300, 200));
		PageControlView dots = new PageControlView(activity);
		root.addView(dots);
		activity.setContentView(root);
		// Runs posted layout work so the pager has its size before the dots are bound.
		shadowOf(Looper.getMainLooper()).idle();

		dots.bindScrollViewGroup(pages);
		assertEquals(0, selected(dots));

		// A quick leftward swipe turns to the next page.
		long t = SystemClock.uptimeMillis();
		// The finger moves 150 px left within 30 ms, which the test treats as a fling to the next
		// page.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 100, 0));
		// The screen draws frames; each frame moves the pager on.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
		// Sixty frames of 16 ms, about 1 s, move the clock forward with each draw so a time-based
		// scroll can finish.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			root.draw(canvas);
		}
		assertEquals(1, selected(dots));

		// No idling follows, so the dots must update during setToScreen itself.
		pages.setToScreen(4);
		assertEquals(2, selected(dots));
	}
}
