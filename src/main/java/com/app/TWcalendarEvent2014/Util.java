/*
 * Converts between Calendar and the app's packed integers and formats them as text, most
 * conversions going through a cleared Calendar built by convYYYYMMDDHHMMToCalendar. The get
 * methods read the current time in the default time zone, and selLang picks a text by
 * Global.language.
 */
package com.app.TWcalendarEvent2014;

import android.os.Build;

import java.util.Calendar;

/**
 * Date and time helpers. Months are 1-12, dates are int yyyymmdd, times int hhmm and alert times
 * long yyyymmddhhmm.
 */
public class Util {
	private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getDayOfMonth() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public static int getDayOfYear() {
		return Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
	}

	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getTodayYYYYMMDD() {
		return convCalendarToYYYYMMDD(Calendar.getInstance());
	}

	public static int getCurTimeHHMM() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
	}

	/**
	 * Today as shown on the widget, e.g. "15 Mar 2016" or "2016年3月15日".
	 */
	public static String getToday() {
		Calendar cal = Calendar.getInstance();
		String chn = cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
		return selLang(convYYYYMMDDtoddMMMyyyy(getTodayYYYYMMDD()), chn, chn);
	}

	/**
	 * 00:00 of the next day.
	 */
	public static Calendar getTomorrow() {
		Calendar cal = convYYYYMMDDToCalendar(getTodayYYYYMMDD());
		// add rolls over month and year ends, so 31 December gives 1 January.
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal;
	}

	public static Calendar getTimeAfterInSecs(int secs) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, secs);
		return cal;
	}

	public static Calendar convYYYYMMDDToCalendar(int yyyymmdd) {
		return convYYYYMMDDHHMMToCalendar(yyyymmdd, 0);
	}

	public static Calendar convYYYYMMDDHHMMToCalendar(int yyyymmdd, int hhmm) {
		Calendar cal = Calendar.getInstance();
		// clear zeroes seconds and milliseconds, so 20160315 with 930 is exactly 09:30:00.000 on
		// 15 March 2016; the month loses 1 because Calendar months start at 0.
		cal.clear();
		cal.set(yyyymmdd / 10000, (yyyymmdd / 100) % 100 - 1, yyyymmdd % 100, hhmm / 100, hhmm % 100);
		return cal;
	}

	public static long convCalendarToYYYYMMDDHHMM(Calendar cal) {
		// 10000L keeps the arithmetic in long: 20160315 times 10000 is 201603150000, beyond int
		// range.
		return convCalendarToYYYYMMDD(cal) * 10000L + cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);
	}

	private static int convCalendarToYYYYMMDD(Calendar cal) {
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}

	public static int convYYYYMMDDToDayOfYear(int yyyymmdd) {
		return convYYYYMMDDToCalendar(yyyymmdd).get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 20160315 gives "15 Mar 2016".
	 */
	public static String convYYYYMMDDtoddMMMyyyy(int yyyymmdd) {
		// (mm + 11) % 12 maps month 1 to index 0 and 12 to 11; March gives 14 % 12 = 2, "Mar".
		return (yyyymmdd % 100) + " " + MONTHS[((yyyymmdd / 100) % 100 + 11) % 12] + " " + yyyymmdd / 10000;
	}

	/**
	 * 20160320 gives "2016-03-20".
	 */
	public static String formatDateFromYYYYMMDD(int yyyymmdd) {
		return String.format("%04d-%02d-%02d", yyyymmdd / 10000, (yyyymmdd / 100) % 100, yyyymmdd % 100);
	}

	/**
	 * 930 gives "09:30".
	 */
	public static String formatTime(int hhmm) {
		return String.format("%02d:%02d", hhmm / 100, hhmm % 100);
	}

	public static String selLang(String eng, String chn, String sch) {
		if (Global.language == 0) {
			return eng;
		} else if (Global.language == 1) {
			return chn;
		}
		// Any language value other than 0 or 1 gets the simplified Chinese text.
		return sch;
	}

	/**
	 * 0 when the text is not a number.
	 */
	public static int strToInt(String s) {
		try {
			// The text is trimmed first, so " 42" gives 42; null also lands in the catch and gives
			// 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Whether the month fills a sixth row of a Sunday-first seven-column grid.
	 */
	public static boolean sixWeekRows(int year, int month) {
		Calendar cal = convYYYYMMDDToCalendar(year * 10000 + month * 100 + 1);
		// startIdx plus the day count above 35 needs a sixth row: October 2016 starts on Saturday,
		// 6 + 31 = 37, so true; February 2015 starts on Sunday, 0 + 28, so false.
		return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + cal.getActualMaximum(Calendar.DAY_OF_MONTH) > 35;
	}

	public static boolean osAbove21() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
