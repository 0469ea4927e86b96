/*
 * Holds one skin entry's display text, its new-item flag and a text color, which stays 0 until
 * setTextColor is called.
 */
package com.nd.old.mms.ui;

public class MessageSkinFakeItem {
	public boolean mIsNew = false;// 是否为新建皮肤
	public int mTextColor;
	public String mText = null;
	
	public MessageSkinFakeItem(String text, boolean isNew) {
		mText	= text;
		mIsNew = isNew;
	}
	
	public void setTextColor(int resColor){
		mTextColor = resColor;
	}
}
