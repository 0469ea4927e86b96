/*
 * Loads the built-in book of service numbers and checks that a key finds entries by the initials
 * of their name or by a run of digits in their number, and finds nothing otherwise.
 */
package com.nd.old.mms.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneBookTest {

	/**
	 * Collects every matching entry as "type/name/number" and sorts the list, so the assertions
	 * don't depend on the map's iteration order.
	 */
	private static List<String> find(String key) {
		List<String> found = new ArrayList<String>();
		for (PhoneBook p : PhoneBook.getPhoneBooks().values()) {
			if (p.isMatch(key)) {
				found.add(p.getType() + "/" + p.getName() + "/" + p.getNumber());
			}
		}
		Collections.sort(found);
		return found;
	}

	@Test
	public void findsServiceNumbersByInitialsAndByNumber() {
		PhoneBook.init(RuntimeEnvironment.getApplication());

		assertEquals(Arrays.asList("紧急求助/急救中心/120"), find("jjzx"));
		assertEquals(Arrays.asList("运营商客服/中国移动客服/10086"), find("086"));
		assertEquals(Collections.emptyList(), find("qqq"));
	}
}
