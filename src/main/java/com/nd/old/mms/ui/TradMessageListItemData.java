/*
 * Holds a message's display values for a list row: body, formatted date, address, read flag, error
 * and attachment flags are copied once in the constructor. Only the recipient list can be
 * refreshed later, through updateRecipients.
 */
package com.nd.old.mms.ui;

import android.content.Context;

import com.nd.old.mms.data.ContactList;
import com.nd.old.mms.data.TradMessage;

public class TradMessageListItemData {

	private TradMessage mTradMessage;
	
	/**
	 * 信息内容
	 */
	private String mBody;
	
	/**
	 * 日期
	 */
	private String mDate;
	
	/**
	 * 属于哪个联系人
	 */
	private String mAddress;
	
	/**
	 * 接受者
	 */
	private ContactList mRecipients;
	
	/**
	 * 是否有未读信息
	 */
	private int mIsRead;
	
	private boolean mHasError;
	
	private boolean mHasAttachment;
	
	public TradMessageListItemData(Context context, TradMessage ti)
	{
		mTradMessage = ti;
		mBody = ti.getBody();
		
		// 格式化日期
		mDate = MessageUtils.formatTimeStampString(context, mTradMessage.getDate());
		
		mAddress = ti.getAddress();

		// Raw read flag kept as an int and returned unchanged by isRead.
		mIsRead = ti.getReadFlag();

		mHasError = ti.hasError();
		
		mHasAttachment = ti.hasAttachment();
		
		updateRecipients();
	}
	
	/**
	 * Re-reads recipients from the stored message; the other fields keep their constructor values.
	 */
	public void updateRecipients() {
		mRecipients = mTradMessage.getRecipients();
	}
	
	public String getFrom()
	{
		return mAddress;
	}
	
	public String getDate()
	{
		return mDate;
	}
	
	public String getBody()
	{
		return mBody;
	}
	
	public ContactList getContacts()
	{
		return mRecipients;
	}
	
	public int isRead()
	{
		return mIsRead;
	}
	
	public boolean hasError()
	{
		return mHasError;
	}
	
	public boolean hasAttachment() {
		return mHasAttachment;
	}
}
