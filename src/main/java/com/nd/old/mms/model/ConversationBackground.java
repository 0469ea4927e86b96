package com.nd.old.mms.model;

/**
 * The chat background chosen for one phone number: a row of ConvBgDb's table.
 */
public class ConversationBackground {
	/**
	 * Plain holder: values are stored as given, unchecked, and any of them may be null.
	 */
	private String phoneNumber;
	private String bgImageId;
	private String path;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getBgImageId() {
		return bgImageId;
	}

	public void setBgImageId(String bgImageId) {
		this.bgImageId = bgImageId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
