/*
 * Tests FormatUtils' text helpers and PicTextUtils. It covers turning smileys into ImageSpans and
 * back, showing times relative to today, comparing local days under a fixed zone, and building and
 * parsing SMS receiver strings. A last test checks that a rendered text bitmap contains a pixel of
 * the expected colour.
 */
package com.nd.old.mms.util;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ImageSpan;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTextTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void smileysBecomePicturesAndBackToText() {
		// The text holds three smileys. "O:-)" must be matched as one smiley rather than as its
		// ":-)" tail, so the second span covers four characters.
		String text = "Hi :-) and O:-) :-D!";
		Spanned s = (Spanned) FormatUtils.addSmileySpans(app, text);
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(3, spans.length);
		assertEquals(":-)", s.subSequence(s.getSpanStart(spans[0]), s.getSpanEnd(spans[0])).toString());
		assertEquals("O:-)", s.subSequence(s.getSpanStart(spans[1]), s.getSpanEnd(spans[1])).toString());
		assertNotNull(spans[2].getDrawable());
		CharSequence back = FormatUtils.removeSmileySpans(app, s);
		assertEquals(text, back.toString());
		// Removing the spans gives the original characters back as plain text, not as a Spanned.
		assertFalse(back instanceof Spanned);
		// A colon and parentheses that do not form a smiley get no span.
		Spanned none = (Spanned) FormatUtils.addSmileySpans(app, "Hello: see you (soon)");
		assertEquals(0, none.getSpans(0, none.length(), ImageSpan.class).length);
		// assertEquals compares with equals, so empty input must come back as a String equal to
		// "".
		assertEquals("", FormatUtils.addSmileySpans(app, ""));
	}

	@Test
	public void timesAndReceivers() {
		long now = System.currentTimeMillis();
		SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
		// Today's time gets one fixed prefix before HH:mm and yesterday's gets another. Three days
		// back drops the prefix and shows MM-dd HH:mm.
		assertEquals("今 天 " + hm.format(new Date(now)), FormatUtils.getDisplayTime("" + now));
		long day = 24L * 3600 * 1000;
		assertEquals("昨 天 " + hm.format(new Date(now - day)), FormatUtils.getDisplayTime("" + (now - day)));
		assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(now - 3 * day)),
				FormatUtils.getDisplayTime("" + (now - 3 * day)));
		// Input that is not a number comes back unchanged.
		assertEquals("not a time", FormatUtils.getDisplayTime("not a time"));
		// The default zone is saved and restored in finally so later tests keep their own zone.
		TimeZone saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			// Local days: 23:00 and 01:00 the next morning (UTC+8) are different days, one apart.
			Date late = Date.from(Instant.parse("2024-01-01T15:00:00Z"));
			// At UTC+8, 15:00Z is 23:00 on Jan 1 and 17:00Z is 01:00 on Jan 2. The difference is 1
			// with the later date passed first.
			Date early = Date.from(Instant.parse("2024-01-01T17:00:00Z"));
			assertFalse(FormatUtils.isTheSameDay(late, early));
			assertEquals(1, FormatUtils.difference(early, late));
			// 15:59Z on Jan 2 is 23:59 local, still the same local day as 01:00.
			assertTrue(FormatUtils.isTheSameDay(early, Date.from(Instant.parse("2024-01-02T15:59:00Z"))));
			// A null date is never the same day and gives a difference of 0.
			assertFalse(FormatUtils.isTheSameDay(null, early));
			assertEquals(0, FormatUtils.difference(early, null));
		} finally {
			TimeZone.setDefault(saved);
		}
		assertEquals("[姓名]Li Lei\n[电话]13800138000", FormatUtils.makeSmsReceiver("Li Lei", "13800138000"));
		// The number after '>' is taken. Without '>' the whole string is the number, and null
		// gives "".
		assertEquals("13800138000", FormatUtils.parseReceiverTelephoneNumber("Li Lei>13800138000"));
		assertEquals("10086", FormatUtils.parseReceiverTelephoneNumber("10086"));
		assertEquals("", FormatUtils.parseReceiverTelephoneNumber(null));
	}

	@Test
	public void textBitmapShowsTheText() {
		// The bitmap is built with a set-up Activity as its context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap bm = PicTextUtils.createTextBitMap(activity, "Zhang San", 20f);
		// The text is drawn in contact_edit_text's colour somewhere inside the button picture.
		boolean dark = false;
		// Scans the middle row for an exact RGB of 0x212121, ignoring alpha, and stops at the
		// first match.
		for (int x = 0; x < bm.getWidth() && !dark; x++) {
			dark = (bm.getPixel(x, bm.getHeight() / 2) & 0xffffff) == 0x212121;
		}
		assertTrue(dark);
	}
}
