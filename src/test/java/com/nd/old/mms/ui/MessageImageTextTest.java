/*
 * Builds an MMS in the emulated provider and opens ImageTextShowActivity on it. It checks that the
 * content container shows each slide's picture and then its text, in order. Native graphics mode
 * gives real bitmap sizes and pixels. An id with no message closes the screen.
 */
package com.nd.old.mms.ui;

import static com.nd.old.desktopcontacts.ContactsHost.png;
import static com.nd.old.mms.ui.MessageHost.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.old.desktopcontacts.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageImageTextTest {

	private static Intent view(String uri) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
	}

	@Test
	public void showsEverySlidesPictureAndTextInOrder() throws Exception {
		phone();
		// The SMIL part produces no view; only the image and text parts do.
		long mms = mms("inbox", "13912345678", "Trip", System.currentTimeMillis());
		part(mms, "application/smil", "<smil/>", null);
		part(mms, "image/png", null, png(30, 20, 0xFFCC3333));
		part(mms, "text/plain", "At the sea", null);
		// the second slide's picture has no data
		part(mms, "image/jpeg", null, null);
		part(mms, "text/plain", "Back home", null);

		ImageTextShowActivity screen = Robolectric.buildActivity(ImageTextShowActivity.class,
				view("content://mms/" + mms)).setup().get();
		ViewGroup content = (ViewGroup) screen.findViewById(R.id.content);
		List<String> shown = new ArrayList<String>();
		// Each child is an image or a text. An image is recorded as width x height, plus " red"
		// when its top-left pixel is the colour png() drew.
		for (int i = 0; i < content.getChildCount(); i++) {
			View v = content.getChildAt(i);
			if (v instanceof ImageView) {
				Bitmap b = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
				shown.add(b.getWidth() + "x" + b.getHeight() + (b.getPixel(0, 0) == 0xFFCC3333 ? " red" : ""));
			} else {
				shown.add(((TextView) v).getText().toString());
			}
		}
		// the missing picture is the screen's default one (64x64)
		assertEquals("[30x20 red, At the sea, 64x64, Back home]", shown.toString());
	}

	@Test
	public void aMessageThatCannotBeReadClosesTheScreen() {
		phone();
		// No MMS has id 99, so the activity finishes during create.
		ImageTextShowActivity screen = Robolectric.buildActivity(ImageTextShowActivity.class,
				view("content://mms/99")).create().get();
		assertTrue(screen.isFinishing());
	}
}
