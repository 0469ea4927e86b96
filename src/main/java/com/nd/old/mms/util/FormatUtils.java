/*
 * Formats message times relative to the current local day, builds and parses receiver text, and
 * turns emoticon text into image spans. Day comparisons shift each instant by the local zone
 * offset and count whole days since the epoch. getDisplayTime reuses one static Date and two
 * static formatters across all calls.
 */
package com.nd.old.mms.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.nd.old.desktopcontacts.R;
import com.nd.old.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
	private static final String TAG = "FormatUtils";
	/**
	 * Reused by every getDisplayTime call, which overwrites its time first.
	 */
	private static final Date current = new Date();
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	@SuppressLint("SimpleDateFormat")
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	private static final long MS_OF_ONE_DAY = (long) 60 * 60 * 24 * 1000;
	
	private static final Pattern mPattern = Pattern.compile(":-\\)|:-\\(|;-\\)|:-P|=-O|:-\\*|:O|B-\\)|:-\\$|:-!|:-\\[|O:-\\)|:-\\\\|:'\\(|:-X|:-D|o_O");

	public static String getDisplayTime(String threadDate) {

		String result = "";
		try {
			// threadDate is epoch milliseconds as text; text that does not parse, including null,
			// goes to the catch and is returned unchanged.
			long longDate = Long.parseLong(threadDate);
			current.setTime(longDate);
			long diff = difference(new Date(), current);
			// diff counts local day boundaries from the message to now, so 0 is today and 1 is
			// yesterday; future times (negative diff) and older ones get the month-day format.
			if (diff == 0) {
				result = "今 天 " + timeFormat.format(current);
			} else if (diff == 1) {
				result = "昨 天 " + timeFormat.format(current);
			} else {
				result = sdf.format(current);
			}
		} catch (Exception ex) {
			result = threadDate;
			Log.e(TAG, "getDisplayTime error, " + ex.getMessage(), ex);
		}

		return result;
	}
	
	/**
	 * 是否同一天
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isTheSameDay(Date date1, Date date2) {
		boolean result = false;
		if (date1 != null && date2 != null) {
			TimeZone timeZone = Calendar.getInstance().getTimeZone();
			long time1 = date1.getTime();
			time1 += timeZone.getOffset(time1);
			long time2 = date2.getTime();
			time2 += timeZone.getOffset(time2);
			long offsetDays = time1 / MS_OF_ONE_DAY - time2 / MS_OF_ONE_DAY;
			if (offsetDays == 0) {
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Returns the local day number of date1 minus that of date2, or 0 when either is null. With an
	 * offset of 28,800,000, shifted times 90,000,000 and 80,000,000 fall on days 1 and 0, giving 1
	 * even though they are under three hours apart.
	 */
	public static long difference(Date date1, Date date2) {
		long result = 0;
		
		if (date1 != null && date2 != null) {
			TimeZone timeZone = Calendar.getInstance().getTimeZone();
			long time1 = date1.getTime();
			time1 += timeZone.getOffset(time1);
			long time2 = date2.getTime();
			time2 += timeZone.getOffset(time2);
			result = time1 / MS_OF_ONE_DAY - time2 / MS_OF_ONE_DAY;
		}
		
		return result;
	}
	
	/**
	 * Yields "[姓名]" + name + newline + "[电话]" + number; a null part is appended as the text null.
	 */
	public static String makeSmsReceiver(String receiverName, String receiverTelephoneNumber) {
		StringBuffer result = new StringBuffer();
		result.append("[姓名]");
		result.append(receiverName);
		result.append("\n[电话]");
		result.append(receiverTelephoneNumber);
		return result.toString();		
	}
	
	public static String parseReceiverTelephoneNumber(String mobile) {
		String result = "";
		if (mobile != null) {
			// Keeps everything after the first '>'; with no '>', indexOf gives -1 and the whole
			// string is kept. For example, "Ann>12345" gives "12345".
			int i = mobile.indexOf(">");
			result = mobile.substring(i+1, mobile.length());
		}
		return result;
	}
	
	public static final String PHONE_SEPARATOR = ",";
	public static final String PHONE_SEPARATOR_REGEXP = "\\" + PHONE_SEPARATOR;
	
	//show the emoticons image
    public static CharSequence addSmileySpans(Context mContext, CharSequence text) {
    	if (!TextUtils.isEmpty(text)) {
    		SpannableStringBuilder    builder = new SpannableStringBuilder(text);
    		
    		try {
    	    	Matcher matcher = mPattern.matcher(text);
    	    	String mappedString = null;
    	    	// The two arrays are parallel: an emoticon's file name sits at the same index as
    	    	// its text, and the length check guards against a shorter file-name array.
    	    	String[] smsText = mContext.getResources().getStringArray(R.array.default_smiley_texts);
    	    	String[] smsFileName = mContext.getResources().getStringArray(R.array.default_smiley_filename);
    	    	int position = 0;
    	    	
    	    	while (matcher.find()) {
    	    		String regStr = matcher.group();
    				for(int count = 0; count < smsText.length; count++)
    				{
    					if (smsText[count].equals(regStr))
    					{
    						position = count;
    						if( smsFileName.length > position ){
        						mappedString = smsFileName[position];
        					}
    						break;
    					}
    				}

    	    		if (mappedString != null) {				
    	    			int id = getDefaultImageResourceID(mContext, mappedString);

    	    			// The span covers exactly the matched characters, and the image is found
    	    			// by name among this app's drawables.
    	    			ImageSpan span = new ImageSpan(mContext, id, ImageSpan.ALIGN_BASELINE);
    	    			builder.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);					
    	    		}
    	    	}
    		} catch(Exception ex) {
    			// On failure the spans added so far are kept, because builder is still returned.
    			Log.e(TAG, "addSmileySpans error, " + ex.getMessage());
    		}
    		
    		 text = builder;
    	}
    	
    	return  text;
    }
    
    public static int getDefaultImageResourceID(Context ctx, String imageName) {
        return ctx.getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
    }	
    
    /**
     * Copies the text and returns it as a plain String, which drops any spans, so image emoticons
     * show as their characters again.
     */
    public static CharSequence removeSmileySpans (Context mContext, CharSequence text)  {
    	return new SpannableStringBuilder(text).toString();
    }

}
