/*
 * Checks the month screen with today as 15 March 2016. It covers the day grid in tvCells, weekday
 * headers, colours per day, the list of marked events, navigation across year ends, lunar labels,
 * the options menu and the featured-app dialog. open builds MonthView with year and month extras,
 * or with none for the current month. overflow lets the language test reopen a screen and read its
 * menu the way a user would.
 */
package com.app.TWcalendarEvent2014;

import static com.app.TWcalendarEvent2014.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * J1 (month view), J12 (options menu) and J10 (featured-app dialogs), and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
	@Before
	public void english() {
		language(0);
	}

	/**
	 * Year 0 sends no extras, which shows the current month.
	 */
	private static MonthView open(int year, int month) {
		Intent intent = new Intent(app(), MonthView.class);
		if (year != 0) {
			intent.putExtra("year", year).putExtra("month", month);
		}
		return Robolectric.buildActivity(MonthView.class, intent).setup().get();
	}

	/**
	 * tvCells holds the day cells in grid order; cells outside the month have empty text.
	 */
	private static String cell(MonthView a, int i) {
		return a.tvCells[i].getText().toString();
	}

	@Test
	public void launcherShowsTodaysMonthWithMarkedEvents() {
		data().addEvent(20160320, 930, "Dentist", "0", 0, "Y", "");
		data().addEvent(20160415, 930, "Later", "0", 0, "Y", "");
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertStarts(MonthView.class, launch);
		MonthView a = Robolectric.buildActivity(MonthView.class, launch).setup().get();

		// 1 March 2016 is a Tuesday, so day 1 lies in cell 2 under the Tue header and cell 1 is
		// empty; day n is then in cell n + 1.
		assertEquals("March 2016", a.tvMonthTitle.getText().toString());
		assertEquals("Tue", a.tvWeekdays[2].getText().toString());
		assertEquals("1", cell(a, 2));
		assertEquals(a.tvWeekdays[2].getLeft(), a.tvCells[2].getLeft());
		assertEquals("", cell(a, 1));
		assertEquals("15", cell(a, 16));
		// Today, the 15th, is yellow; the 20th, which has a marked event, gets the circle; the
		// Sunday in cell 7, the 6th, is red.
		assertEquals(Color.YELLOW, backgroundColor(a.tvCells[16]));
		assertEquals(R.drawable.circle, backgroundRes(a.tvCells[21]));
		assertEquals(Color.RED, a.tvCells[7].getCurrentTextColor());
		assertEquals(Color.BLACK, a.tvCells[8].getCurrentTextColor());
		ListView lv = a.lvMonthEvents;
		// Only March's marked events are listed, so Later on 20160415 is not.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Dentist", ((EventRowData) lv.getAdapter().getItem(0)).content);

		// the services the launcher starts
		assertStarts(BootService.class, nextService());
		assertStarts(AdDialogDownload.class, nextService());

		// a day tap adds an event on that day, an event tap opens it
		a.tvCells[11].performClick();
		Intent add = nextActivity();
		assertStarts(EventView.class, add);
		assertEquals(20160310, add.getIntExtra("eventdate", 0));
		// A tap on cell 11, the 10th, opens a new event at 10:00 on that day.
		assertEquals(1000, add.getIntExtra("eventtime", 0));
		shadowOf(lv).performItemClick(0);
		Intent edit = nextActivity();
		assertStarts(EventView.class, edit);
		assertEquals(data().getAllEvents().get(0).eventID, edit.getIntExtra("eventid", 0));
		assertEquals("Dentist", edit.getStringExtra("eventcontent"));

		a.findViewById(R.id.btnYearView).performClick();
		Intent year = nextActivity();
		assertStarts(HKCalendar.class, year);
		assertEquals(2016, year.getIntExtra("year", 0));
	}

	@Test
	public void gridFollowsTheRealWeekdayAndHolidays() {
		// October 2016 starts on a Saturday, in cell 6, so its 31st falls in cell 36.
		MonthView a = open(2016, 10);
		assertEquals("1", cell(a, 6));
		assertEquals("31", cell(a, 36));
		assertEquals("", cell(a, 37));
		a = open(2016, 4);
		assertEquals("4", cell(a, 8));
		// 4 April 2016, a Monday, is shown red as a holiday; cell 19, 15 April, is white because
		// today is in March.
		assertEquals(Color.RED, a.tvCells[8].getCurrentTextColor());
		assertEquals(Color.WHITE, backgroundColor(a.tvCells[19]));
		a = open(2021, 8);
		// August 2021 starts on a Sunday, in cell 0.
		assertEquals("1", cell(a, 0));
	}

	@Test
	public void navigationCrossesYearEnds() {
		MonthView a = open(2016, 12);
		// nextMonth from December rolls over to January of the next year.
		a.nextMonth(null);
		assertEquals("January 2017", a.tvMonthTitle.getText().toString());
		assertEquals("1", cell(a, 0));
		a.prevMonth(null);
		a.prevMonth(null);
		assertEquals("November 2016", a.tvMonthTitle.getText().toString());
		a = open(2016, 1);
		a.prevMonth(null);
		assertEquals("December 2015", a.tvMonthTitle.getText().toString());
	}

	@Test
	public void showLunarAddsTheLunarDay() {
		app().getSharedPreferences("myPrefs", 0).edit().putBoolean("showlunar", true).commit();
		MonthView a = open(2016, 2);
		// With showlunar on, a cell holds the day and its lunar label on a second line; the first
		// day of a lunar month carries the month name, other days only the day.
		assertEquals("8\n正月初一", cell(a, 8));
		assertEquals("9\n初二", cell(a, 9));
		assertEquals("7\n廿九", cell(a, 7));
		assertEquals("正月初一", MonthView.lunarLabel(20170128));
		assertEquals("閏六月初一", MonthView.lunarLabel(20170723));
		assertEquals("十二月初一", MonthView.lunarLabel(20161229));
		assertEquals("二十", MonthView.lunarLabel(20160227));
		assertEquals("三十", MonthView.lunarLabel(20170127));
	}

	@Test
	public void menuOpensEachScreen() {
		MonthView a = open(0, 0);
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		assertEquals("Month View", menu.findItem(MenuHandler.MENU_MONTH).getTitle().toString());
		assertEquals("Settings", menu.findItem(MenuHandler.MENU_SETTING).getTitle().toString());
		// The menu holds 13 items; the asserts look at the four screen entries.
		assertEquals(13, menu.size());

		shadowOf(a).clickMenuItem(MenuHandler.MENU_MONTH);
		assertStarts(MonthView.class, nextActivity());
		shadowOf(a).clickMenuItem(MenuHandler.MENU_YEAR);
		Intent year = nextActivity();
		assertStarts(HKCalendar.class, year);
		assertEquals(2016, year.getIntExtra("year", 0));
		shadowOf(a).clickMenuItem(MenuHandler.MENU_EVENTS);
		assertStarts(EventMgtActivity.class, nextActivity());
		shadowOf(a).clickMenuItem(MenuHandler.MENU_SETTING);
		assertStarts(ActivitySetting.class, nextActivity());
	}

	@Test
	public void overflowAfterALanguageChangeShowsTheNewLabels() {
		ActivityController<MonthView> month = Robolectric.buildActivity(MonthView.class).setup();
		ActivityController<HKCalendar> year = Robolectric.buildActivity(HKCalendar.class, new Intent().putExtra("year", 2016)).setup();
		ActivityController<EventMgtActivity> events = Robolectric.buildActivity(EventMgtActivity.class).setup();
		ActivitySetting setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		setting.findViewById(R.id.langChnRBtn).performClick();
		setting.findViewById(R.id.btnFinish).performClick();
		// Each screen built before the language change must show the new labels in its overflow
		// once it comes back.
		assertEquals("月曆 年曆 所有記錄事項 設置", overflow(month, () -> month.get().myMenu));
		assertEquals("月曆 年曆 所有記錄事項 設置", overflow(year, () -> year.get().myMenu));
		assertEquals("月曆 年曆 所有記錄事項 設置", overflow(events, () -> events.get().myMenu));
	}

	/**
	 * Comes back to the screen and taps the action bar's overflow button; gives the first labels.
	 */
	private static String overflow(ActivityController<? extends Activity> c, Supplier<Menu> menu) {
		// A return to the screen is a pause then a resume, and the menu must exist by then.
		c.pause().resume();
		assertNotNull(menu.get());
		ArrayList<View> button = new ArrayList<View>();
		// The overflow button is found by its content description.
		c.get().getWindow().getDecorView().findViewsWithText(button, "More options", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		button.get(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String labels = "";
		for (int i = 0; i < 4; i++) {
			labels += (i > 0 ? " " : "") + menu.get().getItem(i).getTitle();
		}
		return labels;
	}

	@Test
	public void featuredAppDialogOpensTheStore() {
		MonthView a = open(0, 0);
		// Item 201 is the featured-app entry; with the app not installed it shows the dialog,
		// whose positive button opens the store page and closes it.
		shadowOf(a).clickMenuItem(201);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Try our Happy Birthday Card, GIF and Video", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.samplestudio.happybirthday", nextActivity().getDataString());
		assertFalse(dialog.isShowing());

		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.samplestudio.happybirthday";
		shadowOf(app().getPackageManager()).installPackage(installed);
		shadowOf(a).clickMenuItem(201);
		// Once that package is installed, the same click shows no new dialog, so the latest one is
		// still the earlier dialog.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}
}
