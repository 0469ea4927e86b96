package com.nd.old.mms.data;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The recipients of a message thread.
 */
public class ContactList extends ArrayList<Contact> {

	/**
	 * numbers holds one or more numbers separated by ";".
	 */
	public static ContactList getByNumbers(String numbers, boolean canBlock, boolean replaceNumber) {
		ContactList list = new ContactList();
		// Null gives an empty list, never null.
		if (numbers == null) {
			return list;
		}
		// Empty pieces are skipped, so "a;;b;" gives two contacts.
		for (String number : numbers.split(";")) {
			if (!TextUtils.isEmpty(number)) {
				list.add(Contact.get(number, canBlock));
			}
		}
		return list;
	}

	/** The presence icon of a single recipient; a group shows none (0). */
	public int getPresenceResId() {
		// An empty list also gives 0, without calling get(0).
		return size() == 1 ? get(0).getPresenceResId() : 0;
	}
}
