/*
 * Robolectric runs the lookups on the JVM; each test takes PlaceWrapper91.getInstance() and checks
 * findPlace, which answers the region, and findPlaceHasOperator, whose expected strings add the
 * carrier and end with a space.
 */
package com.nd.numcheck;

import static org.junit.Assert.assertEquals;

import com.nd.old.numcheck.PlaceWrapper91;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home region (and carrier) of numbers, from the CDat_131113 assets, as the app asks for it. */
@RunWith(RobolectricTestRunner.class)
public class NumCheckLookupTest {

	@Test
	public void mobileAndSpecialNumbersGiveRegionAndCarrier() {
		PlaceWrapper91 place = PlaceWrapper91.getInstance();
		assertEquals("北京 中国移动 ", place.findPlaceHasOperator("13800138000"));
		assertEquals("上海", place.findPlace("139 1234 5678"));
		assertEquals("中国移动客服", place.findPlace("10086"));
		// A well-formed number with no entry gives the empty string, while one holding a letter
		// gives null.
		assertEquals("", place.findPlace("19912345678"));
		assertEquals(null, place.findPlace("12a45"));
	}

	@Test
	public void landlineGivesTheAreaOfItsCode() {
		PlaceWrapper91 place = PlaceWrapper91.getInstance();
		assertEquals("北京", place.findPlace("010-12345678"));
		assertEquals("深圳", place.findPlace("0755 1234 5678"));
		// Eight digits with no area code are reported as a local number.
		assertEquals("本地电话", place.findPlace("87654321"));
	}

	@Test
	public void countryPrefixIsStripped() {
		PlaceWrapper91 place = PlaceWrapper91.getInstance();
		assertEquals("北京 中国移动 ", place.findPlaceHasOperator("+8613800138000"));
		assertEquals("上海", place.findPlace("0086 21 1234 5678"));
		assertEquals("纽约 ", place.findPlaceHasOperator("+1 212 555 1234"));
		// A +1 number still finds a city, but a +44 one finds nothing.
		assertEquals(null, place.findPlace("+44 20 1234 5678"));
	}

	@Test
	public void numbersWithNothingToLookUpGiveNoPlace() {
		PlaceWrapper91 place = PlaceWrapper91.getInstance();
		assertEquals(null, place.findPlaceHasOperator(null));
		assertEquals(null, place.findPlaceHasOperator("(-)"));
		// an IP call prefix alone
		assertEquals(null, place.findPlace("17951"));
	}
}
