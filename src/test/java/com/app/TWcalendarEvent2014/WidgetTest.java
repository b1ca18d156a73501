/*
 * Robolectric tests that take each widget size, as a triple of configure activity, provider and
 * update receiver, through configuration, rendering into the app widget manager's shadow, a tap,
 * the hourly refresh alarm and a re-render. Other cases cover the white scheme after edits made in
 * other activities, a year past the month tables, a configure intent with no widget id, and the
 * static month tables checked against GregorianCalendar. Rendered views are reached by widget id
 * and by view names resolved at run time. Events persist through DataProvider across the steps of
 * a test, so each test removes what it needs gone.
 */
package com.app.TWcalendarEvent2014;

import static com.app.TWcalendarEvent2014.Support.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * J7: the home-screen widgets of the three sizes, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ForwardingAppWidgetManager.class)
public class WidgetTest {
	/**
	 * Each row holds the configure activity, the provider and the receiver that the refresh alarm
	 * targets, read as size[0], size[1] and size[2].
	 */
	private static final Class<?>[][] SIZES = {
			{ConfigureWidgetActivity.class, HKcalWidgetProvider.class, WidgetUpdateReceiver.class},
			{ConfigureWidgetLargeActivity.class, HKcalWidgetProviderLarge.class, WidgetUpdateReceiverLarge.class},
			{ConfigureWidgetSmallActivity.class, HKcalWidgetProviderSmall.class, WidgetUpdateReceiverSmall.class},
	};
	private AppWidgetManager awm;

	@Before
	public void english() {
		// Language 0 gives the English date text such as "15 Mar 2016" that the assertions expect.
		language(0);
		awm = AppWidgetManager.getInstance(app());
	}

	private int place(int id, Class<?> provider) {
		// Binds the id to the provider so the configure activity has a widget to draw and
		// getViewFor returns its views.
		shadowOf(awm).bindAppWidgetId(id, new ComponentName(app(), provider));
		return id;
	}

	@SuppressWarnings("unchecked")
	private Activity configure(Class<?> cls, int id) {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
		// With id 0 the extra is left out entirely, which is the case noWidgetIdSetsNoResult
		// checks.
		if (id != 0) {
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		}
		// setup() drives the activity through create, start and resume, so configuration has
		// finished when it returns. The class-to-Activity cast is why the method carries the
		// unchecked suppression.
		return Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
	}

	private TextView cell(int id, String name) {
		return (TextView) view(id, name);
	}

	private View view(int id, String name) {
		View root = shadowOf(awm).getViewFor(id);
		// Resolves the view id by its name, so cells such as "monthView" plus a number need no R
		// constants.
		return root.findViewById(app().getResources().getIdentifier(name, "id", app().getPackageName()));
	}

	@Test
	public void eachSizeRendersTheMonthAndRefreshes() throws Exception {
		// March 2016 starts on a Tuesday (monthStartIndex 2), so day d sits in monthView(d+2). The
		// 17th is a Thursday in cell 19 and the 20th a Sunday in cell 22.
		data().addEvent(20160317, 900, "Marked", "0", 0, "Y", "");
		data().addEvent(20160320, 900, "On a Sunday", "0", 0, "Y", "");
		// Each size gets its own id (11, 12, 13), so the three widgets never share rendered views.
		int id = 10;
		for (Class<?>[] size : SIZES) {
			String what = size[0].getSimpleName();
			place(++id, size[1]);
			Activity a = configure(size[0], id);
			assertEquals(what, Activity.RESULT_OK, shadowOf(a).getResultCode());
			assertEquals(what, id, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

			// The tests run with the clock at 15 March 2016, the date clock() restores. Cells 1
			// and 2 are the blank Sunday and Monday before day 1, with black text on black.
			assertEquals(what, "15 Mar 2016", cell(id, "tvDate").getText().toString());
			assertEquals(what, Color.BLACK, cell(id, "monthView1").getCurrentTextColor());
			assertEquals(what, Color.BLACK, backgroundColor(cell(id, "monthView2")));
			assertEquals(what, " 1", cell(id, "monthView3").getText().toString());
			assertEquals(what, Color.WHITE, cell(id, "monthView3").getCurrentTextColor());
			// Today, the 15th, is cell 15+2=17 and shows yellow with black text.
			assertEquals(what, "15", cell(id, "monthView17").getText().toString());
			assertEquals(what, Color.YELLOW, backgroundColor(cell(id, "monthView17")));
			assertEquals(what, Color.BLACK, cell(id, "monthView17").getCurrentTextColor());
			// The marked event on the 17th gives cell 19 the circle_white drawable with white
			// text.
			assertEquals(what, R.drawable.circle_white, backgroundRes(cell(id, "monthView19")));
			assertEquals(what, Color.WHITE, cell(id, "monthView19").getCurrentTextColor());
			// Sundays are red: the 6th in cell 8, and the 20th in cell 22, which is also circled
			// for its marked event.
			assertEquals(what, Color.RED, cell(id, "monthView8").getCurrentTextColor());
			assertEquals(what, Color.RED, cell(id, "monthView22").getCurrentTextColor());
			assertEquals(what, R.drawable.circle_white, backgroundRes(cell(id, "monthView22")));

			view(id, "month_widget_layout").performClick();
			assertStarts(MonthView.class, nextActivity());

			ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
			ShadowAlarmManager.ScheduledAlarm alarm = null;
			// Alarms of all sizes are scheduled, so the one whose intent targets this size's
			// receiver is picked out.
			for (ShadowAlarmManager.ScheduledAlarm each : alarms.getScheduledAlarms()) {
				if (shadowOf(each.operation).getSavedIntent().getComponent().getClassName().equals(size[2].getName())) {
					alarm = each;
				}
			}
			assertEquals(what, AlarmManager.RTC, alarm.getType());
			// A one-shot RTC alarm one hour ahead. The one-minute tolerance covers time spent in
			// the test.
			assertEquals(what, System.currentTimeMillis() + 3600000L, alarm.getTriggerAtMs(), 60000L);
			Intent refresh = shadowOf(alarm.operation).getSavedIntent();

			// the provider's update and the alarm's broadcast render it again
			data().addEvent(20160315, 800, "Today", "0", 0, "Y", "");
			((AppWidgetProvider) size[1].newInstance()).onUpdate(app(), awm, new int[] {id});
			// Today with an event switches from the plain yellow fill to the circle_on_rectangle
			// drawable.
			assertEquals(what, R.drawable.circle_on_rectangle, backgroundRes(cell(id, "monthView17")));
			// Removing the event again means only a fresh render can bring back yellow, proving
			// the alarm's broadcast redraws from the data. It also leaves the 15th clear for the
			// next size's first check.
			data().removeEvent(data().getEventByDate(20160315).get(0).eventID);
			app().sendBroadcast(refresh);
			// Runs the broadcast delivered to the receiver on the main looper before the
			// assertion.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(what, Color.YELLOW, backgroundColor(cell(id, "monthView17")));
		}
	}

	@Test
	public void whiteSchemeAndRefreshAfterEditsAndColour() {
		// One small and one large widget, so a single edit can be seen on both sizes.
		int id = place(20, HKcalWidgetProvider.class);
		int large = place(21, HKcalWidgetProviderLarge.class);
		configure(ConfigureWidgetActivity.class, id);
		configure(ConfigureWidgetLargeActivity.class, large);
		// No event yet, so cell 19 (17 March) shows only the black scheme's fill.
		assertEquals(Color.BLACK, backgroundColor(cell(id, "monthView19")));

		// a marked event saved in EventView shows at once on every size
		EventView ev = Robolectric.buildActivity(EventView.class, new Intent(app(), EventView.class)
				.putExtra("eventdate", 20160317).putExtra("eventtime", 900)).setup().get();
		((android.widget.EditText) ev.findViewById(R.id.etEventContent)).setText("Marked");
		((android.widget.CheckBox) ev.findViewById(R.id.cbMarkCal)).setChecked(true);
		// Saving the event is followed directly by the widget assertions, with no explicit refresh
		// in between.
		ev.findViewById(R.id.btnFinish).performClick();
		assertEquals(R.drawable.circle_white, backgroundRes(cell(id, "monthView19")));
		assertEquals(R.drawable.circle_white, backgroundRes(cell(large, "monthView19")));

		// deleted in the all-events list: gone again
		EventMgtActivity mgt = Robolectric.buildActivity(EventMgtActivity.class).setup().get();
		mgt.findViewById(R.id.btnDelItem).performClick();
		// isSelected is a static map keyed by row, so the test selects row 0, the only event, by
		// writing to it.
		EventMgtDelListAdapter.isSelected.put(0, true);
		mgt.findViewById(R.id.btnDelSelected).performClick();
		assertEquals(Color.BLACK, backgroundColor(cell(id, "monthView19")));

		// a new colour in the settings: the white scheme
		data().addEvent(20160317, 900, "Marked", "0", 0, "Y", "");
		// The event is added again so the white scheme's marked-day drawable can be checked.
		ActivitySetting set = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		((android.widget.RadioButton) set.findViewById(R.id.widgetWhiteRBtn)).setChecked(true);
		// Finishing the settings saves the colour and redraws both widgets.
		set.findViewById(R.id.btnFinish).performClick();
		// In the white scheme, blank cells are white on white, day numbers are black, today stays
		// yellow, and the marked 17th uses the circle drawable with black text.
		assertEquals(Color.BLUE, cell(id, "tvDate").getCurrentTextColor());
		assertEquals(Color.WHITE, backgroundColor(cell(id, "monthView1")));
		assertEquals(Color.WHITE, cell(id, "monthView1").getCurrentTextColor());
		assertEquals(Color.BLACK, cell(id, "monthView3").getCurrentTextColor());
		assertEquals(Color.WHITE, backgroundColor(cell(large, "monthView4")));
		assertEquals(R.drawable.circle, backgroundRes(cell(id, "monthView19")));
		assertEquals(Color.BLACK, cell(id, "monthView19").getCurrentTextColor());
		assertEquals(Color.YELLOW, backgroundColor(cell(large, "monthView17")));
		// Cell 15 is 13 March, a Sunday, so it stays red in the white scheme.
		assertEquals(Color.RED, cell(large, "monthView15").getCurrentTextColor());
	}

	@Test
	public void aYearWithNoTableRendersItsOwnMonth() throws Exception {
		// October 2021 starts on a Friday and fills a sixth row
		clock("@2021-10-20 10:00:00");
		try {
			int id = 40;
			for (Class<?>[] size : SIZES) {
				String what = size[0].getSimpleName();
				configure(size[0], place(++id, size[1]));
				assertEquals(what, "20 Oct 2021", cell(id, "tvDate").getText().toString());
				assertEquals(what, Color.BLACK, cell(id, "monthView5").getCurrentTextColor());
				assertEquals(what, " 1", cell(id, "monthView6").getText().toString());
				assertEquals(what, Color.YELLOW, backgroundColor(cell(id, "monthView25")));
				assertEquals(what, "31", cell(id, "monthView36").getText().toString());
				assertEquals(what, Color.BLACK, cell(id, "monthView37").getCurrentTextColor());
			}
		} finally {
			// Restores the fixed date even when an assertion fails, since later tests expect 15
			// March 2016.
			clock("@2016-03-15 10:00:00");
		}
	}

	/**
	 * Moves the test JVM's clock: libfaketime reads its time from this file each second.
	 */
	private static void clock(String at) throws Exception {
		Files.write(Paths.get(System.getenv("FAKETIME_TIMESTAMP_FILE")), at.getBytes());
		// Skips the leading "@" and takes four digits. "@2021-10-20 10:00:00" gives 2021.
		int year = Integer.parseInt(at.substring(1, 5));
		await(() -> Util.getYear() == year);
		// Repeated because await stops quietly after about ten seconds.
		assertEquals(year, Util.getYear());
	}

	@Test
	public void noWidgetIdSetsNoResult() {
		for (Class<?>[] size : SIZES) {
			Activity a = configure(size[0], 0);
			// Without a widget id, the result stays RESULT_CANCELED with no result intent.
			assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
			assertNull(shadowOf(a).getResultIntent());
		}
	}

	/**
	 * For every size, year 2015–2020 and month, the test sets the static mYear and mMonth, calls
	 * the static initMonthData of that year, and compares the fields it fills with
	 * GregorianCalendar. March 2016 must give index 2, 31 days and start day 61 (31+29+1).
	 */
	@Test
	public void monthTablesMatchTheCalendar() throws Exception {
		for (Class<?>[] size : SIZES) {
			Class<?> c = size[0];
			for (int y = 2015; y <= 2020; y++) {
				for (int m = 1; m <= 12; m++) {
					set(c, "mYear", y);
					set(c, "mMonth", m);
					c.getMethod("initMonthData" + y).invoke(null);
					// GregorianCalendar months count from 0, hence m - 1.
					Calendar cal = new GregorianCalendar(y, m - 1, 1);
					String what = c.getSimpleName() + " " + y + "-" + m;
					// Subtracting SUNDAY maps Sunday to 0 and Saturday to 6, the column scheme the
					// widgets use.
					assertEquals(what, cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY, get(c, "monthStartIndex"));
					assertEquals(what, cal.getActualMaximum(Calendar.DAY_OF_MONTH), get(c, "daysOfMonth"));
					assertEquals(what, cal.get(Calendar.DAY_OF_YEAR), get(c, "startDayOfYear"));
				}
			}
		}
	}

	/**
	 * The fields are static, so the object argument is null. setAccessible opens private fields.
	 */
	private static Object get(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
