/*
 * Checks how Util highlights matched search keys in a name or a number, and its emergency-number
 * check, which also starts a call activity for an emergency number. The phone manager singleton is
 * cleared first so it takes this test's context.
 */
package com.nd.old.mms.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.nd.old.mms.ui.MessageHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search keys lit up in names and numbers, and emergency numbers called. */
@RunWith(RobolectricTestRunner.class)
public class MessageSimCallTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void simAndCallUtilities() throws Exception {
		MessageHost.freshPhoneManager();
		// the keys 4 2 found in the name's keys 94264 light up "ha" of "Zhang"
		Spanned name = Util.formatHtml("Zhang", "Zhang", "42", "94264", 0);
		StyleSpan[] bold = name.getSpans(0, name.length(), StyleSpan.class);
		assertEquals("Zhang", name.toString());
		assertEquals(1, name.getSpanStart(bold[0]));
		assertEquals(3, name.getSpanEnd(bold[bold.length - 1]));
		// Matching "+86" against the number colours the span that ends at index 3, which covers
		// exactly the prefix.
		Spanned number = Util.formatHtml("+8613800138000", null, "+86", null, 3);
		ForegroundColorSpan[] lit = number.getSpans(0, number.length(), ForegroundColorSpan.class);
		assertEquals("+8613800138000", number.toString());
		assertEquals(3, number.getSpanEnd(lit[0]));

		// A normal mobile number returns false and starts nothing. 112 returns true and starts
		// ACTION_CALL to tel:112.
		assertFalse(Util.isEmergencyCall(app, "13800138000"));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(Util.isEmergencyCall(app, "112"));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:112", call.getDataString());
	}
}
