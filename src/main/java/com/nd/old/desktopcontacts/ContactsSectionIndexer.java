/*
 * Builds a fast-scroll index over a contacts cursor. Each row goes to section '#' or A–Z by the
 * first character of column 4, and each section records the first cursor position where it
 * appears. Within a section, runs of rows that share the first character of column 2 are grouped
 * with counts. getAllSurNameList must run before the SectionIndexer methods, because it fills
 * sPositions, sFirstChars and mCount; it returns the groups of each non-empty section, sorted by
 * descending count.
 */
package com.nd.old.desktopcontacts;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 快速角标索引
 *
 */
public class ContactsSectionIndexer implements SectionIndexer {
	private static final Character[] sSections = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
			'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y',
			'Z' };
	/**
	 * One list of surname groups per section, so 27 lists ('#' plus A–Z).
	 */
	private final ArrayList<QuickContactIndexer>[] sFirstChars = new ArrayList[sSections.length];
	/**
	 * The cursor position of each section's first row, or -1 when the section has none.
	 */
	private final int[] sPositions = new int[sSections.length];
	private int mCount;

	public ContactsSectionIndexer() {
		int sectionNum = sFirstChars.length;
		for (int j = 0; j < sectionNum; j++) {
			sFirstChars[j] = new ArrayList();
		}
	}
	
	/**
	 * compareTo puts larger counts first, so sorting lists the most frequent surname first;
	 * Collections.sort is stable, so equal counts keep their cursor order.
	 */
	public class QuickContactIndexer implements Comparable<QuickContactIndexer> {
		public char surname;
		public int position;
		public int count;
		public int compareTo(QuickContactIndexer comparedIndexer){  
			if (this.count > comparedIndexer.count) {  
	            return -1;  
	        } else if (this.count < comparedIndexer.count) {  
	            return 1;  
	        } else {  
	            return 0;  
	        }  
	    }  
	}
	
	/**
	 * numSurnameMap maps list index n to a cursor position, and a null map means every row in
	 * order. A group's position stores n, not the cursor position.
	 */
	public ArrayList<ArrayList<Object>> getAllSurNameList(Cursor cursor, Context context, SparseIntArray numSurnameMap) {
		if (cursor == null) {
			throw new NullPointerException();
		}
		
		int i =0;
		for (i = 0; i < sPositions.length; i++) {
			sPositions[i] = -1;
			sFirstChars[i].clear();
		}
	
		CharArrayBuffer chars = new CharArrayBuffer(128);
		int current;
		char firstChar;
		int section;
		char surname;
		cursor.moveToPosition(-1);
		int startSearchIndex = -1;
		if (null == numSurnameMap) {
			numSurnameMap = new SparseIntArray();
			for (int index = 0; index < cursor.getCount(); index++) {
				numSurnameMap.append(index, index);
			}
		}
		for (int n = 0; n < numSurnameMap.size(); n++) {
			current = numSurnameMap.get(n);
			cursor.moveToPosition(current);
			// Lowercase letters are upper-cased first, so 'c' maps to section 'C' - 'A' + 1 = 3;
			// digits, symbols and empty values map to 0.
			cursor.copyStringToBuffer(4, chars);
			if (chars.sizeCopied > 0) {
				firstChar = Character.toUpperCase(chars.data[0]);
				if (firstChar >= 'A' && firstChar <= 'Z') {
					section = firstChar - 'A' + 1;
				} else {
					section = 0;
				}
			} else {
				section = 0;
			}

			if (sPositions[section] == -1) {
				// rows in the '#' section that come after the first indexed row are skipped entirely
				if (section == 0 && startSearchIndex > -1 && cursor.getPosition() > startSearchIndex) {
					continue;
				}
				// A section's start is the first row seen for it, and the first indexed row
				// overall also becomes startSearchIndex.
				sPositions[section] = cursor.getPosition();
				if (startSearchIndex == -1) {
					startSearchIndex = sPositions[section];
				}
			}
			cursor.copyStringToBuffer(2, chars);
			if (chars.sizeCopied > 0) {
				surname = chars.data[0];
				int size = sFirstChars[section].size();
				// A row joins only the section's last group, so surnames A, A, B, A give the
				// groups A(2), B(1), A(1).
				if (size == 0 || surname != sFirstChars[section].get(size - 1).surname) {
					QuickContactIndexer quickContactIndexer = new QuickContactIndexer();
					quickContactIndexer.surname = surname;
					quickContactIndexer.position = n;
					quickContactIndexer.count = 1;
					sFirstChars[section].add(quickContactIndexer);
				} else {
					QuickContactIndexer quickContactIndexer = sFirstChars[section].get(size - 1);
					quickContactIndexer.count += 1;
				}
			}
		}
		// mCount is the number of mapped rows, and it bounds getSectionForPosition.
		mCount = numSurnameMap.size();
		
		for (i = 0; i < sFirstChars.length; i++) {
			Collections.sort(sFirstChars[i]);
		}
		
		// Each record is [section letter as a String, its group list], and only sections with
		// groups are kept.
		ArrayList<ArrayList<Object>> sortedContactList = new ArrayList<ArrayList<Object>>();
		for (i = 0; i < getSections().length; i++) {
			ArrayList<QuickContactIndexer> oneLetterContacts = getFirstCharsForSection(i);
			if (0 < oneLetterContacts.size()){
				ArrayList<Object> record = new ArrayList<Object>();
				record.add(getSections()[i] + "");
				record.add(oneLetterContacts);
				sortedContactList.add(record);
			}
		}
		return sortedContactList;
	}
	
	public Character[] getSections() {
		return sSections;
	}

	public int getPositionForSection(int section) {
		if (section < 0 || section >= sSections.length) {
			return -1;
		}
		return sPositions[section];
	}

	/**
	 * Sections are scanned in order, and the last one starting at or before the position is
	 * returned. Example: with A starting at 0 and C at 5, position 3 gives 1 and position 5 gives
	 * 3. The result is -1 for a position out of range or before the first start.
	 */
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}

		int section = -1;
		for (int index = 0; index < sPositions.length; index++) {
			if (sPositions[index] != -1) {
				if (sPositions[index] > position) {
					return section;
				}
				if (sPositions[index] == position) {
					return index;
				}
				section = index;
			}
		}
		return section;
	}

	/**
	 * Returns the live list, not a copy, or null for an out-of-range section.
	 */
	public ArrayList<QuickContactIndexer> getFirstCharsForSection(int section) {
		if (section < 0 || section >= sFirstChars.length) {
			return null;
		}

		return sFirstChars[section];
	}
}
