/*
 * Renders text into new bitmaps in one of two ways. The first draws a label over a shared
 * background with a close icon in its top-right corner, sizing the bitmap from getTextWidth and
 * getTextHeight. The second centers text on a nine-patch bitmap. Both size text in dp through
 * DipUtil, so the context must be an Activity.
 */
package com.nd.old.mms.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.nd.old.desktopcontacts.R;
import com.nd.old.util.Log;

/**
 *@Description:图片编辑
 */
public class PicTextUtils {

	/**
	 * Loaded together on the first call to createTextBitMap(Context, String, float) and never
	 * cleared; the null check on srcDrawable alone guards both.
	 */
	private static Drawable srcDrawable = null;
	private static Bitmap srcCloseBmp = null;
	

	private static void initBitmaps(Context context) {

		if (srcDrawable == null) {
			Resources res = context.getResources();
			srcDrawable = res.getDrawable(R.drawable.top_button2_n);
			Drawable drawable = res.getDrawable(R.drawable.ic_contact_del);
			srcCloseBmp = ((BitmapDrawable) drawable).getBitmap();
		}
	}

	/**
	 * 绘制图片
	 * @param context
	 * @param str
	 * @param size
	 * @return
	 */
	public static Bitmap createTextBitMap(Context context, String str,
			float size) {
		PicTextUtils.initBitmaps(context);

		Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		paintText.setColor(context.getResources().getColor(
				R.color.contact_edit_text));
		paintText.setTextSize(DipUtil.dp2px((Activity) context, size));
		paintText.setTypeface(Typeface.DEFAULT);
		float textWidth = getTextWidth(paintText, str);
		float textHeight = getTextHeight(paintText);
		
		// The margin unit is a third of the text height, truncated. For text 100 wide and 30 high
		// this gives a margin of 10, a 130 by 60 bitmap, background (0,10)-(120,50), close icon
		// (110,0)-(130,20) over the background's corner, and the text baseline at x 10, y 40.
		int tempHeight = (int)textHeight / 3;
		int tempWidth = tempHeight;
		
		int bkBmpHeight = (int) (tempHeight * 3 + textHeight);
		int bkBmpWidth = (int) (tempWidth * 3 + textWidth);
		
	
		Log.v("bkBmpHeight","bkBmpHeight***"+bkBmpHeight);
	
		Rect dst = new Rect(0, tempHeight, bkBmpWidth - tempWidth, bkBmpHeight
				- tempHeight);

		Bitmap newIcon = Bitmap.createBitmap(bkBmpWidth, bkBmpHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newIcon);
		// A plain bitmap is stretched into dst, and a nine-patch is drawn with its stretchable
		// areas; any other drawable type leaves the background empty.
		if (PicTextUtils.srcDrawable instanceof BitmapDrawable) {
			Bitmap src = ((BitmapDrawable) srcDrawable).getBitmap();
			Rect ori = new Rect(0, 0, src.getWidth(), src.getHeight());
			canvas.drawBitmap(src, ori, dst, paintText);
		} else if (srcDrawable instanceof NinePatchDrawable) {
			srcDrawable.setBounds(dst);
			srcDrawable.draw(canvas);
		}
		Rect origin = new Rect(0, 0, PicTextUtils.srcCloseBmp.getWidth(),
				PicTextUtils.srcCloseBmp.getHeight());
		Rect des = new Rect(bkBmpWidth - tempWidth * 2, 0, bkBmpWidth, tempHeight * 2);
		canvas.drawBitmap(srcCloseBmp, origin, des, paintText);

		canvas.drawText(str, tempWidth, tempHeight + textHeight, paintText);
		// Marks the pixels as being at the screen density, not the default, for code that draws
		// the bitmap later.
		newIcon.setDensity(context.getResources().getDisplayMetrics().densityDpi);
		return newIcon;
	}

	/**
	 * 绘制图片
	 * @param context
	 * @param src
	 * @param str
	 * @return
	 */
	public static Bitmap createTextBitMap(Context context, Bitmap src,
			String str) {
		Paint paintText = new Paint(Paint.ANTI_ALIAS_FLAG
				| Paint.DEV_KERN_TEXT_FLAG);
		paintText.setColor(context.getResources().getColor(
				R.color.contact_edit_text));
		paintText.setTextAlign(Paint.Align.CENTER);
		paintText.setTextSize(DipUtil.dp2px((Activity) context, 26.0F));
		paintText.setTypeface(Typeface.DEFAULT);
		int width = src.getWidth();
		int height = src.getHeight();
		Rect dst = new Rect(0, 0, width, height);
		Bitmap newIcon = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newIcon);
		// src must carry nine-patch chunk data, as bitmaps decoded from .9.png resources do; the
		// output has the same size as src.
		NinePatch np = new NinePatch(src, src.getNinePatchChunk(), "demo");
		np.draw(canvas, dst);

		// With height 100, top -30 and bottom 8, fontHeight is 38 and the baseline lands at 100 -
		// 31 - 8 = 61. The x of width/2 centers the text because the paint aligns it at its
		// center.
		Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
		float fontHeight = fontMetrics.bottom - fontMetrics.top;
		// 计算文字baseline
		float textBaseY = height - (height - fontHeight) / 2 - fontMetrics.bottom;
		canvas.drawText(str, width / 2, textBaseY, paintText);
		return newIcon;
	}

	/**
	 * 获得绘制文字高度
	 * @param paint
	 * @return
    */
	
	
	public static float getTextHeight(Paint paint) { 
		// Uses ascent to descent rounded up, e.g. -22.4 to 5.9 gives 29; the larger top and bottom
		// bounds are not included.
		Paint.FontMetrics fm = paint.getFontMetrics(); 
		return (float) Math.ceil(fm.descent - fm.ascent); 
	} 

	/**
	 * 获得绘制文字宽度
	 * @param paint
	 * @param str
	 * @return
	 */
	public static float getTextWidth(Paint paint, String str) { 
		return paint.measureText(str); 
	} 
}
