package com.nd.old.desktopcontacts.model;

import android.text.TextUtils;

import com.nd.old.util.HanziToPinyin;

/**
 * One row of the contact lists: a phone-book number (type 0) or a SIM entry (type 1). Two rows with
 * the same name and number are the same entry, so a HashSet keeps one of them.
 */
public class BaseContact {
	/** Column names of the SIM (icc/adn) provider. */
	public static final String CONTACT_NAME = "name";
	public static final String CONTACT_NUMBER = "number";
	public static final String CONTACT_ID = "_id";

	public static final int TYPE_PHONE = 0;
	public static final int TYPE_SIM = 1;

	private final String mPhoneId;
	private final String mName;
	private final String mNumber;
	private final String mSortKey;
	private final String mContactId;
	private final String mPhotoId;
	private final int mType;

	/** A phone-book row. */
	public BaseContact(String phoneId, String name, String number, String sortKey, String contactId,
			String photoId) {
		mPhoneId = phoneId;
		mName = name;
		mNumber = number;
		mSortKey = sortKey;
		mContactId = contactId;
		mPhotoId = photoId;
		mType = TYPE_PHONE;
	}

	/** A SIM row: its sort key is made from the name. */
	public BaseContact(String simId, String name, String number) {
		mPhoneId = simId;
		mName = name;
		mNumber = number;
		// An empty or null name is kept as the sort key as it is and never passed to getSortKey.
		mSortKey = TextUtils.isEmpty(name) ? name : HanziToPinyin.getSortKey(name);
		mContactId = null;
		mPhotoId = null;
		mType = TYPE_SIM;
	}

	public String getPhoneId() {
		return mPhoneId;
	}

	public String getName() {
		return mName;
	}

	public String getNumber() {
		return mNumber;
	}

	public String getSortKey() {
		return mSortKey;
	}

	public String getContactId() {
		return mContactId;
	}

	public String getPhotoId() {
		return mPhotoId;
	}

	public int getType() {
		return mType;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BaseContact)) {
			return false;
		}
		BaseContact other = (BaseContact) o;
		// Ids and type are ignored, so a SIM entry and a phone row with the same name and number
		// count as one.
		return TextUtils.equals(mName, other.mName) && TextUtils.equals(mNumber, other.mNumber);
	}

	@Override
	public int hashCode() {
		// Built from the same fields as equals; a null field counts as 0.
		return (mName == null ? 0 : mName.hashCode()) * 31 + (mNumber == null ? 0 : mNumber.hashCode());
	}
}
