/*
 * Launcher screen that draws one month as a seven-column grid and lists that month's events
 * beneath it. onCreate reads preferences into Global, builds 7 weekday headers and 42 day cells
 * once and starts two services; onResume, the month arrows and reInit refill those same views for
 * yearShown and monthShown. Day cells open a new event for their date, list rows open the chosen
 * event, and a static Handler shows a downloaded ad on request.
 */
package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.icu.util.ChineseCalendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Vector;

/**
 * The month screen and launcher: the month grid with today, marked events, Sundays, holidays and
 * lunar days, and the month's events below it.
 */
public class MonthView extends Activity implements IReportBack {
	private static final String TAG = "MonthView";
	public static final int MSG_AD_DOWNLOADED = 102;
	/**
	 * Six rows of seven hold any month: a 31-day month starting on Saturday ends in cell 36.
	 */
	private static final int CELLS = 42;
	private static final String[] WEEKDAYS_ENG = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	private static final String[] WEEKDAYS_CHN = {"日", "一", "二", "三", "四", "五", "六"};
	private static final String[] MONTHS_ENG = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	private static final String[] LUNAR_NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

	/**
	 * Public and static, so it is reachable without an instance; each onCreate replaces it with a
	 * handler bound to the main looper.
	 */
	public static Handler myHandler;

	private DataProvider dataProv = null;
	int yearShown, monthShown;
	Vector<EventItem> vEvents;
	TextView tvMonthTitle;
	Button btnYearView;
	GridLayout monthGrid;
	ListView lvMonthEvents;
	TextView[] tvWeekdays = new TextView[7];
	TextView[] tvCells = new TextView[CELLS];
	/**
	 * The yyyymmdd date of each cell, 0 outside the month; click listeners read it at click time,
	 * so they follow month changes.
	 */
	int[] cellDates = new int[CELLS];
	Menu myMenu = null;
	private static int menu_lang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MenuHacker.addOptionsMenuHackerInflaterFactory(this);
		getPref();
		MenuHandler.getOverflowMenu(this);
		setContentView(R.layout.monthview);

		Intent intent = getIntent();
		yearShown = intent.getIntExtra("year", Util.getYear());
		monthShown = intent.getIntExtra("month", Util.getMonth());

		dataProv = new DataProvider(this, this);
		getView();

		myHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_AD_DOWNLOADED) {
					showAd();
				}
			}
		};
		startService(new Intent(this, BootService.class));
		startService(new Intent(this, AdDialogDownload.class));
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "on Resume");
		super.onResume();
		// Preferences are read again on every resume, so language, country and lunar settings
		// changed elsewhere show up here.
		getPref();
		reInit();
	}

	public void getPref() {
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		Global.language = myPrefs.getInt("language", 1);
		Global.country = myPrefs.getString("country", "TW");
		Global.bShowLunar = myPrefs.getBoolean("showlunar", false);
	}

	public void getView() {
		tvMonthTitle = (TextView) findViewById(R.id.tvMonthTitle);
		btnYearView = (Button) findViewById(R.id.btnYearView);
		monthGrid = (GridLayout) findViewById(R.id.monthGrid);
		lvMonthEvents = (ListView) findViewById(R.id.lvMonthEvents);
		for (int i = 0; i < 7 + CELLS; i++) {
			TextView tv = new TextView(this);
			tv.setGravity(Gravity.CENTER);
			// Row i/7 and column i%7, with width 0 and column weight 1 so the seven columns share
			// the width equally; the first row holds the weekday names.
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(i / 7), GridLayout.spec(i % 7, 1f));
			lp.width = 0;
			monthGrid.addView(tv, lp);
			if (i < 7) {
				tvWeekdays[i] = tv;
			} else {
				final int idx = i - 7;
				tvCells[idx] = tv;
				tv.setMinLines(2);
				tv.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						addEvent(cellDates[idx]);
					}
				});
			}
		}
		lvMonthEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adView, View target, int position, long id) {
				// EventListAdapter returns the position as item id, so id indexes vEvents
				// directly.
				EventItem ev = vEvents.get((int) id);
				Intent intentEvent = new Intent(MonthView.this, EventView.class);
				intentEvent.putExtra("eventdate", ev.eventDate);
				intentEvent.putExtra("eventtime", ev.eventTime);
				intentEvent.putExtra("eventid", ev.eventID);
				intentEvent.putExtra("eventcontent", ev.eventContent);
				startActivity(intentEvent);
			}
		});
	}

	public void reInit() {
		tvMonthTitle.setText(Util.selLang(MONTHS_ENG[monthShown - 1] + " " + yearShown,
				yearShown + "年" + monthShown + "月", yearShown + "年" + monthShown + "月"));
		btnYearView.setText(Util.selLang("Year", "年曆", "年历"));
		for (int i = 0; i < 7; i++) {
			tvWeekdays[i].setText(Global.language == 0 ? WEEKDAYS_ENG[i] : WEEKDAYS_CHN[i]);
			tvWeekdays[i].setTextColor(i == 0 ? Color.RED : Color.BLACK);
		}
		drawCells();
		createListView();
	}

	/**
	 * Places the days by the real weekday of the 1st, then marks today, the marked events, and
	 * Sundays and holidays in red.
	 */
	private void drawCells() {
		Calendar cal = Util.convYYYYMMDDToCalendar(yearShown * 10000 + monthShown * 100 + 1);
		// Calendar numbers Sunday as 1, so startIdx runs from 0 for Sunday to 6 for Saturday;
		// March 2016 begins on Tuesday, giving 2, so cell 2 shows day 1 and cell 32 day 31.
		int startIdx = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		int today = Util.getTodayYYYYMMDD();

		Vector<Integer> vHoliday = new Vector<Integer>();
		HolidayList.initHolidayVector(yearShown, monthShown, vHoliday);
		Vector<Integer> vMarked = new Vector<Integer>();
		// Marked events of every month are gathered, but only full dates are compared, so other
		// months' dates never match a cell.
		for (EventItem ev : dataProv.getEventByMarkCal()) {
			vMarked.add(ev.eventDate);
		}

		for (int i = 0; i < CELLS; i++) {
			TextView tv = tvCells[i];
			int day = i - startIdx + 1;
			// Cells are reused across months, so each background is reset before it is marked
			// again.
			tv.setBackgroundColor(Color.WHITE);
			if (day < 1 || day > days) {
				cellDates[i] = 0;
				tv.setText("");
				tv.setClickable(false);
				continue;
			}
			int date = yearShown * 10000 + monthShown * 100 + day;
			cellDates[i] = date;
			tv.setClickable(true);
			tv.setText(Global.bShowLunar ? day + "\n" + lunarLabel(date) : String.valueOf(day));
			// Column 0 is Sunday, shown red like a holiday.
			boolean red = (i % 7 == 0) || vHoliday.contains(day);
			tv.setTextColor(red ? Color.RED : Color.BLACK);
			if (vMarked.contains(date)) {
				// A marked day gets a circle, drawn over a rectangle when it is also today; an
				// unmarked today gets a yellow fill.
				tv.setBackgroundResource(date == today ? R.drawable.circle_on_rectangle : R.drawable.circle);
			} else if (date == today) {
				tv.setBackgroundColor(Color.YELLOW);
			}
		}
	}

	/**
	 * The lunar day (初一 … 三十), or the lunar month's name with 初一 on its first day.
	 */
	public static String lunarLabel(int yyyymmdd) {
		ChineseCalendar cc = new ChineseCalendar();
		// Noon of the solar date is converted, so the lunar day is read from the middle of that
		// day.
		cc.setTimeInMillis(Util.convYYYYMMDDHHMMToCalendar(yyyymmdd, 1200).getTimeInMillis());
		int day = cc.get(ChineseCalendar.DAY_OF_MONTH);
		if (day == 1) {
			int month = cc.get(ChineseCalendar.MONTH) + 1;
			// ChineseCalendar months start at 0, hence the +1; month 1 is 正, 2 to 10 come from
			// LUNAR_NUM, and 11 gives 十 plus LUNAR_NUM[0], 十一.
			String name = month == 1 ? "正" : (month <= 10 ? LUNAR_NUM[month - 1] : "十" + LUNAR_NUM[month - 11]);
			return (cc.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "閏" : "") + name + "月初一";
		}
		if (day <= 10) {
			return "初" + LUNAR_NUM[day - 1];
		} else if (day < 20) {
			return "十" + LUNAR_NUM[day - 11];
		} else if (day == 20) {
			return "二十";
		} else if (day < 30) {
			// Days 21 to 29 use 廿: day 23 gives 廿 plus LUNAR_NUM[2], 廿三.
			return "廿" + LUNAR_NUM[day - 21];
		}
		return "三十";
	}

	private void createListView() {
		vEvents = dataProv.getEventByMonth(yearShown, monthShown);
		Vector<EventRowData> data = new Vector<EventRowData>();
		int[] imgid = new int[vEvents.size()];
		for (int i = 0; i < vEvents.size(); i++) {
			EventItem item = vEvents.get(i);
			String sTitle = Util.convYYYYMMDDtoddMMMyyyy(item.eventDate) + "   " + Util.formatTime(item.eventTime);
			data.add(new EventRowData(i, sTitle, item.eventContent));
			// Rows whose eventVoice is null or empty get resource 0, the others the voice icon.
			imgid[i] = (item.eventVoice == null || item.eventVoice.length() == 0) ? 0 : R.drawable.blkmew36;
		}
		lvMonthEvents.setAdapter(new EventListAdapter(this, R.layout.eventmgt_list_item, R.id.title, data, imgid));
	}

	private void addEvent(int date) {
		// Cells outside the month carry date 0 and open nothing.
		if (date == 0) {
			return;
		}
		Intent intent = new Intent(MonthView.this, EventView.class);
		intent.putExtra("eventdate", date);
		intent.putExtra("eventtime", Util.getCurTimeHHMM());
		startActivity(intent);
	}

	public void prevMonth(View target) {
		// Going back from January 2016 gives December 2015; nextMonth mirrors this after December.
		if (--monthShown < 1) {
			monthShown = 12;
			yearShown--;
		}
		reInit();
	}

	public void nextMonth(View target) {
		if (++monthShown > 12) {
			monthShown = 1;
			yearShown++;
		}
		reInit();
	}

	public void openYearView(View target) {
		Intent intent = new Intent(MonthView.this, HKCalendar.class);
		intent.putExtra("year", yearShown);
		startActivity(intent);
	}

	/**
	 * Shows one of the downloaded ads; nothing when the list is empty.
	 */
	private void showAd() {
		if (Global.vAdDialogData.isEmpty() || isFinishing()) {
			return;
		}
		// The day of year picks the ad, so it changes daily: with 5 ads, day 73 shows ad 3.
		AdDialogData ad = Global.vAdDialogData.get(Util.getDayOfYear() % Global.vAdDialogData.size());
		AdDialog.show(this, ad.app, ad.title, ad.imagefile);
	}

	@Override
	public void reportBack(String tag, String message) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// createMenu returns null when given no menu, and onMenuOpened then just defers to the
		// superclass until a real menu exists.
		myMenu = MenuHandler.createMenu(menu, this);
		menu_lang = Global.language;
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		MenuHandler.processXmlMenu(item.getItemId(), this);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (myMenu == null) {
			return super.onMenuOpened(featureId, menu);
		}
		// A language change since the menu was labelled clears it and adds the items again in the
		// new language.
		if (Global.language != menu_lang) {
			if (menu != null) {
				menu.clear();
			}
			myMenu = MenuHandler.createMenu(menu, this);
			menu_lang = Global.language;
		}
		// Text is recoloured on each opening, as more item views may have been recorded since the
		// last one.
		MenuHacker.setMenuTextColor();
		return super.onMenuOpened(featureId, menu);
	}
}
