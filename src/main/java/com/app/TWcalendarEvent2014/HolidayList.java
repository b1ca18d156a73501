/*
 * Builds, for one year at a time, a shared map of holiday dates parsed from fixed text lines, and
 * filters it by month for the calendar grid. init must run before vHolidayList is read;
 * initHolidayVector calls it itself, and each call replaces the map's whole contents.
 */
package com.app.TWcalendarEvent2014;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Taiwan public holidays (days off, the weekends joined to them included) of 2015-2020.
 */
public class HolidayList {
	private static final String[] HOLIDAYS = {
		"2015: 01-01 01-02 01-03 01-04 02-18 02-19 02-20 02-21 02-22 02-23 02-27 02-28 03-01 04-03 04-04 04-05 04-06 05-01 05-02 05-03 06-19 06-20 06-21 09-26 09-27 09-28 10-09 10-10 10-11",
		"2016: 01-01 01-02 01-03 02-06 02-07 02-08 02-09 02-10 02-11 02-12 02-13 02-14 02-27 02-28 02-29 04-02 04-03 04-04 04-05 04-30 05-01 05-02 06-09 06-10 06-11 06-12 09-15 09-16 09-17 09-18 10-08 10-09 10-10 12-31",
		"2017: 01-01 01-02 01-27 01-28 01-29 01-30 01-31 02-01 02-25 02-26 02-27 02-28 04-01 04-02 04-03 04-04 04-29 04-30 05-01 05-27 05-28 05-29 05-30 10-04 10-07 10-08 10-09 10-10 12-30 12-31",
		"2018: 01-01 02-15 02-16 02-17 02-18 02-19 02-20 02-28 04-04 04-05 04-06 04-07 04-08 05-01 06-16 06-17 06-18 09-22 09-23 09-24 10-10 12-29 12-30 12-31",
		"2019: 01-01 02-02 02-03 02-04 02-05 02-06 02-07 02-08 02-09 02-10 02-28 03-01 03-02 03-03 04-04 04-05 04-06 04-07 05-01 06-07 06-08 06-09 09-13 09-14 09-15 10-10 10-11 10-12 10-13",
		"2020: 01-01 01-23 01-24 01-25 01-26 01-27 01-28 01-29 02-28 02-29 03-01 04-02 04-03 04-04 04-05 05-01 05-02 05-03 06-25 06-26 06-27 06-28 10-01 10-02 10-03 10-04 10-09 10-10 10-11",
	};

	/**
	 * Holidays of the year given to init: day of year to mmdd.
	 */
	public static Map<Integer, Integer> vHolidayList = new TreeMap<Integer, Integer>();

	public static void init(int year) {
		vHolidayList.clear();
		for (String line : HOLIDAYS) {
			// Each line starts with "yyyy:", so a year with no line leaves the map empty.
			if (!line.startsWith(year + ":")) {
				continue;
			}
			// substring(5) drops the "yyyy:" prefix; in 2016, "02-29" becomes mmdd 229, date
			// 20160229 and day of year 60, so the entry is 60 to 229.
			for (String md : line.substring(5).trim().split(" ")) {
				int mmdd = Util.strToInt(md.replace("-", ""));
				vHolidayList.put(Util.convYYYYMMDDToDayOfYear(year * 10000 + mmdd), mmdd);
			}
		}
	}

	/**
	 * Refills v with the days of month of the holidays in that month.
	 */
	public static void initHolidayVector(int year, int month, Vector<Integer> v) {
		init(year);
		v.clear();
		// The TreeMap is keyed by day of year, so the days come out in date order; mmdd 229 passes
		// for month 2 and adds 29.
		for (int mmdd : vHolidayList.values()) {
			if (mmdd / 100 == month) {
				v.add(mmdd % 100);
			}
		}
	}
}
