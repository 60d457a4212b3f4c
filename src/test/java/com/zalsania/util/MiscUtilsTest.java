/*
 * Checks MiscUtils under Robolectric: emailFormat on one accepted and three rejected addresses,
 * and getWeather on JSON reports built here, whose first list entry carries the current conditions
 * and each later entry, made by day(), is one forecast day that lands at its own index in the
 * Weather arrays.
 */
package com.zalsania.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsania.entity.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiscUtilsTest {
	@Test
	public void emailFormat() {
		assertTrue(MiscUtils.emailFormat("li.na-1@mail.example.com"));
		// Rejected: a domain without a dot, an empty local part, and a space in the local part.
		assertFalse(MiscUtils.emailFormat("li.na@example"));
		assertFalse(MiscUtils.emailFormat("@example.com"));
		assertFalse(MiscUtils.emailFormat("li na@example.com"));
	}

	/** The server's report: a head entry, then a day each; the last day has no night. */
	@Test
	public void getWeatherReadsTheHeadAndEachDay() {
		String json = "{\"weatherinfo_today\":[{\"city\":\"北京\",\"cityid\":101010100,\"temp\":\"12\",\"wd\":\"北风\",\"ws\":\"3级\",\"time\":\"08:00\"},"
				+ day("12月15日", "d00", true) + "," + day("12月16日", "d01", false) + "]}";
		Weather w = MiscUtils.getWeather(json);
		assertEquals("北京", w.getCity());
		assertEquals(101010100, w.getCityid());
		assertEquals("北风", w.getWd());
		assertArrayEquals(new String[] { "12月15日", "12月16日" }, w.getData());
		assertEquals("http://x/d01.gif", w.getDay_icon()[1]);
		assertEquals("http://x/n00.gif", w.getNight_icon()[0]);
		// Day two was built without night fields, so its night temperature must read "*".
		assertEquals("*", w.getNight_tem()[1]);
	}

	/** A report without days leaves the forecast unset instead of throwing. */
	@Test
	public void getWeatherWithoutDaysLeavesTheForecastUnset() {
		// Both a missing weatherinfo_today key and an empty list must leave the forecast arrays
		// null.
		assertNull(MiscUtils.getWeather("{}").getDay_wea());
		assertNull(MiscUtils.getWeather("{\"weatherinfo_today\":[]}").getNight_tem());
	}

	/**
	 * The icon argument names the day icon file; night adds the five night_ fields, whose icon is
	 * always n00.
	 */
	private static String day(String date, String icon, boolean night) {
		String s = "{\"date\":\"" + date + "\",\"day_icon\":\"http://x/" + icon + ".gif\",\"day_wea\":\"晴\",\"day_tem\":\"10\",\"day_wind\":\"北风\",\"day_windpower\":\"3级\"";
		if (night) {
			s += ",\"night_icon\":\"http://x/n00.gif\",\"night_wea\":\"晴\",\"night_tem\":\"-2\",\"night_wind\":\"北风\",\"night_windpower\":\"2级\"";
		}
		return s + "}";
	}
}
