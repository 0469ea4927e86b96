/*
 * A plain holder for one favourite row, with a getter and a setter per field and no validation.
 * sendtime is kept as text, so any formatting or parsing of the time happens outside this class.
 */
package com.nd.old.mms.model;

/**
 * One saved (favourite) message: a row of SmsFavoritesBoxDb's table.
 */
public class SmsFavoriteEntity {
	private long id;
	private long msgid;
	private int type;
	private String address;
	private String smsContent;
	private String sendtime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMsgid() {
		return msgid;
	}

	public void setMsgid(long msgid) {
		this.msgid = msgid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
