/*
 * Builds the large month-grid home-screen widget and pushes it to every instance of
 * HKcalWidgetProviderLarge. The activity form runs one build when the widget host starts it with a
 * widget id, then closes without showing anything. A build reads preferences, picks a 35- or
 * 42-cell layout, then fills the grid in a fixed order: colour scheme, month geometry (first
 * weekday, length, day of year of the 1st), day numbers, today, events and holidays. Every step
 * reads and writes the same static fields and the single static RemoteViews, so each depends on
 * the steps before it having set them. After pushing the views it schedules a one-shot broadcast
 * to WidgetUpdateReceiverLarge.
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
 * Implements IReportBack so that onCreate can hand itself to updateAppWidget as the target that
 * markEvent passes on to DataProvider.
 */
public class ConfigureWidgetLargeActivity extends Activity implements IReportBack{
	static private String tag = "ConfigureWidgetLargeActivity";	
	/**
	 * Current year and month as returned by Util. The month switches use cases 1 to 12, and the
	 * fallback builds yyyymmdd as mMonth * 100, so the month is one-based here.
	 */
	private static int mYear;
	private static int mMonth;
	
	/**
	 * Cell index of day 1, which is also the number of leading padding cells. Cell 0 is the Sunday
	 * column, so the range is 0 to 6. For example, a month whose 1st falls on Wednesday gets 3.
	 */
	private static int monthStartIndex = 0;
	private static int daysOfMonth = 31;
	/**
	 * Day of year of the 1st, counted from 1. Together with monthStartIndex it maps any day of
	 * year in this month to a cell: cell = doy - startDayOfYear + monthStartIndex.
	 */
	private static int startDayOfYear = 1;
	/**
	 * markToday sets dayOfYear, and markEvent then reads it to spot the event that falls on today,
	 * so markToday has to run first.
	 */
	private static int dayOfYear, dayOfMonth;
	/**
	 * Days of month (1-based) that HolidayList.initHolidayVector puts in for the current month.
	 * markHoliday converts each one to a cell.
	 */
	private static Vector<Integer> vHoliday = new Vector<Integer>();
	/**
	 * Cell count of the chosen layout: 35 for five rows of seven, 42 for six. setScreen pads up to
	 * it, and the whole-grid colour helpers only touch cells 36 to 42 when it is 42.
	 */
	private static int tvSize;
	 /**
	  * Only onCreate uses this instance field; the static update path never sees it.
	  */
	 private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	 
	 /**
	  * Replaced by a fresh RemoteViews on each updateAppWidget call. Every cell and colour helper
	  * below writes into it, so none of them may run before it is created.
	  */
	 private static RemoteViews views;
	
	 @Override
	    public void onCreate(Bundle icicle) {
	        super.onCreate(icicle);

	        // A widget host starts this activity with the id of the widget being added in the
	        // extras. Without extras the id stays INVALID_APPWIDGET_ID.
	        Intent intent = getIntent();
	        Bundle extras = intent.getExtras();
	        if (extras != null) {
	            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 
	                    AppWidgetManager.INVALID_APPWIDGET_ID);
	        }

	        // If they gave us an intent without the widget id, just bail.
	        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
	        	// This early return sets no result and does not call finish().
	        	Log.d(tag, "invalid app widget id");
	            return;
	        }

	        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
	        // The activity serves both as the Context and as the IReportBack target for the event
	        // lookup.
	        updateAppWidget(this,appWidgetManager,this);
	        
	        // Make sure we pass back the original appWidgetId
	        Intent resultValue = new Intent();
	        // The widget host reads EXTRA_APPWIDGET_ID from the result to tell which widget the
	        // configuration was for.
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	        // RESULT_OK tells the host that configuration succeeded. The widget itself was already
	        // pushed by updateAppWidget above.
	        setResult(RESULT_OK, resultValue);
	        // Closes right away because all the work is done in onCreate.
	        finish();
	 }		 
	 
	/**
	 * Entry point for a full redraw, callable without an activity, which is why everything it
	 * touches is static. It picks the layout, sizes the grid, fills it, pushes it to all large
	 * widgets, and arms the next alarm.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, IReportBack target) {
		Log.d(tag, "updateAppWidget called ");
		int widget_layout_id;	
		// Must run first: the layout choice reads Global.language, and the colour scheme reads
		// Global.widgetColor.
		getPref(context);
		mYear = Util.getYear();		
		mMonth = Util.getMonth();		
		// Construct the RemoteViews object

		if (Global.language == 0 ){//ENG
			if (mYear == 2015 ){
				if (mMonth == 5  || mMonth == 8){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;
				}

			}else if (mYear == 2016 ){
				if (mMonth == 1  || mMonth == 7 || mMonth == 10){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;
				}
			} else if (mYear == 2017 ){
				if (mMonth == 4  || mMonth == 7 || mMonth == 12){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;
				}
			} else if (mYear == 2017 ){
				if (mMonth == 4  || mMonth == 7 || mMonth == 12){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;
				}
			} else if (mYear == 2018 ){
				if (mMonth == 9  || mMonth == 12){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
					
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;				
				} 
			} else if (mYear == 2019 ){
				if (mMonth == 3  || mMonth == 6){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
					
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;				
				} 
			} else {
				// Years without a hand-written month list leave the row count to Util.sixWeekRows.
				if (Util.sixWeekRows(mYear, mMonth)){
					widget_layout_id = R.layout.month_widget_sep_dec_large_eng ;
					
				} else {
					widget_layout_id =  R.layout.month_widget_large_eng ;				
				} 
			}
		} else {

			// Same year and month lists as the English branch, pointing at the non-English
			// layouts.
			if (mYear == 2015 ){
				if (mMonth == 5  || mMonth == 8){
					widget_layout_id = R.layout.month_widget_sep_dec_large ;
				} else {
					widget_layout_id = R.layout.month_widget_large;
				}
				
			} else if (mYear == 2016 ){
				if (mMonth == 1  || mMonth == 7 || mMonth == 10){
					widget_layout_id = R.layout.month_widget_sep_dec_large ;
					
				} else {
					widget_layout_id = R.layout.month_widget_large;					
				}
			} else if (mYear == 2017 ){
				if (mMonth == 4  || mMonth == 7 || mMonth == 12){
					widget_layout_id = R.layout.month_widget_sep_dec_large ;
					
				} else {
					widget_layout_id = R.layout.month_widget_large;					
				}
			} else if (mYear == 2018 ){
				if (mMonth == 9  || mMonth == 12){
					widget_layout_id = R.layout.month_widget_sep_dec_large ;
					
				} else {
					widget_layout_id = R.layout.month_widget_large;					
				}
			}else if (mYear == 2019){
				if (mMonth == 3 || mMonth == 6 ) {
					widget_layout_id = R.layout.month_widget_sep_dec_large;
				} else {
					widget_layout_id = R.layout.month_widget_large;
				}
				
			}else {
				if (Util.sixWeekRows(mYear, mMonth)){
					widget_layout_id = R.layout.month_widget_sep_dec_large ;
					
				} else {
					widget_layout_id = R.layout.month_widget_large;					
				}
			}
			
		}
		// A new RemoteViews on every call drops all actions queued for the previous month.
		views= new RemoteViews(context.getPackageName(), widget_layout_id);
			
		// This must agree with the layout picked above, because the cell loops and
		// setTextColor(int) go up to tvSize.
		if (mYear == 2015 ){
			if (mMonth == 5  || mMonth == 8){
				tvSize = 42;				
			} else {
				tvSize = 35;				
			}
		} else if (mYear == 2016 ){
			if (mMonth == 1  || mMonth == 7 || mMonth == 10){
				tvSize = 42;  
			} else {
				tvSize = 35;				
			}
		}  else if (mYear == 2017 ){
			if (mMonth == 4  || mMonth == 7 || mMonth == 12){
				tvSize = 42;  
			} else {
				tvSize = 35;				
			}
		} else if (mYear == 2018 ){
			if (mMonth == 9  || mMonth == 12){
				tvSize = 42;  
			} else {
				tvSize = 35;				
			}
		} else if (mYear == 2019 ){
			if (mMonth == 3  || mMonth == 6){
				tvSize = 42;  
			} else {
				tvSize = 35;				
			}
		} else {
			// Same six-row test as the layout choice, so tvSize stays 42 exactly when the six-row
			// layout was inflated.
			if (Util.sixWeekRows(mYear, mMonth)){
				tvSize = 42;  
			} else {
				tvSize = 35;				
			}
		}
		
		// The white or black scheme, with backgrounds, is only applied on newer systems. Below
		// that, the layout's own colours stay, and setScreen changes text colour only.
		if (Util.osAbove21()){
			if (Global.widgetColor == 1){
				// These run after tvSize is set because both helpers check tvSize == 42 before
				// touching the sixth row.
				setBackgroundColorWhite();
				setTextColorBlack();
			} else {
				setBackgroundColorBlack();//default
				setTextColorWhite();
				
			}
		}
		// Each year table loads holidays and sets monthStartIndex, daysOfMonth and startDayOfYear
		// for mMonth.
		if (mYear == 2015 ){
			initMonthData2015();
		} else if (mYear == 2016 ){
			initMonthData2016();
		} else if (mYear == 2017 ){
			initMonthData2017();
		} else if (mYear == 2018 ){
			initMonthData2018();
		} else if (mYear == 2019 ){
			initMonthData2019();
		} else if (mYear == 2020 ){
			initMonthData2020();
		} else {
			// Years with no table here take the month from the calendar; they list no holidays.
			HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
			// Example: March 2021 gives 2021 * 10000 + 3 * 100 + 1 = 20210301, the 1st of the
			// month.
			Calendar first = Util.convYYYYMMDDToCalendar(mYear * 10000 + mMonth * 100 + 1);
			// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting SUNDAY gives the 0
			// to 6 cell offset; a 1st on Thursday (5) gives 4.
			monthStartIndex = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			// getActualMaximum yields 28 to 31 for that month, taking leap years into account.
			daysOfMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
			startDayOfYear = first.get(Calendar.DAY_OF_YEAR);
		}
		// setScreen rewrites every cell's text and colour, so it must come before the markers,
		// which only recolour cells on top of it.
		setScreen();	
		
					
		// Sets dayOfYear, which markEvent reads next.
		markToday();
					
		markEvent(context,target);		
        
        // Runs last, so its red and green text colours are queued after the today and event
        // colours and replace them on the same cells; backgrounds set earlier are left alone.
        markHoliday();
        
        views.setTextViewText(R.id.tvDate, Util.getToday());
        // Launcher-style intent that opens MonthView when the widget is tapped.
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from outside an
        // activity task.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);        
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName("com.app.TWcalendarEvent2014",
            "com.app.TWcalendarEvent2014.MonthView");
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Register an onClickListener
        views.setOnClickPendingIntent(R.id.month_widget_layout, pendingIntent);
    
        // Push update for this widget to the home screen
        ComponentName thisWidget = new ComponentName(context, HKcalWidgetProviderLarge.class);
        // Updating by ComponentName applies these views to every placed instance of the large
        // provider, not only to one widget id.
        appWidgetManager.updateAppWidget(thisWidget, views);
		//set up alarm to update the data
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Calendar alarmCal;
		// When Util.getHour() returns 23, the next run is set at the time Util.getTomorrow
		// returns; otherwise it is 3600 seconds from now.
		if (Util.getHour() == 23)
			alarmCal = Util.getTomorrow();
		else
			alarmCal = Util.getTimeAfterInSecs(3600);
		
        Intent alarmIntent = new Intent(context, WidgetUpdateReceiverLarge.class);
        // Request code 1 with FLAG_ONE_SHOT: the PendingIntent can be sent only once, so each
        // update arms a fresh one for the next.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_ONE_SHOT);

        // RTC alarms use wall-clock time and do not wake a sleeping device; an alarm that comes
        // due while asleep is delivered on the next wake.
        am.set(AlarmManager.RTC, alarmCal.getTimeInMillis(), pi);
		
	}
	
	/**
	 * Hard-coded geometry for 2015. Each month's start index is (previous index + previous length)
	 * % 7, and startDayOfYear is the previous one plus the previous length. For example, January
	 * starts at 4 with 31 days, so February starts at (4 + 31) % 7 = 0 on day 32, and March at (0
	 * + 28) % 7 = 0 on day 60. A month outside 1 to 12 changes no field and leaves the values from
	 * the last run.
	 */
	public static void initMonthData2015(){	
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);		
		
		switch (mMonth){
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
	 * 2016 table. February has 29 days, so from March on every startDayOfYear is one higher than
	 * in 2015 (March 1 is day 61).
	 */
	public static void initMonthData2016(){	
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch (mMonth){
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
	 * 2017 table, a 28-day February. Example: September starts at 5 with 30 days, so October
	 * starts at (5 + 30) % 7 = 0, as listed.
	 */
	public static void initMonthData2017(){	
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch (mMonth){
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
	 * 2018 table. Example: March starts at 4 with 31 days, giving April index (4 + 31) % 7 = 0 on
	 * day 60 + 31 = 91.
	 */
	public static void initMonthData2018(){	
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch (mMonth){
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
			monthStartIndex =2;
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
	 * 2019 table. Example: May starts at 3 with 31 days, so June starts at (3 + 31) % 7 = 6 on day
	 * 121 + 31 = 152.
	 */
	public static void initMonthData2019(){	
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch (mMonth){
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
			monthStartIndex =3;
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
	 * 2020 table, a leap year like 2016: February has 29 days and March 1 is day 61. Example:
	 * February starts at 6, so March starts at (6 + 29) % 7 = 0.
	 */
	public static void initMonthData2020(){	
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch (mMonth){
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
			monthStartIndex =5;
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
	 * Paints the three parts of the grid: leading padding, day numbers, and trailing padding up to
	 * tvSize. Padding cells get placeholder text drawn in the background colour, so they hold
	 * space but stay invisible. Example, February 2015: start 0 and 28 days make cells 0 to 27 the
	 * days and cells 28 to 34 padding.
	 */
	public static void setScreen(){
		int colorBg, colorFg;
		// White is only used when the preference asks for it and the system is new enough. This
		// matches the scheme chosen in updateAppWidget.
		if (Global.widgetColor == 1 && Util.osAbove21()){
			colorBg = Color.WHITE;	
			colorFg = Color.BLACK;	
		} else {
			colorBg = Color.BLACK;
			colorFg = Color.WHITE;
		}
		for (int i=0;i<monthStartIndex;i++){
			// Cells before day 1 get "0" in the background colour.
			setViewText(i, "0");
			setTextColor(i,colorBg);
			if (Util.osAbove21()){							
	  			setViewBackground(i,colorBg);
			}
		}
		for (int i=monthStartIndex;i<(monthStartIndex+daysOfMonth);i++ ){
			// Converts the cell index back to a day of month. With monthStartIndex 4, cell 4 is
			// day 1 and cell 34 is day 31.
			int day = i - monthStartIndex + 1;
			String sDay;
			// One-digit days get a leading space, so 5 is shown as " 5" and every cell holds two
			// characters.
			if (day > 9)
				sDay = String.valueOf(day);
			else
				sDay = " " + String.valueOf(day);
			setViewText(i,sDay);
			setTextColor(i,colorFg);
			// Per-cell backgrounds are only set on newer systems, the same gate as the scheme in
			// updateAppWidget.
			if (Util.osAbove21()){										
	  			setViewBackground(i,colorBg);
			}
		}
		for (int i=monthStartIndex+daysOfMonth;i<tvSize;i++){
			// Cells after the last day get "00" in the background colour. With tvSize 42 this
			// covers the sixth row too.
			setViewText(i, "00");
			setTextColor(i,colorBg);
			if (Util.osAbove21()){										
	  			setViewBackground(i,colorBg);
			}
		}			
	}	
	
	/**
	 * Highlights today's cell and records dayOfYear and dayOfMonth for later steps.
	 */
	public static void markToday(){
		dayOfYear = Util.getDayOfYear();
		dayOfMonth = Util.getDayOfMonth();
		// Only days inside the displayed month are marked. Example: on February 10, 2015,
		// dayOfYear 41 lies in [32, 60), so the cell is 41 - 32 + 0 = 9.
		if (dayOfYear >= startDayOfYear && dayOfYear < startDayOfYear+daysOfMonth){
			int viewIdx = dayOfYear - startDayOfYear + monthStartIndex;
			Log.d(tag, new StringBuilder(String.valueOf(dayOfYear)).append(",").append(viewIdx).toString());
			// Newer systems get black text on a yellow cell; older ones get yellow text only,
			// since their cells have no background calls.
			if (Util.osAbove21()){								
    			setTextColor(viewIdx, Color.BLACK);  			
    			setViewBackground(viewIdx, Color.YELLOW);
			} else {
				setTextColor(viewIdx, Color.YELLOW);
			}
			
		}
	}
	
	/**
	 * Marks cells of the displayed month that have events from DataProvider.getEventByMarkCal.
	 * Dates are yyyymmdd integers, and the loop expects them in ascending order: it skips earlier
	 * months and stops at the first later one.
	 */
	private static void markEvent(Context context, IReportBack target){
		DataProvider dataProv = new  DataProvider(context, target);				
		int cnt = 0;
		
		Vector<EventItem> vEv = dataProv.getEventByMarkCal();			
		if (vEv!=null){			
			while (cnt < vEv.size()){					
				EventItem ev = vEv.get(cnt);
				// Example: 20150305 gives evYear 2015 and evMonth 201503 % 100 = 3.
				int evYear = ev.eventDate/10000;
				int evMonth = (ev.eventDate/100)%100;				
				// A later year or month ends the scan, so any event listed after it is not looked
				// at.
				if (evYear > mYear) break;
				if (evYear < mYear) {
					cnt++;
					continue;
				}
				if (evMonth > mMonth) break;
				if (evMonth < mMonth) {
					cnt++;
					continue;
				}			
				
				// Same day-of-year scale as startDayOfYear, so the range test and the cell formula
				// match markToday's.
				int doy = Util.convYYYYMMDDToDayOfYear(ev.eventDate);
				if (doy >= startDayOfYear && doy <startDayOfYear + daysOfMonth){
					int viewIdx = doy - startDayOfYear + monthStartIndex;
					if (Util.osAbove21()){	
						// An event on today gets a drawable that replaces the yellow background
						// markToday set. This test depends on dayOfYear set in markToday.
						if (doy == dayOfYear){
							setTextColor(viewIdx, Color.BLACK);
							setViewBackgroundResource(viewIdx, R.drawable.circle_on_rectangle);
						} else {
							// Black scheme (0) gets white text on the white circle drawable; any
							// other value gets black text on the plain circle.
							if (Global.widgetColor == 0){
								setTextColor(viewIdx,Color.WHITE);
								setViewBackgroundResource(viewIdx, R.drawable.circle_white);			
							} else {
								setTextColor(viewIdx,Color.BLACK);
								setViewBackgroundResource(viewIdx, R.drawable.circle);			
							}
						}
					} else {
						// Older systems change text colour only: green for an event today, blue
						// for other event days.
						if (doy == dayOfYear)
							setTextColor(viewIdx, Color.GREEN);
						else
							setTextColor(viewIdx, Color.BLUE);							
					}
				}			
				cnt++;				
			}			
		}			
	}
	
	/**
	 * Colours Sunday cells and holiday cells red, then applies fixed per-month cell indexes in
	 * rgb(0, 204, 0) for 2015 to 2020. Runs after markEvent, so these text colours take over on
	 * shared cells.
	 */
	public static void markHoliday(){
		// Cell 0 is a real day only when the month starts on Sunday; otherwise it is padding and
		// keeps the background colour.
		if (monthStartIndex == 0) setTextColor(0, Color.RED);//sunday				
		// Cells 7, 14, 21 and 28 are the Sunday column of rows 2 to 5. Cells 7 to 21 are always
		// real days, because monthStartIndex is at most 6; cell 28 is padding when the month ends
		// before it, as in February 2015.
		setTextColor(7, Color.RED);
		setTextColor(14, Color.RED);
		setTextColor(21, Color.RED);
		if (monthStartIndex + daysOfMonth > 28)
			setTextColor(28, Color.RED);
		// Cell 35 is the Sunday of the sixth row and exists only in the 42-cell layout. There it
		// is always a real day, since six rows mean monthStartIndex + daysOfMonth > 35.
		if (tvSize > 35)
			setTextColor(35, Color.RED);
		for (int i=0;i<vHoliday.size();i++){
			int holiday = vHoliday.get(i);
			// Holiday days are one-based days of month. Example: with monthStartIndex 4, day 1
			// maps to cell 4 - 1 + 1 = 4.
			setTextColor(monthStartIndex + holiday-1, Color.RED);
		}
		// The green entries below are cell indexes, not days, so each one only fits the start
		// index in that year's table. Years after 2020 get no green cells.
		if (mYear == 2015){
			if (mMonth == 1 ){
			} 
			else if (mMonth == 2 ) {
				// With February 2015 starting at cell 0, cell 3 is day 4.
				setTextColor(3, Color.rgb(0, 204, 0));					
			} 			
			else if (mMonth == 3 ) {
				setTextColor(4, Color.rgb(0, 204, 0));	
				setTextColor(7, Color.rgb(0, 204, 0));	
				setTextColor(11, Color.rgb(0, 204, 0));	
				setTextColor(20, Color.rgb(0, 204, 0));	
				setTextColor(28, Color.rgb(0, 204, 0));						
			} else if (mMonth == 4 ) { 			
				setTextColor(9, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 5 ) {
				setTextColor(5, Color.rgb(0, 204, 0));
				setTextColor(7, Color.rgb(0, 204, 0));
				setTextColor(8, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));
				setTextColor(15, Color.rgb(0, 204, 0));
				// Cell 29 with May 2015's start of 5 is day 25.
				setTextColor(29, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 6 ) {
				setTextColor(3, Color.rgb(0, 204, 0));	
				setTextColor(21, Color.rgb(0, 204, 0));	
				setTextColor(28, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 7 ) {
			}
			else if (mMonth == 8 ) {
				setTextColor(13, Color.rgb(0, 204, 0));
				setTextColor(25, Color.rgb(0, 204, 0));
				// August 2015 starts at 6, so cell 33 is day 28, inside the six-row grid it uses.
				setTextColor(33, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 9 ) {
				setTextColor(4, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 10){
				setTextColor(24, Color.rgb(0, 204, 0));
				setTextColor(28, Color.rgb(0, 204, 0));					
			} else if (mMonth == 11){	
				setTextColor(11, Color.rgb(0, 204, 0));
				setTextColor(25, Color.rgb(0, 204, 0));					
			}else if (mMonth == 12){
				setTextColor(23, Color.rgb(0, 204, 0));
				setTextColor(26, Color.rgb(0, 204, 0));					
			}	
		}
		else if (mYear == 2016){
			if (mMonth == 1 ){											
			} else if (mMonth == 2 ) { 			
				setTextColor(4, Color.rgb(0, 204, 0));
				setTextColor(22, Color.rgb(0, 204, 0));									
			}		
			else if (mMonth == 3 ) {
				setTextColor(9, Color.rgb(0, 204, 0));	
				setTextColor(11, Color.rgb(0, 204, 0));
				setTextColor(13, Color.rgb(0, 204, 0));	
				setTextColor(28, Color.rgb(0, 204, 0));	
				setTextColor(30, Color.rgb(0, 204, 0));						
			}
			else if (mMonth == 4 ) { 				
				setTextColor(25, Color.rgb(0, 204, 0));	
				// April 2016 starts at cell 5, so cell 33 is day 29.
				setTextColor(33, Color.rgb(0, 204, 0));					
			}	
			else if (mMonth == 5 ) {				
				setTextColor(3, Color.rgb(0, 204, 0));	
				setTextColor(7, Color.rgb(0, 204, 0));	
				setTextColor(13, Color.rgb(0, 204, 0));				
			}	
			else if (mMonth == 6 ) {
				setTextColor(5, Color.rgb(0, 204, 0));
				setTextColor(19, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));
				}	
			else if (mMonth == 7 ) {				 
			}
			else if (mMonth == 8 ) {
				setTextColor(8, Color.rgb(0, 204, 0));
				setTextColor(9, Color.rgb(0, 204, 0));
				setTextColor(17, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 9 ) {
				setTextColor(6, Color.rgb(0, 204, 0));
				setTextColor(31, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 10){
				setTextColor(14, Color.rgb(0, 204, 0));
				setTextColor(26, Color.rgb(0, 204, 0));
				setTextColor(30, Color.rgb(0, 204, 0));
			} else if (mMonth == 11){					
				setTextColor(13, Color.rgb(0, 204, 0));
				setTextColor(15, Color.rgb(0, 204, 0));					
			}	
			else if (mMonth == 12){				
				setTextColor(24, Color.rgb(0, 204, 0));
				setTextColor(28, Color.rgb(0, 204, 0));
			}						
		}
		else if (mYear == 2017){
			 if (mMonth == 2 ) {
				setTextColor(6, Color.rgb(0, 204, 0));					
				setTextColor(13, Color.rgb(0, 204, 0));	
				
				// February 2017 starts at 3 and has 28 days, so cell 29 is day 27.
				setTextColor(29, Color.rgb(0, 204, 0));					
			}
			else if (mMonth == 3 ) {
				setTextColor(10, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));
				setTextColor(18, Color.rgb(0, 204, 0));	
				
				setTextColor(31, Color.rgb(0, 204, 0));						
			}
			else if (mMonth == 4 ) {
				setTextColor(16, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));	
				
				setTextColor(24, Color.rgb(0, 204, 0));					
			}	
			else if (mMonth == 5 ) {
				setTextColor(1, Color.rgb(0, 204, 0));
				setTextColor(3, Color.rgb(0, 204, 0));	
			
				setTextColor(4, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));				
			}	
			else if (mMonth == 6 ) {
				setTextColor(6, Color.rgb(0, 204, 0));		
				setTextColor(10, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));
				}	
			else if (mMonth == 7 ) {				 
			}
			else if (mMonth == 8 ) {
				setTextColor(9, Color.rgb(0, 204, 0));
				setTextColor(29, Color.rgb(0, 204, 0));		
			}	
			else if (mMonth == 9 ) {
				setTextColor(7, Color.rgb(0, 204, 0));
				setTextColor(9, Color.rgb(0, 204, 0));
				// September 2017 starts at 5, so cell 32 is day 28.
				setTextColor(32, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 10){						
				setTextColor(20, Color.rgb(0, 204, 0));
				setTextColor(24, Color.rgb(0, 204, 0));
				setTextColor(27, Color.rgb(0, 204, 0));
			} else if (mMonth == 11){					
				setTextColor(14, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 12){				
				setTextColor(6, Color.rgb(0, 204, 0));
				setTextColor(26, Color.rgb(0, 204, 0));
				setTextColor(29, Color.rgb(0, 204, 0));
			}						
		}
		else if (mYear == 2018){
			 if (mMonth == 2 ) {
				setTextColor(7, Color.rgb(0, 204, 0));										
			}
			else if (mMonth == 3 ) {
				setTextColor(5, Color.rgb(0, 204, 0));
				setTextColor(11, Color.rgb(0, 204, 0));
				setTextColor(15, Color.rgb(0, 204, 0));	
				setTextColor(21, Color.rgb(0, 204, 0));	
				setTextColor(32, Color.rgb(0, 204, 0));				
			}
			else if (mMonth == 4 ) {
				// April 2018 starts on Sunday, so cell 0 is day 1; this green call comes after the
				// Sunday red and replaces it.
				setTextColor(0, Color.rgb(0, 204, 0));
				setTextColor(29, Color.rgb(0, 204, 0));						
			}	
			else if (mMonth == 5 ) {
				setTextColor(2, Color.rgb(0, 204, 0));
				setTextColor(5, Color.rgb(0, 204, 0));
				setTextColor(9, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));
				setTextColor(23, Color.rgb(0, 204, 0));				
			}	
			else if (mMonth == 6 ) {
				setTextColor(7, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));
				setTextColor(30, Color.rgb(0, 204, 0));
				}	
			else if (mMonth == 7 ) {				 
			}
			else if (mMonth == 8 ) {
				setTextColor(7, Color.rgb(0, 204, 0));
				setTextColor(10, Color.rgb(0, 204, 0));	
				setTextColor(19, Color.rgb(0, 204, 0));		
				setTextColor(27, Color.rgb(0, 204, 0));		
			}	
			else if (mMonth == 9 ) {
				setTextColor(8, Color.rgb(0, 204, 0));
				// September 2018 uses six rows with start 6, so cell 33 is day 28.
				setTextColor(33, Color.rgb(0, 204, 0));		
			}	
			else if (mMonth == 10){						
				setTextColor(17, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));		
				setTextColor(25, Color.rgb(0, 204, 0));							
			} else if (mMonth == 11){					
				setTextColor(15, Color.rgb(0, 204, 0));	
				setTextColor(25, Color.rgb(0, 204, 0));									
			}	
			else if (mMonth == 12){				
				setTextColor(26, Color.rgb(0, 204, 0));
				setTextColor(30, Color.rgb(0, 204, 0));		
							
			}						
		}else if (mYear == 2019){
			 if (mMonth == 2 ) {
				setTextColor(23, Color.rgb(0, 204, 0));										
			}
			else if (mMonth == 3 ) {	
				
				setTextColor(12, Color.rgb(0, 204, 0));
				setTextColor(16, Color.rgb(0, 204, 0));
				
				setTextColor(29, Color.rgb(0, 204, 0));	
				// March 2019 starts at 5 and uses six rows, so cell 33 is day 29.
				setTextColor(33, Color.rgb(0, 204, 0));				
			}
			else if (mMonth == 4 ) {
				setTextColor(19, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));
				setTextColor(27, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 5 ) {
				setTextColor(3, Color.rgb(0, 204, 0));
				setTextColor(6, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));							
			}	
			else if (mMonth == 6 ) {
				setTextColor(8, Color.rgb(0, 204, 0));
				setTextColor(20, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));
				}	
			else if (mMonth == 7 ) {	
				setTextColor(26, Color.rgb(0, 204, 0));				 
			}
			else if (mMonth == 8 ) {
				setTextColor(10, Color.rgb(0, 204, 0));
				setTextColor(11, Color.rgb(0, 204, 0));					
				setTextColor(18, Color.rgb(0, 204, 0));							
			}	
			else if (mMonth == 9 ) {
				setTextColor(2, Color.rgb(0, 204, 0));
				setTextColor(27, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 10){						
				setTextColor(8, Color.rgb(0, 204, 0));	
				setTextColor(22, Color.rgb(0, 204, 0));
				setTextColor(26, Color.rgb(0, 204, 0));						
			} else if (mMonth == 11){					
				setTextColor(15, Color.rgb(0, 204, 0));
				setTextColor(16, Color.rgb(0, 204, 0));									
			}	
			else if (mMonth == 12){					
				setTextColor(21, Color.rgb(0, 204, 0));
				setTextColor(24, Color.rgb(0, 204, 0));
			}						
		}
		else if (mYear == 2020){
			 if (mMonth == 2 ) {
				setTextColor(9, Color.rgb(0, 204, 0));										
				setTextColor(13, Color.rgb(0, 204, 0));	
				setTextColor(29, Color.rgb(0, 204, 0));					
			}
			else if (mMonth == 3 ) {
				setTextColor(7, Color.rgb(0, 204, 0));
				
				setTextColor(11, Color.rgb(0, 204, 0));	
				setTextColor(28, Color.rgb(0, 204, 0));
			}
			else if (mMonth == 4 ) {	
				setTextColor(9, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));
				setTextColor(17, Color.rgb(0, 204, 0));
				// April 2020 starts at 3, so cell 32 is day 30.
				setTextColor(32, Color.rgb(0, 204, 0)); 
			}	
			else if (mMonth == 5 ) {	
				setTextColor(5, Color.rgb(0, 204, 0));
				setTextColor(8, Color.rgb(0, 204, 0));
				setTextColor(14, Color.rgb(0, 204, 0));
						
			}	
			else if (mMonth == 6 ) {	
				 setTextColor(3, Color.rgb(0, 204, 0));
				setTextColor(21, Color.rgb(0, 204, 0));
				}	
			else if (mMonth == 7 ) {	
				setTextColor(5, Color.rgb(0, 204, 0));
			}
			else if (mMonth == 8 ) {
				setTextColor(13, Color.rgb(0, 204, 0));
				setTextColor(18, Color.rgb(0, 204, 0));
				setTextColor(30, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 9 ) {
				setTextColor(3, Color.rgb(0, 204, 0));
				setTextColor(4, Color.rgb(0, 204, 0));
				setTextColor(29, Color.rgb(0, 204, 0));		
			}	
			else if (mMonth == 10){						
				setTextColor(24, Color.rgb(0, 204, 0));
				setTextColor(28, Color.rgb(0, 204, 0));
			} else if (mMonth == 11){					
				setTextColor(11, Color.rgb(0, 204, 0));
				setTextColor(28, Color.rgb(0, 204, 0));
			}	
			else if (mMonth == 12){
				setTextColor(22, Color.rgb(0, 204, 0));
				setTextColor(26, Color.rgb(0, 204, 0));		
			}						
		}
	}
	
	/**
	 * Maps cell index 0 to 41 onto monthView1 to monthView42, one higher, in row-major order with
	 * Sunday first. Any other index does nothing.
	 */
	public static void setViewText(int idx, String day){
		switch (idx){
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
	 * Same index-to-view mapping as setViewText, but sets text colour. Out-of-range indexes are
	 * ignored, which is why markHoliday's cell 35 call is guarded by tvSize.
	 */
	public static void setTextColor(int idx, int color){
		switch (idx){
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
			break;
		}
	}
	
	/**
	 * Sets a cell's background to a plain colour through RemoteViews' reflective setInt, using the
	 * same 0 to 41 mapping. It is only called on newer systems.
	 */
	@SuppressWarnings("deprecation")
	private static void setViewBackground(int idx, int color){		
		switch (idx){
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
			break;
		}		
	}
	
	/**
	 * Like setViewBackground, but passes a drawable resource id to setBackgroundResource.
	 * markEvent uses it for the circle markers.
	 */
	private static void setViewBackgroundResource(int idx, int resId){		
		switch (idx){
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
			break;
		}		
	}
	
	
	/**
	 * White scheme: blue date line, and black weekday labels and cells.
	 */
	private static void setTextColorBlack(){
		views.setTextColor(R.id.tvDate, Color.BLUE);
		setTextColor(Color.BLACK);
	}
	
	/**
	 * Black (default) scheme: green date line, and white weekday labels and cells.
	 */
	private static void setTextColorWhite(){
		views.setTextColor(R.id.tvDate, Color.GREEN);
		setTextColor(Color.WHITE);
	}
	
	/**
	 * Applies one text colour to the seven weekday labels and to the grid. monthView36 to 42 are
	 * only touched when tvSize is 42, so tvSize must be set before this runs. setScreen and the
	 * markers later overwrite individual cells.
	 */
	private static void setTextColor(int color){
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
		if (tvSize == 42){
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
	 * The whole-widget drawable is set on the root layout, then every label and cell gets a
	 * matching flat background.
	 */
	private static void setBackgroundColorWhite(){
		  views.setInt(R.id.month_widget_layout, "setBackgroundResource", R.drawable.box_widget_white);
		  setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * Black counterpart of setBackgroundColorWhite, using the box_widget drawable.
	 */
	private static void setBackgroundColorBlack(){ //default
		views.setInt(R.id.month_widget_layout, "setBackgroundResource", R.drawable.box_widget);
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * Sets the date line, weekday labels and the grid cells to one background colour. Like the
	 * text helper, the sixth row is only touched when tvSize is 42.
	 */
	private static void setBackgroundColor(int color){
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
		if (tvSize == 42){
			views.setInt(R.id.monthView36, "setBackgroundColor", color);
			views.setInt(R.id.monthView37, "setBackgroundColor", color);
			views.setInt(R.id.monthView38, "setBackgroundColor", color);
			views.setInt(R.id.monthView39, "setBackgroundColor", color);
			views.setInt(R.id.monthView40, "setBackgroundColor", color);
			views.setInt(R.id.monthView41, "setBackgroundColor", color);
			views.setInt(R.id.monthView42, "setBackgroundColor", color);
		}		
	}
	/**
	 * Copies the three settings from the private "myPrefs" file into Global. Defaults when a key
	 * is absent: language 1 (the non-English layouts), country "HK", widgetcolor 0 (the black
	 * scheme).
	 */
	public static void getPref(Context context){
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
    	Global.language = myPrefs.getInt("language", 1); 
    	Global.country= myPrefs.getString("country", "HK");
    	Global.widgetColor = myPrefs.getInt("widgetcolor",0);
	}

	@Override
	public void reportBack(String tag, String message) {
	}
	
	
}
