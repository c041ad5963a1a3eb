/*
 * Tests for DateUtils: today as local midnight, "yyyy/MM/dd" strings converted both ways, shifting
 * a date into a named zone, and two duration formatters. The formatters are checked against
 * whole-unit strings of days, hours, minutes and seconds.
 */
package ru.cyneza.util;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void todayIsMidnightOfTheCurrentDay() {
		Calendar now = Calendar.getInstance();
		Calendar today = DateUtils.todayCalendar();
		assertEquals(now.get(Calendar.DAY_OF_YEAR), today.get(Calendar.DAY_OF_YEAR));
		// None of these fields can be negative, so a zero sum means every one of them is zero.
		assertEquals(0, today.get(Calendar.HOUR_OF_DAY) + today.get(Calendar.MINUTE)
				+ today.get(Calendar.SECOND) + today.get(Calendar.MILLISECOND));
		assertEquals(today.getTime(), DateUtils.today());
	}

	@Test
	public void contextDatesBothWays() throws ParseException {
		Date date = DateUtils.contextToDate("2024/03/05");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		assertEquals(2024, calendar.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
		assertEquals(5, calendar.get(Calendar.DAY_OF_MONTH));
		assertEquals("2024/03/05", DateUtils.dateToContext(date));
	}

	@Test(expected = ParseException.class)
	public void contextToDateRefusesAnotherForm() throws ParseException {
		DateUtils.contextToDate("05.03.2024");
	}

	@Test
	public void toLocalDateAddsTheZoneOffset() {
		Date epoch = new Date(0);
		// The epoch shifted to GMT+03:00 gives 3 × 3600 × 1000 = 10,800,000 ms. An unknown zone id
		// leaves the time unshifted at 0.
		assertEquals(3 * 3600 * 1000L, DateUtils.toLocalDate(Calendar.getInstance(), epoch, "GMT+03:00").getTime());
		assertEquals(0L, DateUtils.toLocalDate(Calendar.getInstance(), epoch, "No/Such_Zone").getTime());
	}

	@Test
	public void timeLeft() {
		assertEquals("01ч. 02мин. 05сек.", DateUtils.longToStrTimeLeft(3725000));
		// 90061999 ms is 86400000 + 3600000 + 60000 + 1000 + 999. The 999 ms are dropped, and the
		// day count is not zero-padded.
		assertEquals("1д. 01ч. 01мин. 01сек.", DateUtils.longToStrTimeLeft(90061999));
	}

	@Test
	public void timeLeftRoundMinutes() {
		// The expected minutes equal the truncated count plus one. 90000 ms is one whole minute,
		// shown as 02. 90000000 ms is exactly 1 d 1 h 0 min, shown as 01 minutes. Zero hours and
		// days are left out.
		assertEquals("02мин. ", DateUtils.longToStrTimeLeftRoundMinutes(90000));
		assertEquals("1д. 01ч. 01мин. ", DateUtils.longToStrTimeLeftRoundMinutes(90000000));
	}
}
