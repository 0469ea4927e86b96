/*
 * Inflates a layout resource with no parent view, so layout parameters declared on its root are
 * not applied until it is attached.
 */
package com.nd.old.mms.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class NewCustomLayout {
        
    	public static View newLayout(Context context ,int layoutId){
    		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		return mInflater.inflate(layoutId, null);
    	}
}
