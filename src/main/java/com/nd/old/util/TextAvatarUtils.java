/*
 * Renders a text avatar by drawing a string, in a 43dp default font, over a shared background
 * drawable into a new bitmap. The background drawable and text color are static and loaded on the
 * first construction. Each instance keeps its own Paint, and createTextAvatarBitmap reuses that
 * Paint on every call.
 */
package com.nd.old.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.nd.old.desktopcontacts.R;
import com.nd.old.mms.util.DipUtil;

public class TextAvatarUtils {
	
	private static Drawable sBackground;

	private static int sTextColor;

	private Paint mPaint;

	private float mBaselineY;

	private float mTextX;

	public TextAvatarUtils(Context context) {
		if (sBackground == null) {
			sBackground = context.getResources().getDrawable(
					R.drawable.bg_intelligence_avatar);
		}
		// 0 marks the color as not yet loaded, so a resource color of 0 would be loaded again on
		// every construction.
		if (sTextColor == 0) {
			sTextColor = context.getResources().getColor(R.color.keyboard_inupt_number);
		}

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		mPaint.setTextSize(DipUtil.dp2px(context, 43.0F));
		mPaint.setTypeface(Typeface.DEFAULT);	}

	public Bitmap createTextAvatarBitmap(String name) {
		Bitmap bitmap = null;
		
		// Returns null when no background is available.
		if (null != sBackground) {
			bitmap = Bitmap.createBitmap(sBackground.getIntrinsicWidth(),
					sBackground.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds are set on the shared static drawable on each call.
			sBackground.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			sBackground.draw(canvas);
			mPaint.setColor(sTextColor);
			Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
			// The x position centres a glyph whose width equals the text size; for example, width
			// 120 and size 86 give 60 - 43 = 17. The integer width halves first, so 121 also gives
			// 60.
			float fontHeight = fontMetrics.bottom - fontMetrics.top;			mTextX = sBackground.getIntrinsicWidth() / 2 - mPaint.getTextSize() / 2.f;
			// Centres the font box vertically; for example, height 120, top -80 and bottom 20 give
			// a font height of 100 and a baseline of 120 - 10 - 20 = 90.
			mBaselineY = sBackground.getIntrinsicHeight()
					- ((sBackground.getIntrinsicHeight() - fontHeight) / 2) - fontMetrics.bottom;
			canvas.drawText(name, mTextX, mBaselineY, mPaint);
		}
		return bitmap;
	}

	/**
	 * The context is not used; the same drawable id is returned every time.
	 */
	public static int getDefaultImageId(Context context) {
		return R.drawable.ic_contact_detail_picture;
	}
}
