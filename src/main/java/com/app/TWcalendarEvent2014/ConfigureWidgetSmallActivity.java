/*
 * Draws the current month into a small home-screen calendar widget and schedules its next refresh.
 * updateAppWidget loads preferences and picks a five-row or six-row layout. It fills the month's
 * figures into shared static fields, taken from per-year tables for 2015-2020 and from Calendar
 * for other years. It then draws the grid in a fixed order: setScreen, markToday, markEvent,
 * markHoliday. The cell helpers write into one static RemoteViews and address the day cells by
 * index 0-41, seven per row. onCreate runs the same path once when it is started with a valid
 * widget id.
 */
package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Vector;

/**
 * Serves as the configuration activity, which returns the widget id once the widget is drawn, and
 * as the holder of the static drawing code that any caller reaches through updateAppWidget. All
 * grid state lives in static fields and is overwritten on each update.
 */
public class ConfigureWidgetSmallActivity extends Activity implements IReportBack
{
	private static String tag = "ConfigureWidgetSmallActivity";

	/**
	 * Created anew in each updateAppWidget call. Every cell helper below writes into it, so none
	 * of them may run before it is assigned.
	 */
	private static RemoteViews views;
	
	/**
	 * Grid index of day 1. In the Calendar fallback, index 0 is Sunday, and markHoliday colours
	 * that first column red.
	 */
	private static int monthStartIndex = 0; //start index 0-6
	/**
	 * Number of day cells after monthStartIndex. Together with it, this decides where the trailing
	 * padding starts and whether cells 35-41 hold days.
	 */
	private static int daysOfMonth = 31;
	/**
	 * Day of the year of the 1st of the month, e.g. 60 for March 2015. markToday and markEvent
	 * subtract it from a day-of-year to get the day's offset in the month.
	 */
	private static int startDayOfYear = 1;
	/**
	 * mMonth is 1-based, as the month tables switch on cases 1-12. tvSize is 35 or 42, the number
	 * of cells in the chosen layout. markToday writes dayOfYear and markEvent reads it.
	 */
	private static int mYear, mMonth, dayOfYear, dayOfMonth, tvSize;
	/**
	 * Days of the current month to colour red. The vector is passed to
	 * HolidayList.initHolidayVector on every update, and markHoliday places day d at cell
	 * monthStartIndex + d - 1.
	 */
	private static Vector<Integer> vHoliday = new Vector<Integer>();
	
	/**
	 * Keeps INVALID_APPWIDGET_ID unless the launching intent carries an id; only onCreate reads
	 * it.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            // The host passes the new widget's id here. The default keeps the invalid value when
            // the extra is absent.
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
     
        // Without a widget id there is nothing to configure, only log it.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
        	// In this branch the activity neither sets a result nor finishes.
        	Log.d(tag, "invalid app widget id");
        }
        else
        {
        	// The activity itself is passed as the IReportBack target, which markEvent hands to
        	// DataProvider.
        	updateAppWidget(this, AppWidgetManager.getInstance(this), this);
		        	
            // The result carries the same widget id with RESULT_OK, which tells the host that
            // configuration succeeded and the widget should be kept.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(Activity.RESULT_OK, resultValue);
            finish();
        }
	
        
    }


	/**
	 * Rebuilds the whole widget from scratch: preferences, layout, month figures, grid, click
	 * target, then alarm. The call order matters. tvSize must be set before the theme helpers, and
	 * the month figures before setScreen. markToday must run before markEvent, which compares
	 * against dayOfYear. markHoliday goes last so its text colours are the final ones set on each
	 * cell. It needs only a Context, the manager and a target, so it can run without the activity.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, IReportBack target)
    {
		Log.d(tag, "updateAppWidget called ");
		// Loads language and widget colour into Global before they choose the layout and the
		// theme.
		getPref(context);

		// Read once per call, so every step that uses mYear and mMonth sees the same year and
		// month.
		mYear = Util.getYear();
		mMonth = Util.getMonth();
		
		int widget_layout_id;
		
		// months listed below need a sixth week row
		if (Global.language == 0) {
			// Language 0 selects the _eng layouts and any other value selects the plain ones. The
			// year and month lists here must match those in the other-language branch and in the
			// tvSize block below, because tvSize states how many cells the chosen layout has.
			if (mYear == 2015) {
				// May and August 2015 start at cells 5 and 6 and have 31 days, so they need 36 and
				// 37 cells, more than the 35 of five rows.
				if (mMonth == 5 || mMonth == 8)
					widget_layout_id = R.layout.month_widget_sep_dec_small_eng;
				else
					widget_layout_id = R.layout.month_widget_small_eng;
			} else if (mYear == 2016) {
				if (mMonth == 1 || mMonth == 7 || mMonth == 10)
					widget_layout_id = R.layout.month_widget_sep_dec_small_eng;
				else
					widget_layout_id = R.layout.month_widget_small_eng;
			} else if (mYear == 2017) {
				if (mMonth == 4 || mMonth == 7 || mMonth == 12)
					widget_layout_id = R.layout.month_widget_sep_dec_small_eng;
				else
					widget_layout_id = R.layout.month_widget_small_eng;
			} else if (mYear == 2018) {
				if (mMonth == 9 || mMonth == 12)
					widget_layout_id = R.layout.month_widget_sep_dec_small_eng;
				else
					widget_layout_id = R.layout.month_widget_small_eng;
			} else if (mYear == 2019) {
				if (mMonth == 3 || mMonth == 6)
					widget_layout_id = R.layout.month_widget_sep_dec_small_eng;
				else
					widget_layout_id = R.layout.month_widget_small_eng;
			}
			else {
				// Years outside the listed ones use Util.sixWeekRows, the same test the tvSize
				// block uses, so the layout and the cell count stay in step.
				if (Util.sixWeekRows(mYear, mMonth))
					widget_layout_id = R.layout.month_widget_sep_dec_small_eng;
				else
					widget_layout_id = R.layout.month_widget_small_eng;
			}
		}
		else {
			// The same choice as above, for the layouts without the _eng suffix.
			if (mYear == 2015) {
				if (mMonth == 5 || mMonth == 8)
					widget_layout_id = R.layout.month_widget_sep_dec_small;
				else
					widget_layout_id = R.layout.month_widget_small;
			} else if (mYear == 2016) {
				if (mMonth == 1 || mMonth == 7 || mMonth == 10)
					widget_layout_id = R.layout.month_widget_sep_dec_small;
				else
					widget_layout_id = R.layout.month_widget_small;
			} else if (mYear == 2017) {
				if (mMonth == 4 || mMonth == 7 || mMonth == 12)
					widget_layout_id = R.layout.month_widget_sep_dec_small;
				else
					widget_layout_id = R.layout.month_widget_small;
			} else if (mYear == 2018) {
				if (mMonth == 9 || mMonth == 12)
					widget_layout_id = R.layout.month_widget_sep_dec_small;
				else
					widget_layout_id = R.layout.month_widget_small;
			} else if (mYear == 2019) {
				if (mMonth == 3 || mMonth == 6)
					widget_layout_id = R.layout.month_widget_sep_dec_small;
				else
					widget_layout_id = R.layout.month_widget_small;
			}
			else {
				if (Util.sixWeekRows(mYear, mMonth))
					widget_layout_id = R.layout.month_widget_sep_dec_small;
				else
					widget_layout_id = R.layout.month_widget_small;
			}
		}

		// A fresh RemoteViews on every call, so no cell setting from an earlier update carries
		// over into this one.
		views = new RemoteViews(context.getPackageName(), widget_layout_id);

		
		// tvSize must be set before the colour helpers run, because they only touch cells 36-42
		// when it is 42.
		if (mYear == 2015) {
			// Repeats the layout test above: 42 cells for the months listed as six-row, 35
			// otherwise.
			if (mMonth == 5 || mMonth == 8)
				tvSize = 42;
			else
				tvSize = 35;
		}
		else if (mYear == 2016) {
			if (mMonth == 1 || mMonth == 7 || mMonth == 10)
				tvSize = 42;
			else 
				tvSize = 35;
		}
		else if (mYear == 2017) {
			if (mMonth == 4 || mMonth == 7 || mMonth == 12)
				tvSize = 42;
			else 
				tvSize = 35;
		}
		else if (mYear == 2018) {
			if (mMonth == 9 || mMonth == 12)
				tvSize = 42;
			else 
				tvSize = 35;
		}
		else if (mYear == 2019)
		{
			if (mMonth == 3 || mMonth == 6)
				tvSize = 42;
			else 
				tvSize = 35;			
		}
		else
		{
			if (Util.sixWeekRows(mYear, mMonth))
				tvSize = 42;
			else 
				tvSize = 35;
		}
		
		
		// When Util.osAbove21() holds, the whole widget is themed. widgetColor 1 gives black text
		// on white, and any other value gives white on black. Otherwise the layout's own colours
		// stay and only the cell text is recoloured later.
		if (Util.osAbove21()) {
			if (Global.widgetColor == 1) {
				setBackgroundColorWhite();
				setTextColorBlack();
			}
			else {
				setBackgroundColorBlack();
				setTextColorWhite();
			}
		}

		// Sets monthStartIndex, daysOfMonth and startDayOfYear, and reloads vHoliday, for the
		// current month.
		if (mYear == 2015)
			initMonthData2015();
		else if (mYear == 2016)
			initMonthData2016();
		else if (mYear == 2017)
			initMonthData2017();
		else if (mYear == 2018)
			initMonthData2018();
		else if (mYear == 2019)
			initMonthData2019();
		else if (mYear == 2020)
			initMonthData2020();
		else {
			// Years with no table here take the month from the calendar; they list no holidays.
			HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
			// Builds the YYYYMMDD integer for the 1st, e.g. year 2021 and month 5 give 20210501.
			Calendar first = Util.convYYYYMMDDToCalendar(mYear * 10000 + mMonth * 100 + 1);
			// DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives 0-6
			// with Sunday in column 0.
			monthStartIndex = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			// getActualMaximum takes leap years into account, e.g. 29 for February 2024.
			daysOfMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Day-of-year of the 1st, the base for the today and event cell offsets.
			startDayOfYear = first.get(Calendar.DAY_OF_YEAR);
		}

		// Writes the numbers first; the mark calls after it only recolour cells it has already
		// filled.
		setScreen();
		markToday();
		// Depends on the dayOfYear that markToday has just stored.
		markEvent(context, target);
		// Runs last, so the red and green text colours it sets come after the today and event text
		// colours on the same cells.
		markHoliday();

		// The header text in tvDate comes from Util.getToday().
		views.setTextViewText(R.id.tvDate, Util.getToday());	
			
		// A tap anywhere on the widget root opens MonthView as a launcher activity.
		// FLAG_ACTIVITY_NEW_TASK is needed because the start does not come from an activity.
		Intent intent = new Intent("android.intent.action.MAIN",null);
        intent.addCategory("android.intent.category.LAUNCHER");
		ComponentName cn = new ComponentName("com.app.TWcalendarEvent2014","com.app.TWcalendarEvent2014.MonthView");
		intent.setComponent(cn);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		// The click target is month_widget_layout, the root view whose background the theme
		// helpers also set.
		views.setOnClickPendingIntent(R.id.month_widget_layout, pendingIntent);
        
		
		// Instruct the widget manager to update the widget
		ComponentName thisWidget = new ComponentName(context, HKcalWidgetProviderSmall.class);
		// Updates by provider component, so every instance of HKcalWidgetProviderSmall gets these
		// same views, not only mAppWidgetId.
		appWidgetManager.updateAppWidget(thisWidget, views);
		
		
		// set alarm
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);       	        
		Calendar alarmCal;
		
		// During hour 23 the next refresh is set for the time Util.getTomorrow() returns;
		// otherwise it is one hour from now, e.g. a call at 14:20 sets the alarm for 15:20.
		if (Util.getHour() == 23)
			alarmCal = Util.getTomorrow();
		else		
			alarmCal = Util.getTimeAfterInSecs(3600); // 1 hr
	
		Intent alarmIntent = new Intent(context, WidgetUpdateReceiverSmall.class);
		// FLAG_ONE_SHOT lets this PendingIntent be sent only once. Each updateAppWidget call sets
		// a new alarm for the next refresh.
		PendingIntent pi = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT);
		
		// AlarmManager.set with a matching PendingIntent replaces any earlier alarm for it. RTC
		// fires at wall-clock time without waking a sleeping device, so delivery waits until the
		// device next wakes.
		am.set(AlarmManager.RTC, alarmCal.getTimeInMillis(), pi);
    }
	
	
	/**
	 * Fixed 2015 figures for each month: first-day cell, length and day-of-year of the 1st. Each
	 * startDayOfYear is the previous one plus the previous month's length, e.g. 32 = 1 + 31 and 60
	 * = 32 + 28. Each start index is (previous index + previous length) mod 7, e.g. (4 + 31) mod 7
	 * = 0 for February. A month outside 1-12 matches no case and leaves the earlier values in
	 * place.
	 */
	public static void initMonthData2015() {
		
		// Loads the holiday list for the same year and month before the switch sets the grid
		// figures.
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		
		switch(mMonth) {
		case 1:
			monthStartIndex = 4;
			daysOfMonth = 31;
			startDayOfYear = 1;
			break;
		case 2:
			monthStartIndex = 0;
			daysOfMonth = 28;
			startDayOfYear = 32;
			break;
		case 3:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 60;
			break;
		case 4:
			monthStartIndex = 3;
			daysOfMonth = 30;
			startDayOfYear = 91;
			break;
		case 5:
			monthStartIndex = 5;
			daysOfMonth = 31;
			startDayOfYear = 121;
			break;
		case 6:
			monthStartIndex = 1;
			daysOfMonth = 30;
			startDayOfYear = 152;
			break;
		case 7:
			monthStartIndex = 3;
			daysOfMonth = 31;
			startDayOfYear = 182;
			break;
		case 8:
			monthStartIndex = 6;
			daysOfMonth = 31;
			startDayOfYear = 213;
			break;
		case 9:
			monthStartIndex = 2;
			daysOfMonth = 30;
			startDayOfYear = 244;
			break;
		case 10:
			monthStartIndex = 4;
			daysOfMonth = 31;
			startDayOfYear = 274;
			break;
		case 11:
			monthStartIndex = 0;
			daysOfMonth = 30;
			startDayOfYear = 305;
			break;
		case 12:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 335;
			break;
		}		
		
	}
	
	/**
	 * The same table for 2016, a leap year. February has 29 days, so every startDayOfYear from
	 * March on is one higher than in 2015, e.g. 61 for March.
	 */
	public static void initMonthData2016() {
		
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		
		switch(mMonth) {
		case 1:
			monthStartIndex = 5;
			daysOfMonth = 31;
			startDayOfYear = 1;
			break;
		case 2:
			monthStartIndex = 1;
			daysOfMonth = 29;
			startDayOfYear = 32;
			break;
		case 3:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 61;
			break;
		case 4:
			monthStartIndex = 5;
			daysOfMonth = 30;
			startDayOfYear = 92;
			break;
		case 5:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 122;
			break;
		case 6:
			monthStartIndex = 3;
			daysOfMonth = 30;
			startDayOfYear = 153;
			break;
		case 7:
			monthStartIndex = 5;
			daysOfMonth = 31;
			startDayOfYear = 183;
			break;
		case 8:
			monthStartIndex = 1;
			daysOfMonth = 31;
			startDayOfYear = 214;
			break;
		case 9:
			monthStartIndex = 4;
			daysOfMonth = 30;
			startDayOfYear = 245;
			break;
		case 10:
			monthStartIndex = 6;
			daysOfMonth = 31;
			startDayOfYear = 275;
			break;
		case 11:
			monthStartIndex = 2;
			daysOfMonth = 30;
			startDayOfYear = 306;
			break;
		case 12:
			monthStartIndex = 4;
			daysOfMonth = 31;
			startDayOfYear = 336;
			break;
		}		
		
	}
	
	/**
	 * The same table for 2017. January starts at cell 0, and February follows at (0 + 31) mod 7 =
	 * 3.
	 */
	public static void initMonthData2017() {
		
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		
		switch(mMonth) {
		case 1:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 1;
			break;
		case 2:
			monthStartIndex = 3;
			daysOfMonth = 28;
			startDayOfYear = 32;
			break;
		case 3:
			monthStartIndex = 3;
			daysOfMonth = 31;
			startDayOfYear = 60;
			break;
		case 4:
			monthStartIndex = 6;
			daysOfMonth = 30;
			startDayOfYear = 91;
			break;
		case 5:
			monthStartIndex = 1;
			daysOfMonth = 31;
			startDayOfYear = 121;
			break;
		case 6:
			monthStartIndex = 4;
			daysOfMonth = 30;
			startDayOfYear = 152;
			break;
		case 7:
			monthStartIndex = 6;
			daysOfMonth = 31;
			startDayOfYear = 182;
			break;
		case 8:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 213;
			break;
		case 9:
			monthStartIndex = 5;
			daysOfMonth = 30;
			startDayOfYear = 244;
			break;
		case 10:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 274;
			break;
		case 11:
			monthStartIndex = 3;
			daysOfMonth = 30;
			startDayOfYear = 305;
			break;
		case 12:
			monthStartIndex = 5;
			daysOfMonth = 31;
			startDayOfYear = 335;
			break;
		}		
		
	}
	
	/**
	 * The same table for 2018. Each start index is 2017's plus one, because a 365-day year moves
	 * the weekday by one (January 0 to 1, February 3 to 4).
	 */
	public static void initMonthData2018() {
		
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		
		switch(mMonth) {
		case 1:
			monthStartIndex = 1;
			daysOfMonth = 31;
			startDayOfYear = 1;
			break;
		case 2:
			monthStartIndex = 4;
			daysOfMonth = 28;
			startDayOfYear = 32;
			break;
		case 3:
			monthStartIndex = 4;
			daysOfMonth = 31;
			startDayOfYear = 60;
			break;
		case 4:
			monthStartIndex = 0;
			daysOfMonth = 30;
			startDayOfYear = 91;
			break;
		case 5:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 121;
			break;
		case 6:
			monthStartIndex = 5;
			daysOfMonth = 30;
			startDayOfYear = 152;
			break;
		case 7:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 182;
			break;
		case 8:
			monthStartIndex = 3;
			daysOfMonth = 31;
			startDayOfYear = 213;
			break;
		case 9:
			monthStartIndex = 6;
			daysOfMonth = 30;
			startDayOfYear = 244;
			break;
		case 10:
			monthStartIndex = 1;
			daysOfMonth = 31;
			startDayOfYear = 274;
			break;
		case 11:
			monthStartIndex = 4;
			daysOfMonth = 30;
			startDayOfYear = 305;
			break;
		case 12:
			monthStartIndex = 6;
			daysOfMonth = 31;
			startDayOfYear = 335;
			break;
		}		
		
	}
	
	/**
	 * The same table for 2019, with each start index one cell later than in 2018 (January 1 to 2),
	 * and the same day counts and startDayOfYear values.
	 */
	public static void initMonthData2019() {
		
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		
		switch(mMonth) {
		case 1:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 1;
			break;
		case 2:
			monthStartIndex = 5;
			daysOfMonth = 28;
			startDayOfYear = 32;
			break;
		case 3:
			monthStartIndex = 5;
			daysOfMonth = 31;
			startDayOfYear = 60;
			break;
		case 4:
			monthStartIndex = 1;
			daysOfMonth = 30;
			startDayOfYear = 91;
			break;
		case 5:
			monthStartIndex = 3;
			daysOfMonth = 31;
			startDayOfYear = 121;
			break;
		case 6:
			monthStartIndex = 6;
			daysOfMonth = 30;
			startDayOfYear = 152;
			break;
		case 7:
			monthStartIndex = 1;
			daysOfMonth = 31;
			startDayOfYear = 182;
			break;
		case 8:
			monthStartIndex = 4;
			daysOfMonth = 31;
			startDayOfYear = 213;
			break;
		case 9:
			monthStartIndex = 0;
			daysOfMonth = 30;
			startDayOfYear = 244;
			break;
		case 10:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 274;
			break;
		case 11:
			monthStartIndex = 5;
			daysOfMonth = 30;
			startDayOfYear = 305;
			break;
		case 12:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 335;
			break;
		}		
		
	}
	
	/**
	 * The same table for 2020, a leap year. February has 29 days, and startDayOfYear from March on
	 * is one higher than in 2019 (61 against 60). From March the start indexes are two cells later
	 * than in 2019, wrapping past 6, e.g. March (5 + 2) mod 7 = 0. The layout and tvSize for 2020
	 * come from Util.sixWeekRows rather than from a list.
	 */
	public static void initMonthData2020() {
		
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		
		switch(mMonth) {
		case 1:
			monthStartIndex = 3;
			daysOfMonth = 31;
			startDayOfYear = 1;
			break;
		case 2:
			monthStartIndex = 6;
			daysOfMonth = 29;
			startDayOfYear = 32;
			break;
		case 3:
			monthStartIndex = 0;
			daysOfMonth = 31;
			startDayOfYear = 61;
			break;
		case 4:
			monthStartIndex = 3;
			daysOfMonth = 30;
			startDayOfYear = 92;
			break;
		case 5:
			monthStartIndex = 5;
			daysOfMonth = 31;
			startDayOfYear = 122;
			break;
		case 6:
			monthStartIndex = 1;
			daysOfMonth = 30;
			startDayOfYear = 153;
			break;
		case 7:
			monthStartIndex = 3;
			daysOfMonth = 31;
			startDayOfYear = 183;
			break;
		case 8:
			monthStartIndex = 6;
			daysOfMonth = 31;
			startDayOfYear = 214;
			break;
		case 9:
			monthStartIndex = 2;
			daysOfMonth = 30;
			startDayOfYear = 245;
			break;
		case 10:
			monthStartIndex = 4;
			daysOfMonth = 31;
			startDayOfYear = 275;
			break;
		case 11:
			monthStartIndex = 0;
			daysOfMonth = 30;
			startDayOfYear = 306;
			break;
		case 12:
			monthStartIndex = 2;
			daysOfMonth = 31;
			startDayOfYear = 336;
			break;
		}		
		
	}
		
	
	
	/**
	 * Fills all tvSize cells in three passes: leading padding before day 1, the day numbers, then
	 * trailing padding up to tvSize. Padding text is drawn in the background colour so it does not
	 * show. For example, February 2015 (start 0, 28 days, tvSize 35) has no leading cells, days in
	 * cells 0-27 and padding in cells 28-34.
	 */
	public static void setScreen() {
	
		int dayCount = 1;
		String sDay;
		int colorBg, colorFg;

		// Uses white cells with black text only when widgetColor is 1 and osAbove21 holds,
		// otherwise black with white text, which matches the theme chosen in updateAppWidget.
		if (Global.widgetColor == 1 && Util.osAbove21()) {
			colorBg = Color.WHITE;
			colorFg = Color.BLACK;
		}
		else {
			colorBg = Color.BLACK;
			colorFg = Color.WHITE;
		}

		
		for (int i = 0; i < monthStartIndex; ++i) {
    		setViewText(i, "0");	
    		// Padding text takes the background colour, so the placeholder is not visible.
    		setTextColor(i, colorBg);
    		
    		if (Util.osAbove21())
    			setViewBackground(i, colorBg);
    	}

    	
    	for (int i = monthStartIndex; i < monthStartIndex + daysOfMonth; ++i) {
    		// Single-digit days get a leading space, e.g. 7 becomes " 7", so every number is two
    		// characters wide.
    		if (dayCount > 9)
    			sDay = String.valueOf(dayCount);
    		else
    			sDay = " " + String.valueOf(dayCount);
    		setViewText(i, sDay);
    		setTextColor(i, colorFg);
    		
    		if (Util.osAbove21())
    			setViewBackground(i, colorBg);
    		
    		++dayCount;
    	}
    	
    	// Runs from the cell after the last day up to tvSize. Nothing is written past tvSize, so a
    	// five-row layout never has cells 35-41 touched here.
    	for (int i = monthStartIndex + daysOfMonth; i < tvSize; ++i) {
    		setViewText(i, "00");
    		setTextColor(i, colorBg);

    		if (Util.osAbove21())
    			setViewBackground(i, colorBg);
    	}
		
    	
	}    
	/**
	 * Highlights today only when it falls in the displayed month, mapping its day-of-year to a
	 * cell. For example, 16 March 2015 is day 75 and the month starts at day 60, so its cell is
	 * (75 - 60) + 0 = 15. It also stores dayOfYear for markEvent.
	 */
	public static void markToday() {
		
		dayOfYear = Util.getDayOfYear();
		dayOfMonth = Util.getDayOfMonth();
				
		// The half-open range from startDayOfYear to startDayOfYear + daysOfMonth covers exactly
		// the days of the displayed month.
		if (dayOfYear >= startDayOfYear && dayOfYear < startDayOfYear+daysOfMonth){
			int viewIdx = (dayOfYear-startDayOfYear) + monthStartIndex;
			
			Log.d(tag, dayOfYear+ ","+ viewIdx);
			
			// With osAbove21, today gets black text on a yellow background; otherwise only its
			// text turns yellow.
			if (Util.osAbove21()) {
				setTextColor(viewIdx, Color.BLACK);
				setViewBackground(viewIdx, Color.YELLOW);
			} else
				setTextColor(viewIdx, Color.YELLOW);
		}
	}
	
	/**
	 * Marks each day of the displayed month that has an event from
	 * DataProvider.getEventByMarkCal(). The events are walked in their stored order: the loop
	 * skips earlier months and stops at the first event past the current month. The result is
	 * right only if the list is sorted by eventDate, earliest first.
	 */
	private static void markEvent(Context context, IReportBack target)
    {
		
		DataProvider dataProv = new DataProvider(context, target);
		// A null vector leaves the grid unmarked, and an empty one does the same through the loop.
		Vector<EventItem> vEv = dataProv.getEventByMarkCal();
		
	
		// event data already pre-sorted by start date
		
		if (vEv != null)
		{
            for (int i = 0; i < vEv.size(); ++i)
    		{
            	EventItem ev = vEv.get(i);
            	// eventDate is a YYYYMMDD integer, e.g. 20150316 gives year 2015 and month 201503
            	// % 100 = 3.
            	int evYear = ev.eventDate / 10000;
            	int evMonth = (ev.eventDate / 100) % 100;
            	
            	
            	// The first event in a later year ends the walk, because with sorted input no
            	// later event can fall in this month.
            	if (evYear > mYear) break;
            		
            	else if (evYear >= mYear) {
            		if (evMonth > mMonth) break;
            		
            		else if (evMonth >= mMonth) {	
            			int doy = Util.convYYYYMMDDToDayOfYear(ev.eventDate);
            			           			
            			if (doy >= startDayOfYear && doy < startDayOfYear+daysOfMonth) {
            				
            				// Uses the same mapping as markToday: cell = doy - startDayOfYear +
            				// monthStartIndex.
            				int viewIdx = (doy-startDayOfYear) + monthStartIndex;
                			
            				if (Util.osAbove21()) {
            					// An event on today's date gets the circle_on_rectangle
            					// background. Other event days get a circle drawable that matches
            					// the theme, the white circle with white text when widgetColor is
            					// 0.
            					if (doy == dayOfYear) { 
            						setTextColor(viewIdx, Color.BLACK);
            						setViewBackgroundResource(viewIdx, R.drawable.circle_on_rectangle);
            					}
            					else {
            						
            						if (Global.widgetColor == 0) {
            							setTextColor(viewIdx, Color.WHITE);
            							setViewBackgroundResource(viewIdx, R.drawable.circle_white);
            						}
            						else {
            							setTextColor(viewIdx, Color.BLACK);
            							setViewBackgroundResource(viewIdx, R.drawable.circle);
            						}
            					}
            				}
            				else {
            					// Without osAbove21, events show by text colour only: green for
            					// today, which replaces markToday's yellow, and blue for other
            					// days.
            					if (doy == dayOfYear) 
            						setTextColor(viewIdx, Color.GREEN);
            					else 
            						setTextColor(viewIdx, Color.BLUE);
            				}	              			   
                   			
                		}
                	}	            		
            	}          	
    		}            
        }
	}
	
	
	/**
	 * Colours the first column red on every row that holds a day, then each listed holiday red,
	 * then fixed cells green for 2015-2020. Cells 7, 14 and 21 always hold days, because day 1
	 * sits in cells 0-6 and every month has at least 28 days. Cells 0, 28 and 35 depend on where
	 * the month starts and ends.
	 */
	public static void markHoliday() {
	
		// Cell 0 is a day only when the month starts in the first column.
		if (monthStartIndex == 0)
			setTextColor(0, Color.RED);
		
		setTextColor(7, Color.RED);
		setTextColor(14, Color.RED);
		setTextColor(21, Color.RED);
		// Cell 28 is padding when the month ends before it, as in February 2015.
		if (monthStartIndex + daysOfMonth > 28)
			setTextColor(28, Color.RED);
		
		// Cell 35 exists only in the 42-cell layout.
		if (tvSize > 35)
			setTextColor(35, Color.RED);
		    	
    	for (int i = 0; i < vHoliday.size(); ++i) {
    		int holiday = vHoliday.get(i);    		
    		// Holiday day d lands in cell monthStartIndex + d - 1, e.g. day 1 of a month starting
    		// at cell 4 goes to cell 4.
    		setTextColor(monthStartIndex + holiday - 1, Color.RED);    		
    	}
    	

    	// Hard-coded cell indexes for each month, coloured 0xff00cc00. They are grid positions,
    	// not day numbers, so each one depends on that month's monthStartIndex. Because this runs
    	// after the red pass, a cell in both lists ends up with this colour. Years other than
    	// 2015-2020 and months with empty branches get none.
    	if (mYear == 2015)
    	{
    		if (mMonth == 1)
    		{
    			
    		}
    		else if (mMonth == 2)
    		{
    			setTextColor(3, 0xff00cc00);    			
    		}
    		else if (mMonth == 3)
    		{
    			setTextColor(4, 0xff00cc00);
    			setTextColor(7, 0xff00cc00);
    			setTextColor(11, 0xff00cc00);
    			setTextColor(20, 0xff00cc00);
    			// March 2015 starts at cell 0 and runs past cell 28, so this cell was made red
    			// above and now takes the green-list colour instead.
    			setTextColor(28, 0xff00cc00);
    			
    		}
    		else if (mMonth == 4)
    		{
    			setTextColor(9, 0xff00cc00);
    		}
    		else if (mMonth == 5)
    		{
    			setTextColor(5, 0xff00cc00);
    			setTextColor(7, 0xff00cc00);
    			setTextColor(8, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);
    			setTextColor(15, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);
    		}
    		else if (mMonth == 6)
    		{
    			setTextColor(3, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			setTextColor(28, 0xff00cc00);
    			
    		}
    		else if (mMonth == 7)
    		{
    		}
    		else if (mMonth == 8)
    		{
    			setTextColor(13, 0xff00cc00);
    			setTextColor(25, 0xff00cc00);
    			// August 2015 starts at cell 6, so cell 33 is day 28.
    			setTextColor(33, 0xff00cc00);
    			
    		}
    		else if (mMonth == 9)
    		{
    			setTextColor(4, 0xff00cc00);
    		}
    		else if (mMonth == 10)
    		{
    			setTextColor(24, 0xff00cc00);
    			setTextColor(28, 0xff00cc00);
    			
    		}
    		else if (mMonth == 11)
    		{
    			setTextColor(11, 0xff00cc00);
    			setTextColor(25, 0xff00cc00);
    			
    		}
    		else if (mMonth == 12)
    		{
    			setTextColor(23, 0xff00cc00);
    			setTextColor(26, 0xff00cc00);
    			
    		}
    	}
    	else if (mYear == 2016)
    	{
    		if (mMonth == 1)
    		{
    			
    		}
    		else if (mMonth == 2)
    		{
    			setTextColor(4, 0xff00cc00);
    			setTextColor(22, 0xff00cc00);
    		}
    		else if (mMonth == 3)
    		{
    			setTextColor(9, 0xff00cc00);
    			setTextColor(11, 0xff00cc00);
    			setTextColor(13, 0xff00cc00);
    			setTextColor(28, 0xff00cc00);
    			setTextColor(30, 0xff00cc00);
    			
    		}
    		else if (mMonth == 4)
    		{
    			setTextColor(25, 0xff00cc00);
    			setTextColor(33, 0xff00cc00);
    		}
    		else if (mMonth == 5)
    		{
    			setTextColor(3, 0xff00cc00);
    			setTextColor(7, 0xff00cc00);
    			setTextColor(13, 0xff00cc00);
    		}
    		else if (mMonth == 6)
    		{
    			setTextColor(5, 0xff00cc00);
    			setTextColor(19, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			
    		}
    		else if (mMonth == 7)
    		{
    		}
    		else if (mMonth == 8)
    		{
    			setTextColor(8, 0xff00cc00);
    			setTextColor(9, 0xff00cc00);
    			setTextColor(17, 0xff00cc00);
    			
    		}
    		else if (mMonth == 9)
    		{
    			setTextColor(6, 0xff00cc00);
    			setTextColor(31, 0xff00cc00);
    		}
    		else if (mMonth == 10)
    		{
    			setTextColor(14, 0xff00cc00);
    			setTextColor(26, 0xff00cc00);
    			setTextColor(30, 0xff00cc00);
    			
    		}
    		else if (mMonth == 11)
    		{
    			setTextColor(13, 0xff00cc00);
    			setTextColor(15, 0xff00cc00);
    			
    		}
    		else if (mMonth == 12)
    		{
    			setTextColor(24, 0xff00cc00);
    			setTextColor(28, 0xff00cc00);
    			
    		}
    	}
    	else if (mYear == 2017)
    	{
    		if (mMonth == 1) { }
    		else if (mMonth == 2)
    		{
    			setTextColor(6, 0xff00cc00);
    			setTextColor(13, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);
    		}
    		else if (mMonth == 3)
    		{
    			setTextColor(10, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);
    			setTextColor(18, 0xff00cc00);
    			setTextColor(31, 0xff00cc00);
    		}
    		else if (mMonth == 4)
    		{
    			setTextColor(16, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			setTextColor(24, 0xff00cc00);
        			
    		}
    		else if (mMonth == 5)
    		{
    			setTextColor(1, 0xff00cc00);
    			setTextColor(3, 0xff00cc00);
    			setTextColor(4, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);    			
    		}
    		else if (mMonth == 6)
    		{
    			setTextColor(6, 0xff00cc00);
    			setTextColor(10, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			
    		}
    		else if (mMonth == 7) { }
    		else if (mMonth == 8)
    		{
    			setTextColor(9, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);
    		}
    		else if (mMonth == 9)
    		{
    			setTextColor(7, 0xff00cc00);
    			setTextColor(9, 0xff00cc00);
    			// September 2017 starts at cell 5, so cell 32 is day 28.
    			setTextColor(32, 0xff00cc00);
    		}
    		else if (mMonth == 10)
    		{
    			setTextColor(20, 0xff00cc00);
    			setTextColor(24, 0xff00cc00);
    			setTextColor(27, 0xff00cc00);
    		}
    		else if (mMonth == 11)
    		{
    			setTextColor(14, 0xff00cc00);
    		}
    		else if (mMonth == 12)
    		{
    			setTextColor(6, 0xff00cc00);
    			setTextColor(26, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);   			
    		}
    	}
    	else if (mYear == 2018)
    	{
    		if (mMonth == 1)
    		{
    			
    		}
    		else if (mMonth == 2)
    		{
    			setTextColor(7, 0xff00cc00);
    			
    		}
    		else if (mMonth == 3)
    		{
    			setTextColor(5, 0xff00cc00);
    			setTextColor(11, 0xff00cc00);
    			setTextColor(15, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			setTextColor(32, 0xff00cc00);
    			
    		}
    		else if (mMonth == 4)
    		{
    			// April 2018 starts at cell 0, so cell 0 holds day 1 here.
    			setTextColor(0, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);
    			
    		}
    		else if (mMonth == 5)
    		{
    			setTextColor(2, 0xff00cc00);
    			setTextColor(5, 0xff00cc00);
    			setTextColor(9, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);
    			setTextColor(23, 0xff00cc00);   			
    		}
    		else if (mMonth == 6)
    		{
    			setTextColor(7, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			setTextColor(30, 0xff00cc00);
    			
    		}
    		else if (mMonth == 7)
    		{
    		}
    		else if (mMonth == 8)
    		{
    			setTextColor(7, 0xff00cc00);
    			setTextColor(10, 0xff00cc00);
    			setTextColor(19, 0xff00cc00);
    			setTextColor(27, 0xff00cc00);       			
    		}
    		else if (mMonth == 9)
    		{
    			setTextColor(8, 0xff00cc00);
    			setTextColor(33, 0xff00cc00);
    		}
    		else if (mMonth == 10)
    		{
    			setTextColor(17, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			setTextColor(25, 0xff00cc00);
    		}
    		else if (mMonth == 11)
    		{
    			setTextColor(15, 0xff00cc00);
    			setTextColor(25, 0xff00cc00);
    		}
    		else if (mMonth == 12)
    		{
    			setTextColor(26, 0xff00cc00);
    			setTextColor(30, 0xff00cc00);
    			 			
    		}
    	}
    	else if (mYear == 2019)
    	{
    		if (mMonth == 1) {  }
    		else if (mMonth == 2)
    		{
    			setTextColor(23, 0xff00cc00);    			
    		}
    		else if (mMonth == 3)
    		{
    			setTextColor(12, 0xff00cc00);
    			setTextColor(16, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);
    			setTextColor(33, 0xff00cc00);
    		}
    		else if (mMonth == 4)
    		{
    			setTextColor(19, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			setTextColor(27, 0xff00cc00);
    		}
    		else if (mMonth == 5)
    		{
    			setTextColor(3, 0xff00cc00);
    			setTextColor(6, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);  	  			
    		}
    		else if (mMonth == 6)
    		{
    			setTextColor(8, 0xff00cc00);
    			setTextColor(20, 0xff00cc00);
    			setTextColor(21, 0xff00cc00); 			
    		}
    		else if (mMonth == 7)
    		{
    			setTextColor(26, 0xff00cc00);    			
    		}
    		else if (mMonth == 8)
    		{
    			setTextColor(10, 0xff00cc00);
    			setTextColor(11, 0xff00cc00);
    			setTextColor(18, 0xff00cc00);     			
    		}
    		else if (mMonth == 9)
    		{
    			setTextColor(2, 0xff00cc00);
    			setTextColor(27, 0xff00cc00);
    		}
    		else if (mMonth == 10)
    		{
    			setTextColor(8, 0xff00cc00);
    			setTextColor(22, 0xff00cc00);
    			setTextColor(26, 0xff00cc00);    			
    		}
    		else if (mMonth == 11)
    		{
    			setTextColor(15, 0xff00cc00);
    			setTextColor(16, 0xff00cc00);
    		}
    		else if (mMonth == 12)
    		{
    			setTextColor(21, 0xff00cc00);
    			setTextColor(24, 0xff00cc00);
    			 			
    		}
    	}
    	else if (mYear == 2020)
    	{
    		if (mMonth == 1)
    		{
    			
    		}
    		else if (mMonth == 2)
    		{
    			setTextColor(9, 0xff00cc00); 
    			setTextColor(13, 0xff00cc00); 
    			setTextColor(29, 0xff00cc00);
    		}
    		else if (mMonth == 3)
    		{
    			setTextColor(7, 0xff00cc00);
    			setTextColor(11, 0xff00cc00);    			
    			setTextColor(28, 0xff00cc00);
    		}
    		else if (mMonth == 4)
    		{
    			setTextColor(9, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);
    			setTextColor(17, 0xff00cc00);
    			setTextColor(32, 0xff00cc00);
    		}
    		else if (mMonth == 5)
    		{
    			setTextColor(5, 0xff00cc00);
    			setTextColor(8, 0xff00cc00);
    			setTextColor(14, 0xff00cc00);
    		}
    		else if (mMonth == 6)
    		{
    			setTextColor(3, 0xff00cc00);
    			setTextColor(21, 0xff00cc00);
    			  			
    		}
    		else if (mMonth == 7)
    		{
    			setTextColor(5, 0xff00cc00);
    			
    		}
    		else if (mMonth == 8)
    		{
    			setTextColor(13, 0xff00cc00);
    			setTextColor(18, 0xff00cc00);
    			setTextColor(30, 0xff00cc00);
    			 			
    		}
    		else if (mMonth == 9)
    		{
    			setTextColor(3, 0xff00cc00);
    			setTextColor(4, 0xff00cc00);
    			setTextColor(29, 0xff00cc00);
    		}
    		else if (mMonth == 10)
    		{
    			setTextColor(24, 0xff00cc00);
    			setTextColor(28, 0xff00cc00);
    			  			
    		}
    		else if (mMonth == 11)
    		{
    			setTextColor(11, 0xff00cc00);
    			setTextColor(28, 0xff00cc00);
    			 			
    		}
    		else if (mMonth == 12)
    		{
    			setTextColor(22, 0xff00cc00);
    			setTextColor(26, 0xff00cc00);
    			  			
    		}
    	}
    	
    	
	}
	

	/**
	 * Maps a grid index to its cell view, 0 to monthView1 through 41 to monthView42, row by row.
	 * Any other index matches no case and writes nothing.
	 */
	public static void setViewText(int idx, String day) {
		switch(idx) {
		case 0:
			views.setTextViewText(R.id.monthView1, day);
			break;
		case 1:
			views.setTextViewText(R.id.monthView2, day);
			break;
		case 2:
			views.setTextViewText(R.id.monthView3, day);
			break;
		case 3:
			views.setTextViewText(R.id.monthView4, day);
			break;
		case 4:
			views.setTextViewText(R.id.monthView5, day);
			break;
		case 5:
			views.setTextViewText(R.id.monthView6, day);
			break;
		case 6:
			views.setTextViewText(R.id.monthView7, day);
			break;
		case 7:
			views.setTextViewText(R.id.monthView8, day);
			break;
		case 8:
			views.setTextViewText(R.id.monthView9, day);
			break;
		case 9:
			views.setTextViewText(R.id.monthView10, day);
			break;
		case 10:
			views.setTextViewText(R.id.monthView11, day);
			break;
		case 11:
			views.setTextViewText(R.id.monthView12, day);
			break;
		case 12:
			views.setTextViewText(R.id.monthView13, day);
			break;
		case 13:
			views.setTextViewText(R.id.monthView14, day);
			break;
		case 14:
			views.setTextViewText(R.id.monthView15, day);
			break;
		case 15:
			views.setTextViewText(R.id.monthView16, day);
			break;
		case 16:
			views.setTextViewText(R.id.monthView17, day);
			break;
		case 17:
			views.setTextViewText(R.id.monthView18, day);
			break;
		case 18:
			views.setTextViewText(R.id.monthView19, day);
			break;
		case 19:
			views.setTextViewText(R.id.monthView20, day);
			break;
		case 20:
			views.setTextViewText(R.id.monthView21, day);
			break;
		case 21:
			views.setTextViewText(R.id.monthView22, day);
			break;
		case 22:
			views.setTextViewText(R.id.monthView23, day);
			break;
		case 23:
			views.setTextViewText(R.id.monthView24, day);
			break;
		case 24:
			views.setTextViewText(R.id.monthView25, day);
			break;
		case 25:
			views.setTextViewText(R.id.monthView26, day);
			break;
		case 26:
			views.setTextViewText(R.id.monthView27, day);
			break;
		case 27:
			views.setTextViewText(R.id.monthView28, day);
			break;
		case 28:
			views.setTextViewText(R.id.monthView29, day);
			break;
		case 29:
			views.setTextViewText(R.id.monthView30, day);
			break;
		case 30:
			views.setTextViewText(R.id.monthView31, day);
			break;
		case 31:
			views.setTextViewText(R.id.monthView32, day);
			break;
		case 32:
			views.setTextViewText(R.id.monthView33, day);
			break;
		case 33:
			views.setTextViewText(R.id.monthView34, day);
			break;
		case 34:
			views.setTextViewText(R.id.monthView35, day);
			break;
		case 35:
			views.setTextViewText(R.id.monthView36, day);
			break;
		case 36:
			views.setTextViewText(R.id.monthView37, day);
			break;
		case 37:
			views.setTextViewText(R.id.monthView38, day);
			break;
		case 38:
			views.setTextViewText(R.id.monthView39, day);
			break;
		case 39:
			views.setTextViewText(R.id.monthView40, day);
			break;
		case 40:
			views.setTextViewText(R.id.monthView41, day);
			break;
		case 41:
			views.setTextViewText(R.id.monthView42, day);
			break;
			
		}
		
	}
	
	
	/**
	 * Sets one cell's text colour using the same 0-41 mapping; an index outside that range is
	 * ignored.
	 */
	public static void setTextColor(int idx, int color) {
		switch(idx) {
		case 0:
			views.setTextColor(R.id.monthView1, color);
			break;
		case 1:
			views.setTextColor(R.id.monthView2, color);
			break;
		case 2:
			views.setTextColor(R.id.monthView3, color);
			break;
		case 3:
			views.setTextColor(R.id.monthView4, color);
			break;
		case 4:
			views.setTextColor(R.id.monthView5, color);
			break;
		case 5:
			views.setTextColor(R.id.monthView6, color);
			break;
		case 6:
			views.setTextColor(R.id.monthView7, color);
			break;
		case 7:
			views.setTextColor(R.id.monthView8, color);
			break;
		case 8:
			views.setTextColor(R.id.monthView9, color);
			break;
		case 9:
			views.setTextColor(R.id.monthView10, color);
			break;
		case 10:
			views.setTextColor(R.id.monthView11, color);
			break;
		case 11:
			views.setTextColor(R.id.monthView12, color);
			break;
		case 12:
			views.setTextColor(R.id.monthView13, color);
			break;
		case 13:
			views.setTextColor(R.id.monthView14, color);
			break;
		case 14:
			views.setTextColor(R.id.monthView15, color);
			break;
		case 15:
			views.setTextColor(R.id.monthView16, color);
			break;
		case 16:
			views.setTextColor(R.id.monthView17, color);
			break;
		case 17:
			views.setTextColor(R.id.monthView18, color);
			break;
		case 18:
			views.setTextColor(R.id.monthView19, color);
			break;
		case 19:
			views.setTextColor(R.id.monthView20, color);
			break;
		case 20:
			views.setTextColor(R.id.monthView21, color);
			break;
		case 21:
			views.setTextColor(R.id.monthView22, color);
			break;
		case 22:
			views.setTextColor(R.id.monthView23, color);
			break;
		case 23:
			views.setTextColor(R.id.monthView24, color);
			break;
		case 24:
			views.setTextColor(R.id.monthView25, color);
			break;
		case 25:
			views.setTextColor(R.id.monthView26, color);
			break;
		case 26:
			views.setTextColor(R.id.monthView27, color);
			break;
		case 27:
			views.setTextColor(R.id.monthView28, color);
			break;
		case 28:
			views.setTextColor(R.id.monthView29, color);
			break;
		case 29:
			views.setTextColor(R.id.monthView30, color);
			break;
		case 30:
			views.setTextColor(R.id.monthView31, color);
			break;
		case 31:
			views.setTextColor(R.id.monthView32, color);
			break;
		case 32:
			views.setTextColor(R.id.monthView33, color);
			break;
		case 33:
			views.setTextColor(R.id.monthView34, color);
			break;
		case 34:
			views.setTextColor(R.id.monthView35, color);
			break;
		case 35:
			views.setTextColor(R.id.monthView36, color);
			break;
		case 36:
			views.setTextColor(R.id.monthView37, color);
			break;
		case 37:
			views.setTextColor(R.id.monthView38, color);
			break;
		case 38:
			views.setTextColor(R.id.monthView39, color);
			break;
		case 39:
			views.setTextColor(R.id.monthView40, color);
			break;
		case 40:
			views.setTextColor(R.id.monthView41, color);
			break;
		case 41:
			views.setTextColor(R.id.monthView42, color);
			
		}
		
	}
	
	
	/**
	 * Sets a solid background colour on one cell by calling the view's setBackgroundColor method
	 * by name. Indexes outside 0-41 are ignored.
	 */
	private static void setViewBackground(int idx, int color) {
		switch(idx) {
		case 0:
			views.setInt(R.id.monthView1, "setBackgroundColor", color);
			break;
		case 1:
			views.setInt(R.id.monthView2, "setBackgroundColor", color);
			break;
		case 2:
			views.setInt(R.id.monthView3, "setBackgroundColor", color);
			break;
		case 3:
			views.setInt(R.id.monthView4, "setBackgroundColor", color);
			break;
		case 4:
			views.setInt(R.id.monthView5, "setBackgroundColor", color);
			break;
		case 5:
			views.setInt(R.id.monthView6, "setBackgroundColor", color);
			break;
		case 6:
			views.setInt(R.id.monthView7, "setBackgroundColor", color);
			break;
		case 7:
			views.setInt(R.id.monthView8, "setBackgroundColor", color);
			break;
		case 8:
			views.setInt(R.id.monthView9, "setBackgroundColor", color);
			break;
		case 9:
			views.setInt(R.id.monthView10, "setBackgroundColor", color);
			break;
		case 10:
			views.setInt(R.id.monthView11, "setBackgroundColor", color);
			break;
		case 11:
			views.setInt(R.id.monthView12, "setBackgroundColor", color);
			break;
		case 12:
			views.setInt(R.id.monthView13, "setBackgroundColor", color);
			break;
		case 13:
			views.setInt(R.id.monthView14, "setBackgroundColor", color);
			break;
		case 14:
			views.setInt(R.id.monthView15, "setBackgroundColor", color);
			break;
		case 15:
			views.setInt(R.id.monthView16, "setBackgroundColor", color);
			break;
		case 16:
			views.setInt(R.id.monthView17, "setBackgroundColor", color);
			break;
		case 17:
			views.setInt(R.id.monthView18, "setBackgroundColor", color);
			break;
		case 18:
			views.setInt(R.id.monthView19, "setBackgroundColor", color);
			break;
		case 19:
			views.setInt(R.id.monthView20, "setBackgroundColor", color);
			break;
		case 20:
			views.setInt(R.id.monthView21, "setBackgroundColor", color);
			break;
		case 21:
			views.setInt(R.id.monthView22, "setBackgroundColor", color);
			break;
		case 22:
			views.setInt(R.id.monthView23, "setBackgroundColor", color);
			break;
		case 23:
			views.setInt(R.id.monthView24, "setBackgroundColor", color);
			break;
		case 24:
			views.setInt(R.id.monthView25, "setBackgroundColor", color);
			break;
		case 25:
			views.setInt(R.id.monthView26, "setBackgroundColor", color);
			break;
		case 26:
			views.setInt(R.id.monthView27, "setBackgroundColor", color);
			break;
		case 27:
			views.setInt(R.id.monthView28, "setBackgroundColor", color);
			break;
		case 28:
			views.setInt(R.id.monthView29, "setBackgroundColor", color);
			break;
		case 29:
			views.setInt(R.id.monthView30, "setBackgroundColor", color);
			break;
		case 30:
			views.setInt(R.id.monthView31, "setBackgroundColor", color);
			break;
		case 31:
			views.setInt(R.id.monthView32, "setBackgroundColor", color);
			break;
		case 32:
			views.setInt(R.id.monthView33, "setBackgroundColor", color);
			break;
		case 33:
			views.setInt(R.id.monthView34, "setBackgroundColor", color);
			break;
		case 34:
			views.setInt(R.id.monthView35, "setBackgroundColor", color);
			break;
		case 35:
			views.setInt(R.id.monthView36, "setBackgroundColor", color);
			break;
		case 36:
			views.setInt(R.id.monthView37, "setBackgroundColor", color);
			break;
		case 37:
			views.setInt(R.id.monthView38, "setBackgroundColor", color);
			break;
		case 38:
			views.setInt(R.id.monthView39, "setBackgroundColor", color);
			break;
		case 39:
			views.setInt(R.id.monthView40, "setBackgroundColor", color);
			break;
		case 40:
			views.setInt(R.id.monthView41, "setBackgroundColor", color);
			break;
		case 41:
			views.setInt(R.id.monthView42, "setBackgroundColor", color);
			
		}
		
	}
	
	/**
	 * Replaces one cell's background with a drawable resource, as markEvent does for the event
	 * circles. Indexes outside 0-41 do nothing.
	 */
	private static void setViewBackgroundResource(int idx, int resId) {
		switch(idx) {
		case 0:
			views.setInt(R.id.monthView1, "setBackgroundResource", resId);
			break;
		case 1:
			views.setInt(R.id.monthView2, "setBackgroundResource", resId);
			break;
		case 2:
			views.setInt(R.id.monthView3, "setBackgroundResource", resId);
			break;
		case 3:
			views.setInt(R.id.monthView4, "setBackgroundResource", resId);
			break;
		case 4:
			views.setInt(R.id.monthView5, "setBackgroundResource", resId);
			break;
		case 5:
			views.setInt(R.id.monthView6, "setBackgroundResource", resId);
			break;
		case 6:
			views.setInt(R.id.monthView7, "setBackgroundResource", resId);
			break;
		case 7:
			views.setInt(R.id.monthView8, "setBackgroundResource", resId);
			break;
		case 8:
			views.setInt(R.id.monthView9, "setBackgroundResource", resId);
			break;
		case 9:
			views.setInt(R.id.monthView10, "setBackgroundResource", resId);
			break;
		case 10:
			views.setInt(R.id.monthView11, "setBackgroundResource", resId);
			break;
		case 11:
			views.setInt(R.id.monthView12, "setBackgroundResource", resId);
			break;
		case 12:
			views.setInt(R.id.monthView13, "setBackgroundResource", resId);
			break;
		case 13:
			views.setInt(R.id.monthView14, "setBackgroundResource", resId);
			break;
		case 14:
			views.setInt(R.id.monthView15, "setBackgroundResource", resId);
			break;
		case 15:
			views.setInt(R.id.monthView16, "setBackgroundResource", resId);
			break;
		case 16:
			views.setInt(R.id.monthView17, "setBackgroundResource", resId);
			break;
		case 17:
			views.setInt(R.id.monthView18, "setBackgroundResource", resId);
			break;
		case 18:
			views.setInt(R.id.monthView19, "setBackgroundResource", resId);
			break;
		case 19:
			views.setInt(R.id.monthView20, "setBackgroundResource", resId);
			break;
		case 20:
			views.setInt(R.id.monthView21, "setBackgroundResource", resId);
			break;
		case 21:
			views.setInt(R.id.monthView22, "setBackgroundResource", resId);
			break;
		case 22:
			views.setInt(R.id.monthView23, "setBackgroundResource", resId);
			break;
		case 23:
			views.setInt(R.id.monthView24, "setBackgroundResource", resId);
			break;
		case 24:
			views.setInt(R.id.monthView25, "setBackgroundResource", resId);
			break;
		case 25:
			views.setInt(R.id.monthView26, "setBackgroundResource", resId);
			break;
		case 26:
			views.setInt(R.id.monthView27, "setBackgroundResource", resId);
			break;
		case 27:
			views.setInt(R.id.monthView28, "setBackgroundResource", resId);
			break;
		case 28:
			views.setInt(R.id.monthView29, "setBackgroundResource", resId);
			break;
		case 29:
			views.setInt(R.id.monthView30, "setBackgroundResource", resId);
			break;
		case 30:
			views.setInt(R.id.monthView31, "setBackgroundResource", resId);
			break;
		case 31:
			views.setInt(R.id.monthView32, "setBackgroundResource", resId);
			break;
		case 32:
			views.setInt(R.id.monthView33, "setBackgroundResource", resId);
			break;
		case 33:
			views.setInt(R.id.monthView34, "setBackgroundResource", resId);
			break;
		case 34:
			views.setInt(R.id.monthView35, "setBackgroundResource", resId);
			break;
		case 35:
			views.setInt(R.id.monthView36, "setBackgroundResource", resId);
			break;
		case 36:
			views.setInt(R.id.monthView37, "setBackgroundResource", resId);
			break;
		case 37:
			views.setInt(R.id.monthView38, "setBackgroundResource", resId);
			break;
		case 38:
			views.setInt(R.id.monthView39, "setBackgroundResource", resId);
			break;
		case 39:
			views.setInt(R.id.monthView40, "setBackgroundResource", resId);
			break;
		case 40:
			views.setInt(R.id.monthView41, "setBackgroundResource", resId);
			break;
		case 41:
			views.setInt(R.id.monthView42, "setBackgroundResource", resId);
			
		}
		
	}
	

	/**
	 * Light-theme text: a blue header date, with black weekday labels and cells.
	 */
	private static void setTextColorBlack()
	{
		views.setTextColor(R.id.tvDate, Color.BLUE);
		setTextColor(Color.BLACK);		
	}

	/**
	 * Dark-theme text: a green header date, with white weekday labels and cells.
	 */
	private static void setTextColorWhite()
	{
		views.setTextColor(R.id.tvDate, Color.GREEN);
		setTextColor(Color.WHITE);		
	}
	
	/**
	 * Sets one text colour on the seven weekday labels and on monthView1 to monthView35.
	 * monthView36 to monthView42 are included only when tvSize is 42, so this must run after
	 * tvSize is set.
	 */
	private static void setTextColor(int color)
	{
		views.setTextColor(R.id.monthLabel1, color);
		views.setTextColor(R.id.monthLabel2, color);
		views.setTextColor(R.id.monthLabel3, color);
		views.setTextColor(R.id.monthLabel4, color);
		views.setTextColor(R.id.monthLabel5, color);
		views.setTextColor(R.id.monthLabel6, color);
		views.setTextColor(R.id.monthLabel7, color);
		views.setTextColor(R.id.monthView1, color);
		views.setTextColor(R.id.monthView2, color);
		views.setTextColor(R.id.monthView3, color);
		views.setTextColor(R.id.monthView4, color);
		views.setTextColor(R.id.monthView5, color);
		views.setTextColor(R.id.monthView6, color);
		views.setTextColor(R.id.monthView7, color);
		views.setTextColor(R.id.monthView8, color);
		views.setTextColor(R.id.monthView9, color);
		views.setTextColor(R.id.monthView10, color);
		views.setTextColor(R.id.monthView11, color);
		views.setTextColor(R.id.monthView12, color);
		views.setTextColor(R.id.monthView13, color);
		views.setTextColor(R.id.monthView14, color);
		views.setTextColor(R.id.monthView15, color);
		views.setTextColor(R.id.monthView16, color);
		views.setTextColor(R.id.monthView17, color);
		views.setTextColor(R.id.monthView18, color);
		views.setTextColor(R.id.monthView19, color);
		views.setTextColor(R.id.monthView20, color);
		views.setTextColor(R.id.monthView21, color);
		views.setTextColor(R.id.monthView22, color);
		views.setTextColor(R.id.monthView23, color);
		views.setTextColor(R.id.monthView24, color);
		views.setTextColor(R.id.monthView25, color);
		views.setTextColor(R.id.monthView26, color);
		views.setTextColor(R.id.monthView27, color);
		views.setTextColor(R.id.monthView28, color);
		views.setTextColor(R.id.monthView29, color);
		views.setTextColor(R.id.monthView30, color);
		views.setTextColor(R.id.monthView31, color);
		views.setTextColor(R.id.monthView32, color);
		views.setTextColor(R.id.monthView33, color);
		views.setTextColor(R.id.monthView34, color);
		views.setTextColor(R.id.monthView35, color);
		
		if (tvSize == 42)
		{
			views.setTextColor(R.id.monthView36, color);
			views.setTextColor(R.id.monthView37, color);
			views.setTextColor(R.id.monthView38, color);
			views.setTextColor(R.id.monthView39, color);
			views.setTextColor(R.id.monthView40, color);
			views.setTextColor(R.id.monthView41, color);
			views.setTextColor(R.id.monthView42, color);
		}
	}
	
	/**
	 * Light theme: the widget root gets the box_widget_white drawable, then the header, labels and
	 * cells get a white background.
	 */
	private static void setBackgroundColorWhite()
	{		
		views.setInt(R.id.month_widget_layout, "setBackgroundResource", R.drawable.box_widget_white);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Dark theme: the widget root gets the box_widget drawable, then the header, labels and cells
	 * get a black background.
	 */
	private static void setBackgroundColorBlack()
	{		
		views.setInt(R.id.month_widget_layout, "setBackgroundResource", R.drawable.box_widget);
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * Covers the same views as the one-argument setTextColor, plus tvDate, with monthView36 to
	 * monthView42 only when tvSize is 42.
	 */
	private static void setBackgroundColor(int color)
	{
		views.setInt(R.id.tvDate, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel1, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel2, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel3, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel4, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel5, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel6, "setBackgroundColor", color);
		views.setInt(R.id.monthLabel7, "setBackgroundColor", color);
		views.setInt(R.id.monthView1, "setBackgroundColor", color);
		views.setInt(R.id.monthView2, "setBackgroundColor", color);
		views.setInt(R.id.monthView3, "setBackgroundColor", color);
		views.setInt(R.id.monthView4, "setBackgroundColor", color);
		views.setInt(R.id.monthView5, "setBackgroundColor", color);
		views.setInt(R.id.monthView6, "setBackgroundColor", color);
		views.setInt(R.id.monthView7, "setBackgroundColor", color);
		views.setInt(R.id.monthView8, "setBackgroundColor", color);
		views.setInt(R.id.monthView9, "setBackgroundColor", color);
		views.setInt(R.id.monthView10, "setBackgroundColor", color);
		views.setInt(R.id.monthView11, "setBackgroundColor", color);
		views.setInt(R.id.monthView12, "setBackgroundColor", color);
		views.setInt(R.id.monthView13, "setBackgroundColor", color);
		views.setInt(R.id.monthView14, "setBackgroundColor", color);
		views.setInt(R.id.monthView15, "setBackgroundColor", color);
		views.setInt(R.id.monthView16, "setBackgroundColor", color);
		views.setInt(R.id.monthView17, "setBackgroundColor", color);
		views.setInt(R.id.monthView18, "setBackgroundColor", color);
		views.setInt(R.id.monthView19, "setBackgroundColor", color);
		views.setInt(R.id.monthView20, "setBackgroundColor", color);
		views.setInt(R.id.monthView21, "setBackgroundColor", color);
		views.setInt(R.id.monthView22, "setBackgroundColor", color);
		views.setInt(R.id.monthView23, "setBackgroundColor", color);
		views.setInt(R.id.monthView24, "setBackgroundColor", color);
		views.setInt(R.id.monthView25, "setBackgroundColor", color);
		views.setInt(R.id.monthView26, "setBackgroundColor", color);
		views.setInt(R.id.monthView27, "setBackgroundColor", color);
		views.setInt(R.id.monthView28, "setBackgroundColor", color);
		views.setInt(R.id.monthView29, "setBackgroundColor", color);
		views.setInt(R.id.monthView30, "setBackgroundColor", color);
		views.setInt(R.id.monthView31, "setBackgroundColor", color);
		views.setInt(R.id.monthView32, "setBackgroundColor", color);
		views.setInt(R.id.monthView33, "setBackgroundColor", color);
		views.setInt(R.id.monthView34, "setBackgroundColor", color);
		views.setInt(R.id.monthView35, "setBackgroundColor", color);
		
		if (tvSize == 42)
		{
			views.setInt(R.id.monthView36, "setBackgroundColor", color);
			views.setInt(R.id.monthView37, "setBackgroundColor", color);
			views.setInt(R.id.monthView38, "setBackgroundColor", color);
			views.setInt(R.id.monthView39, "setBackgroundColor", color);
			views.setInt(R.id.monthView40, "setBackgroundColor", color);
			views.setInt(R.id.monthView41, "setBackgroundColor", color);
			views.setInt(R.id.monthView42, "setBackgroundColor", color);
		}
	} 

	
	public static void getPref(Context context)
	{
		// Reads the private myPrefs file into Global. Missing keys give language 1 (the layouts
		// without the _eng suffix), country HK and widgetColor 0 (the dark theme).
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
		Global.language = myPrefs.getInt("language", 1);
		Global.country = myPrefs.getString("country", "HK");
		Global.widgetColor = myPrefs.getInt("widgetcolor", 0);
	}


	/**
	 * Empty IReportBack implementation; reported messages are not acted on.
	 */
	@Override
	public void reportBack(String tag, String message) {

	}


}
