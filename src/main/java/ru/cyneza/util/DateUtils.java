/*
 * Gives static date helpers. It makes a midnight-of-today value by zeroing the time fields of a
 * default-zone Calendar. It formats and parses yyyy/MM/dd text through one shared formatter. It
 * shifts a Date by a time zone's offset. It also renders a millisecond duration as a string of
 * day, hour, minute and second parts with Russian unit abbreviations.
 */
package ru.cyneza.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	
	public static final String PATTERN = "yyyy/MM/dd";
	
	/**
	 * Both dateToContext and contextToDate use this one formatter, which applies the JVM default
	 * time zone and locale.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat(PATTERN);

	public static Date today() {
		return todayCalendar().getTime();
	}
	
	public static Calendar todayCalendar() {
		Calendar result = Calendar.getInstance();
		// Only the hour, minute, second and millisecond fields are cleared, so the date stays the
		// current date in the default zone.
		purgeTime(result);
		return result;
	}
	
	private static void purgeTime(Calendar calendar){
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
	}
	
	public static String dateToContext(Date date) {
		return format.format(date);
	}
	
	public static Date contextToDate(String date) throws ParseException {
		return format.parse(date);
	}
	
	/**
	 * Sets the caller's calendar to date, then adds the zone's offset at that instant (daylight
	 * saving included) as milliseconds. For example, with an offset of +3h, 12:00 UTC becomes
	 * 15:00 UTC. The passed calendar is changed and left at the shifted time.
	 */
	public static Date toLocalDate(Calendar calendar, Date date, String timezoneId){
		calendar.setTime(date);
		TimeZone tz = TimeZone.getTimeZone(timezoneId);
		int offset = tz.getOffset(calendar.getTimeInMillis());
		calendar.add(Calendar.MILLISECOND, offset);
		return calendar.getTime();
	}
	
	/**
	 * Milliseconds are truncated to whole seconds, then seconds, minutes and hours are peeled off
	 * by modulo. For example, 90061000 ms is 90061 s, which gives 1 s, then 1501 min, which gives
	 * 1 min, then 25 h, which gives 1 h and 1 day. The result is "1д. 01ч. 01мин. 01сек.". Days
	 * are not zero-padded.
	 */
	public static String longToStrTimeLeft(long value) {
		long cValue = value/1000;
		long time = cValue % 60;
		cValue = ( cValue - time) / 60;
		String result = (time > 9 ?time : "0"+time) + "сек.";
		if (cValue > 0) {
			time = cValue % 60;
			cValue = ( cValue - time) / 60;
			result = (time > 9 ?time : "0"+time) + "мин. " + result;
			if (cValue > 0) {
				time = cValue % 24;
				cValue = ( cValue - time) / 24;
				result = (time > 9 ?time : "0"+time) + "ч. " + result;
			}
			if (cValue > 0) {
				result = cValue + "д. " + result;
			}
		}
		return result;
	}
	
	public static String longToStrTimeLeftRoundMinutes(long value) {
		long cValue = value/1000;
		// Seconds are dropped and 1 is always added, even on an exact minute. So 120000 ms gives 3
		// minutes ("03мин. "), and 0 ms gives "01мин. ".
		cValue = ((cValue - cValue % 60 ) / 60)+1;
		long time = cValue % 60;
		cValue = ( cValue - time) / 60;
		String result = (time > 9 ?time : "0"+time) + "мин. ";
		if (cValue > 0) {
			time = cValue % 24;
			cValue = ( cValue - time) / 24;
			result = (time > 9 ?time : "0"+time) + "ч. " + result;
		}
		if (cValue > 0) {
			result = cValue + "д. " + result;
		}
		return result;
	}
	
	
}
