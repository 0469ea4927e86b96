/*
 * Robolectric tests of the app's sliding-panel widgets: TwoViewSlider, TwoViewSliderCommon,
 * SliderOnGestureListener and LeftSliding. The layout-based sliders get child views whose ids
 * match the handle, content, list and body attributes built by attrs(). onFinishInflate is called
 * by hand because nothing is inflated from XML, and then the slider is attached to an activity.
 * Each test then clicks a handle or feeds a touch sequence, runs the main looper, and checks the
 * panel's margins, its visibility and the listener calls.
 */
package com.nd.old.mms.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.old.desktopcontacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsSliderTest {

	/**
	 * JUnit makes a new test instance for each test, so every test gets its own started activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static final int HANDLE = android.R.id.button1, LIST = android.R.id.list,
			CONTENT = android.R.id.content, BODY = android.R.id.text1;

	private AttributeSet attrs(boolean list, boolean body, String orientation) {
		// handle and content are always set; handlelist, body and orientation only on request,
		// which lets a test leave out the parts TwoViewSliderCommon requires.
		org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.handle, "@android:id/button1")
				.addAttribute(R.attr.content, "@android:id/content");
		if (list) b.addAttribute(R.attr.handlelist, "@android:id/list");
		if (body) b.addAttribute(R.attr.body, "@android:id/text1");
		if (orientation != null) b.addAttribute(R.attr.orientation, orientation);
		return b.build();
	}

	private static View child(LinearLayout parent, View v, int id, int w, int h) {
		v.setId(id);
		parent.addView(v, new LinearLayout.LayoutParams(w, h));
		return v;
	}

	private static void frames() {
		// Runs one second of main-looper time, after which the tests expect each slide animation
		// to have reached its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static int top(View v) {
		// The sliders move panels by margin, so the tests read the margin as the panel's slid
		// position.
		return ((LinearLayout.LayoutParams) v.getLayoutParams()).topMargin;
	}

	private static int left(View v) {
		return ((LinearLayout.LayoutParams) v.getLayoutParams()).leftMargin;
	}

	private static MotionEvent ev(long down, int action, float x, float y) {
		// Every event in a gesture shares the down time; the event time is the current uptime.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
	}

	@Test
	public void twoViewSliderOpensAndClosesItsHiddenPanelFromTheHandle() {
		TwoViewSlider slider = new TwoViewSlider(activity, attrs(false, false, null));
		slider.setOrientation(LinearLayout.VERTICAL);
		View handle = child(slider, new Button(activity), HANDLE, 200, 40);
		// 130 px in 6 px steps: the last step of each way would pass the end.
		View content = child(slider, new OnSizeChangedLinearLayout(activity), CONTENT, 200, 130);
		// The panel starts hidden; the first click shows it and slides it to top margin 0.
		content.setVisibility(View.GONE);
		// Looks up handle and content by id, which XML inflation would otherwise trigger.
		slider.onFinishInflate();
		activity.setContentView(slider);
		frames();

		handle.performClick();
		frames();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(0, top(content));
		assertTrue(slider.getState());

		handle.performClick();
		frames();
		// After the second click the panel sits fully above, at minus its 130 px height, and it
		// stays visible until close() hides it.
		assertEquals(-130, top(content));
		assertFalse(slider.getState());
		slider.close();
		assertEquals(View.GONE, content.getVisibility());
	}

	@Test
	public void twoViewSliderCommonSlidesSidewaysByHandleAndSwipe() {
		TwoViewSliderCommon slider = new TwoViewSliderCommon(activity, attrs(true, true, "4"));
		View handle = child(slider, new Button(activity), HANDLE, 40, 40);
		View list = child(slider, new View(activity), LIST, 200, 200);
		View content = child(slider, new View(activity), CONTENT, 100, 200);
		View body = child(slider, new View(activity), BODY, 200, 200);
		((LinearLayout.LayoutParams) content.getLayoutParams()).leftMargin = -100;
		final int[] ends = new int[1];
		// ends counts finished animations, one for the click open and one for the swipe close.
		slider.setOnAnimationListener(new TwoViewSliderCommon.OnAnimationListener() {
			public boolean OnPreOpenAnimat() { return true; }
			public void OnAfterOpenAnimat(TwoViewSliderCommon obj) { ends[0]++; }
			public void OnTouchList() { }
		});
		slider.onFinishInflate();
		activity.setContentView(slider);

		handle.performClick();
		frames();
		assertEquals(0, left(content));
		assertEquals(-100, ((LinearLayout.LayoutParams) body.getLayoutParams()).rightMargin);

		// A leftward swipe of more than 60 px on the list closes it again.
		long t = SystemClock.uptimeMillis();
		// The swipe travels 100 px, from x 180 to 80 in 20 px steps, with y moving only 2 px.
		list.dispatchTouchEvent(ev(t, MotionEvent.ACTION_DOWN, 180, 50));
		for (float x = 160; x >= 80; x -= 20) {
			list.dispatchTouchEvent(ev(t, MotionEvent.ACTION_MOVE, x, 52));
		}
		// The list must consume the UP event for the swipe to count.
		assertTrue(list.dispatchTouchEvent(ev(t, MotionEvent.ACTION_UP, 80, 52)));
		frames();
		assertEquals(-100, left(content));
		assertEquals(0, ((LinearLayout.LayoutParams) body.getLayoutParams()).rightMargin);
		assertEquals(2, ends[0]);
	}

	@Test
	public void twoViewSliderCommonWithoutListenerOpensAndClosesAgain() {
		TwoViewSliderCommon slider = new TwoViewSliderCommon(activity, attrs(true, true, "4"));
		View handle = child(slider, new Button(activity), HANDLE, 40, 40);
		child(slider, new View(activity), LIST, 200, 200);
		View content = child(slider, new View(activity), CONTENT, 100, 200);
		child(slider, new View(activity), BODY, 200, 200);
		((LinearLayout.LayoutParams) content.getLayoutParams()).leftMargin = -100;
		// No animation listener is set, so opening and closing must work without one.
		slider.onFinishInflate();
		activity.setContentView(slider);

		handle.performClick();
		frames();
		assertEquals(0, left(content));
		handle.performClick();
		frames();
		assertEquals(-100, left(content));
	}

	@Test
	public void twoViewSliderCommonRequiresHandleListAndBody() {
		// Each missing required attribute makes the constructor throw IllegalArgumentException
		// whose message begins with the missing part's name.
		try {
			new TwoViewSliderCommon(activity, attrs(false, true, null));
			fail("no handlelist");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("The handleListId"));
		}
		try {
			new TwoViewSliderCommon(activity, attrs(true, false, null));
			fail("no body");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage().startsWith("The bodyId"));
		}
	}

	@Test
	public void dragRevealsThePanelPastItsShowPercent() {
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		View handle = child(root, new View(activity), HANDLE, 200, 40);
		View panel = child(root, new View(activity), CONTENT, 200, 120);
		panel.setMinimumHeight(120);
		panel.setMinimumWidth(200);
		activity.setContentView(root);
		// Right after construction the panel is gone, with top margin -120, minus its minimum
		// height, before any layout pass has run.
		SliderOnGestureListener slider = new SliderOnGestureListener(activity, panel,
				SliderOnGestureListener.ORIENTATION_DOWN);
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(-120, top(panel));
		// The panel has to be at least 30% shown when the finger lifts for it to open fully.
		slider.setSliderPercentShow(30f);
		final Boolean[] after = new Boolean[1];
		slider.setOnActionUpListener(new SliderOnGestureListener.OnActionUpListener() {
			public void OnSliderBefore() { }
			public void OnSliderAfter(boolean isVisible) { after[0] = isVisible; }
		});

		long t = SystemClock.uptimeMillis();
		slider.onTouch(handle, ev(t, MotionEvent.ACTION_DOWN, 100, 0));
		// 240 px down in 30 px moves: a sixth of it, 40 px, shows.
		for (int y = 30; y <= 240; y += 30) {
			slider.onTouch(handle, ev(t, MotionEvent.ACTION_MOVE, 100, y));
		}
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(-80, top(panel));
		// 40 of 120 px is about 33%, past the 30% set, so on release the panel slides to top
		// margin 0 and the listener gets true.
		assertTrue(slider.onTouch(handle, ev(t, MotionEvent.ACTION_UP, 100, 240)));
		frames();
		assertEquals(Boolean.TRUE, after[0]);
		assertEquals(0, top(panel));
		assertEquals(View.VISIBLE, panel.getVisibility());
	}

	@Test
	public void leftSlidingOpensAndClosesFromTheHandle() throws Exception {
		LinearLayout root = new LinearLayout(activity);
		ImageView handle = (ImageView) child(root, new ImageView(activity), HANDLE, 40, 40);
		View panel = child(root, new View(activity), CONTENT, 95, 40);
		LeftSliding sliding = new LeftSliding();
		// After setContent and setHandle the panel sits at -95, minus its width.
		sliding.setContent(panel, true);
		sliding.setHandle(handle);
		final String[] last = new String[1];
		sliding.setOnPanelStatusChangedListener(new LeftSliding.OnPanelStatusChangedListener() {
			public void onPanelOpened(View p) { last[0] = "opened"; }
			public void onPanelClosed(View p) { last[0] = "closed"; }
		});
		assertEquals(-95, left(panel));

		// LeftSliding's slide is waited for with real sleeps as well as looper runs, unlike the
		// frames() used by the other tests.
		handle.performClick();
		waitFor(panel, 0);
		assertEquals("opened", last[0]);
		// The handle image switches between two drawables as the panel opens and closes.
		assertEquals(R.drawable.shortcut_sms, shadowOf(handle.getDrawable()).getCreatedFromResId());

		handle.performClick();
		waitFor(panel, -95);
		assertEquals("closed", last[0]);
		assertEquals(R.drawable.shortcut_img_sms, shadowOf(handle.getDrawable()).getCreatedFromResId());
	}

	private static void waitFor(View panel, int margin) throws InterruptedException {
		// Polls up to 200 times, 10 ms apart with a looper run each, so about 2 seconds, then
		// asserts so that a timeout fails showing the last margin.
		for (int i = 0; i < 200 && left(panel) != margin; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(margin, left(panel));
	}
}
