/*
 * Robolectric tests of the year view activity. They cover the colours and drawables of day cells
 * for today, holidays and events; scrolling to the current month; stepping between years; month
 * names by language; a month tap opening MonthView; every year layout placing each day under its
 * weekday; and the 2016 holiday table. Day cells are found by the ids day1 to day366, numbered by
 * day of year, and the date in these tests is 15 March 2016.
 */
package com.app.TWcalendarEvent2014;

import static com.app.TWcalendarEvent2014.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

/**
 * J2 (year view) and J11 (interstitial stand-in), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class YearViewTest {
	/**
	 * The text colour expected for day 35.
	 */
	private static final int GREEN = 0xFF00CC00;

	@Before
	public void english() {
		language(0);
	}

	private static ActivityController<HKCalendar> year(int year) {
		// The "year" extra picks the year shown. setup() runs the lifecycle through resume.
		return Robolectric.buildActivity(HKCalendar.class, new Intent(app(), HKCalendar.class).putExtra("year", year)).setup();
	}

	private static TextView day(HKCalendar a, int doy) {
		return (TextView) a.findViewById(idOf("day" + doy));
	}

	private static int idOf(String name) {
		return app().getResources().getIdentifier(name, "id", app().getPackageName());
	}

	@Test
	public void yearViewMarksTodayHolidaysAndEvents() {
		// 20 March 2016 is day 80 (31+29+20), and today, 15 March, is day 75.
		data().addEvent(20160320, 930, "Dentist", "0", 0, "Y", "");
		ActivityController<HKCalendar> c = year(2016);
		HKCalendar a = c.get();
		assertEquals("2016", a.tvYear.getText().toString());
		assertSame(a.tvYear, a.getActionBar().getCustomView().findViewById(R.id.lblYear));
		assertEquals(Color.YELLOW, backgroundColor(day(a, 75)));
		// Days 1, 37, 45 and 95 are expected red and day 97 black.
		assertEquals(Color.RED, day(a, 1).getCurrentTextColor());
		assertEquals(Color.RED, day(a, 37).getCurrentTextColor());
		assertEquals(Color.RED, day(a, 45).getCurrentTextColor());
		assertEquals(Color.RED, day(a, 95).getCurrentTextColor());
		assertEquals(Color.BLACK, day(a, 97).getCurrentTextColor());
		assertEquals(GREEN, day(a, 35).getCurrentTextColor());
		assertEquals(R.drawable.circle, backgroundRes(day(a, 80)));
		assertNotNull(a.findViewById(R.id.scrollView));
		assertTrue(a.findViewById(R.id.scrollView).getScrollY() > 0);
		// The scroll position must equal the activity's yMonth offset for the current month.
		assertEquals(a.yMonth, a.findViewById(R.id.scrollView).getScrollY());

		// an event on today, then the marked event removed
		data().addEvent(20160315, 800, "Today", "0", 0, "Y", "");
		data().removeEvent(data().getEventByDate(20160320).get(0).eventID);
		// Pausing and resuming makes the activity show the changed events: today gains the event
		// drawable and day 80 loses its circle.
		c.pause().resume();
		assertEquals(R.drawable.circle_on_rectangle, backgroundRes(day(a, 75)));
		assertEquals(Color.WHITE, backgroundColor(day(a, 80)));

		// within 2015-2020
		for (int i = 0; i < 6; i++) {
			// Six steps from 2016 would reach 2022, but 2020 is expected, so forward navigation
			// stops there.
			a.getNextYear(null);
		}
		assertEquals("2020", a.tvYear.getText().toString());
		assertEquals(Color.RED, day(a, 23).getCurrentTextColor());
		// 2020 is a leap year and has a day366 cell, while 2015 has none.
		assertNotNull(day(a, 366));
		for (int i = 0; i < 7; i++) {
			a.getPrevYear(null);
		}
		assertEquals("2015", a.tvYear.getText().toString());
		assertNull(day(a, 366));
		// In 2015 the same day number is not today and gets no yellow.
		assertEquals(Color.WHITE, backgroundColor(day(a, 75)));

		// back in this year, the shown view is scrolled to this month, also from a year without a layout
		a.getNextYear(null);
		assertScrolledToThisMonth(a);
		// 2014 is opened, then two steps forward must land on 2016 and its current month.
		HKCalendar none = year(2014).get();
		none.getNextYear(null);
		none.getNextYear(null);
		assertScrolledToThisMonth(none);

		// opened with no year: this year
		HKCalendar plain = Robolectric.buildActivity(HKCalendar.class).setup().get();
		assertScrolledToThisMonth(plain);
		assertEquals(R.drawable.circle_on_rectangle, backgroundRes(day(plain, 75)));
		assertEquals(Color.RED, day(plain, 37).getCurrentTextColor());
	}

	private static void assertScrolledToThisMonth(HKCalendar a) {
		// Runs anything queued on the main looper before the scroll position is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2016", a.tvYear.getText().toString());
		assertEquals(a.yMonth, a.findViewById(R.id.scrollView).getScrollY());
	}

	@Test
	public void monthNamesFollowTheLanguage() {
		assertTrue(texts(year(2017).get().findViewById(R.id.scrollView)).contains("January"));
		// Language 1 replaces the English month names with Chinese ones.
		language(1);
		List<String> chinese = texts(year(2017).get().findViewById(R.id.scrollView));
		assertTrue(chinese.contains("一月"));
		assertFalse(chinese.contains("January"));
	}

	@Test
	public void monthTapGoesStraightOnWithoutAnAd() {
		HKCalendar a = year(2017).get();
		// No ad is loaded, so the month opens at once with year 2017 and month 5, and the year
		// view finishes.
		a.getMay(null);
		Intent month = nextActivity();
		assertStarts(MonthView.class, month);
		assertEquals(2017, month.getIntExtra("year", 0));
		assertEquals(5, month.getIntExtra("month", 0));
		assertTrue(a.isFinishing());

		// back leaves without opening a month
		a = year(2017).get();
		// Back finishes the activity without starting any month.
		a.onBackPressed();
		assertNull(nextActivity());
		assertTrue(a.isFinishing());
	}

	@Test
	public void everyYearLayoutHoldsEachDayUnderItsWeekday() throws Exception {
		// Counts the layouts named "main_" followed by a year. The year is read from the last four
		// characters, so a name ending in 2016 gives 2016.
		int names = 0;
		for (Field f : R.layout.class.getFields()) {
			if (!f.getName().startsWith("main_")) {
				continue;
			}
			names++;
			int year = Integer.parseInt(f.getName().substring(f.getName().length() - 4));
			FrameLayout parent = new FrameLayout(app());
			View root = LayoutInflater.from(app()).inflate(f.getInt(null), parent, true);
			// A fixed width of 1080 and a bounded height, followed by layout(), give every view
			// real left edges to compare.
			root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, 1080, root.getMeasuredHeight());
			List<GridLayout> grids = new ArrayList<GridLayout>();
			// Grids are collected depth first, so the test expects grid i to hold month i (0 for
			// January).
			collect(root, grids);
			assertEquals(f.getName(), 12, grids.size());
			Calendar cal = new GregorianCalendar(year, 0, 1);
			while (cal.get(Calendar.YEAR) == year) {
				String where = f.getName() + " day" + cal.get(Calendar.DAY_OF_YEAR);
				TextView tv = (TextView) root.findViewById(idOf("day" + cal.get(Calendar.DAY_OF_YEAR)));
				assertNotNull(where, tv);
				assertEquals(where, String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), tv.getText().toString());
				GridLayout grid = grids.get(cal.get(Calendar.MONTH));
				assertSame(where, grid, tv.getParent());
				// The grid's child at the weekday index (0 for Sunday) marks that column. A day
				// whose left edge matches it sits under the right weekday.
				View weekday = grid.getChildAt(cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
				assertEquals(where, weekday.getLeft(), tv.getLeft());
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			// Years not divisible by 4 must have no day366 cell.
			if (year % 4 != 0) {
				assertNull(f.getName(), root.findViewById(R.id.day366));
			}
		}
		// The count shows exactly 36 year layouts exist.
		assertEquals(36, names);
	}

	@Test
	public void holidayTableCoversItsYearsOnly() {
		HolidayList.init(2016);
		// The 2016 table has 34 holidays keyed by day of year, including day 95 (4 April) and day
		// 366 (31 December).
		assertEquals(34, HolidayList.vHolidayList.size());
		assertTrue(HolidayList.vHolidayList.containsKey(95));
		assertTrue(HolidayList.vHolidayList.containsKey(366));
		Vector<Integer> v = new Vector<Integer>();
		int days = 0;
		for (int m = 1; m <= 12; m++) {
			// The vector is reused. The February check below shows each call leaves only that
			// month's days in it.
			HolidayList.initHolidayVector(2016, m, v);
			for (int d : v) {
				// Each day of the month is turned into a date and then a day of year, e.g. m=2,
				// d=6 gives 20160206, which is day 37.
				assertTrue(HolidayList.vHolidayList.containsKey(Util.convYYYYMMDDToDayOfYear(20160000 + m * 100 + d)));
			}
			days += v.size();
		}
		// The per-month lists add up to the table's 34 entries, so the two views of the holidays
		// agree.
		assertEquals(34, days);
		HolidayList.initHolidayVector(2016, 2, v);
		assertEquals("[6, 7, 8, 9, 10, 11, 12, 13, 14, 27, 28, 29]", v.toString());
		HolidayList.initHolidayVector(2021, 1, v);
		assertTrue(v.isEmpty());
		// Years outside the table give an empty month list and an empty map.
		HolidayList.init(2014);
		assertTrue(HolidayList.vHolidayList.isEmpty());
	}

	/**
	 * Stops at a GridLayout without descending into it, so only month grids are gathered, in
	 * document order.
	 */
	private static void collect(View view, List<GridLayout> grids) {
		if (view instanceof GridLayout) {
			grids.add((GridLayout) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), grids);
			}
		}
	}

	/**
	 * Gathers every TextView's text depth first, which is enough to test whether a month name
	 * appears anywhere.
	 */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
