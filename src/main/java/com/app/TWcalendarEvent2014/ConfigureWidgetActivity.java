/*
 * Builds the month grid for a home-screen calendar widget and pushes it to every placed
 * HKcalWidgetProvider widget. updateAppWidget first reads the preferences into Global and picks a
 * five- or six-row layout. It then fills the static month fields (the cell of day 1, the number of
 * days and the day of year of the 1st), either from a per-year table or from Calendar. It paints
 * the grid in a fixed order: cell texts, today, events, then Sundays and holidays. All painting
 * goes through one static RemoteViews and helpers that map cell indices 0–41 to view ids, so those
 * helpers need views and tvSize set first. After the push, a one-shot alarm to
 * WidgetUpdateReceiver is scheduled for the next refresh.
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
 * Serves both as the widget's configuration activity and, through its static methods, as a
 * renderer callable with any Context. All render state sits in static fields, which every call to
 * updateAppWidget overwrites.
 */
public class ConfigureWidgetActivity extends Activity implements IReportBack
{
	private static String tag = "ConfigureWidgetActivity";
	/**
	 * Stays INVALID_APPWIDGET_ID unless the launching intent carries EXTRA_APPWIDGET_ID; onCreate
	 * uses it to decide whether to render and return a result.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Grid geometry for the month being drawn: monthStartIndex is the cell of day 1 counting
	 * Sunday as 0, daysOfMonth is the month's length, and startDayOfYear is the day of year of the
	 * 1st. updateAppWidget overwrites the initial values before any drawing.
	 */
	private static int monthStartIndex=0,daysOfMonth = 31, startDayOfYear=1;
	/**
	 * Month runs 1–12, as the table case labels and the YYYYMMDD packing in the calendar fallback
	 * show.
	 */
	private static int mYear,mMonth;
	/**
	 * Number of day cells in the chosen layout: 35 for five rows of seven, 42 for six. setScreen
	 * pads up to it, and the bulk colour helpers skip monthView36–42 when it is 35.
	 */
	private static int tvSize ;
	/**
	 * Day-of-month numbers of the shown month's holidays, filled by HolidayList.initHolidayVector
	 * and turned into cell indices by markHoliday.
	 */
	private static Vector<Integer> vHoliday = new Vector<Integer>();
	/**
	 * The one RemoteViews every helper writes into. It is created anew at the start of each
	 * render, so no helper may run before updateAppWidget has built it.
	 */
	private static RemoteViews views;
	/**
	 * Set by markToday. markEvent compares event days against dayOfYear, so markToday must run
	 * before it.
	 */
	private static int dayOfYear, dayOfMonth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		//  设置好响应结果并结束activity。
        // 获取用户tap 的那个widget 的id：
        Intent intent = getIntent();
        // Extras are null when the activity is started without any, and the id then stays invalid.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, 
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
		
        // Without a valid id the method only logs; no result is set and the activity is not
        // finished here.
        if(mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
        	Log.d(tag,"invalid app widget id");
        } else {
        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        	// The activity passes itself as both the Context and the IReportBack target, and its
        	// reportBack does nothing.
        	updateAppWidget(this, appWidgetManager, this);
        		
            // The result intent returns the same widget id with RESULT_OK, which is how a widget
            // configuration activity confirms the new widget to the host; finish closes the screen
            // at once, without user input.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
    		setResult(RESULT_OK, resultValue);
            finish();
        }
	}


	/**
	 * Renders the month held in mYear/mMonth and pushes it to all HKcalWidgetProvider widgets. The
	 * steps must stay in this order: layout and tvSize before the colour scheme (whose helpers
	 * read tvSize), month data before setScreen, and setScreen, markToday, markEvent and
	 * markHoliday in sequence, because each later pass overwrites cell colours from the earlier
	 * ones. target is handed on to DataProvider.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,IReportBack target) 
	{
    	Log.d(tag, "updateAppWidget called ");
		//Load shared preference setting
        getPref(context);        
		// mYear and mMonth come from Util and drive the layout choice, the cell count and the
		// month table below.
		mYear = Util.getYear();
		mMonth = Util.getMonth();
		
		// Construct the RemoteViews object
		int widget_layout_id;

        // Months listed in each year get the six-row layout; all others get the five-row one.
        // Years outside 2015 to 2019 take the six-row months from the calendar.
        if(Global.language==0) { //English
        	// Example for the six-row rule: May 2015 starts in cell 5 and has 31 days, so day 31
        	// lands in cell 35, the 36th cell, which only a sixth row provides.
        	if(mYear==2015){
				if(mMonth==5 || mMonth == 8)
					widget_layout_id = R.layout.month_widget_sep_dec_eng;
				else
					widget_layout_id = R.layout.month_widget_eng;
			} else if(mYear==2016){
				if(mMonth==1 || mMonth==7 || mMonth==10)
					widget_layout_id = R.layout.month_widget_sep_dec_eng;
				else
					widget_layout_id = R.layout.month_widget_eng;
			} else if(mYear==2017){
				// For 2017 the listed months are April, July and December; July starts in cell 6
				// with 31 days, ending in cell 36.
				if(mMonth==4 || mMonth==7 || mMonth==12)
					widget_layout_id = R.layout.month_widget_sep_dec_eng;
				else
					widget_layout_id = R.layout.month_widget_eng;
			} else if(mYear==2018){
				if(mMonth==9 || mMonth==12)
					widget_layout_id = R.layout.month_widget_sep_dec_eng;
				else
					widget_layout_id = R.layout.month_widget_eng;
			} else if(mYear==2019){
				if(mMonth==3 || mMonth==6)
					widget_layout_id = R.layout.month_widget_sep_dec_eng;
				else
					widget_layout_id = R.layout.month_widget_eng;
			} else {
				// Util.sixWeekRows decides for every other year, 2020 included, even though 2020
				// has a month table below.
				if(Util.sixWeekRows(mYear, mMonth))
					widget_layout_id = R.layout.month_widget_sep_dec_eng;
				else
					widget_layout_id = R.layout.month_widget_eng;
			}
        }
        else { //Chinese
        	// Same year-and-month rule as the English branch, choosing the layouts without the
        	// _eng suffix. Any language value other than 0 lands here, including getPref's default
        	// of 1.
        	if(mYear==2015){
				if(mMonth==5 || mMonth == 8)
					widget_layout_id = R.layout.month_widget_sep_dec;
				else
					widget_layout_id = R.layout.month_widget;
			} else if(mYear==2016){
				if(mMonth==1 || mMonth==7 || mMonth==10)
					widget_layout_id = R.layout.month_widget_sep_dec;
				else
					widget_layout_id = R.layout.month_widget;
			} else if(mYear==2017){
				if(mMonth==4 || mMonth==7 || mMonth==12)
					widget_layout_id = R.layout.month_widget_sep_dec;
				else
					widget_layout_id = R.layout.month_widget;
			} else if(mYear==2018){
				if(mMonth==9 || mMonth==12)
					widget_layout_id = R.layout.month_widget_sep_dec;
				else
					widget_layout_id = R.layout.month_widget;
			} else if(mYear==2019){
				if(mMonth==3 || mMonth==6)
					widget_layout_id = R.layout.month_widget_sep_dec;
				else
					widget_layout_id = R.layout.month_widget;
			} else {
				if(Util.sixWeekRows(mYear, mMonth))
					widget_layout_id = R.layout.month_widget_sep_dec;
				else
					widget_layout_id = R.layout.month_widget;
			}
        }
                
        // views is rebuilt on each render, so nothing set for the previous month carries over into
        // the new layout.
        views = new RemoteViews(context.getPackageName(), widget_layout_id);
		// Repeats the six-row test used for the layout and must agree with it: 42 cells for the
		// listed months, 35 otherwise. If a month is added to one list but not the other, the cell
		// count and the layout disagree.
		if(mYear==2015){
			if(mMonth==5 || mMonth == 8)
				tvSize = 42; 
			else
				tvSize = 35; 
		} else if(mYear==2016){
			if(mMonth==1 || mMonth==7 || mMonth==10)
				tvSize = 42; 
			else
				tvSize = 35; 
		} else if(mYear==2017){
			if(mMonth==4 || mMonth==7 || mMonth==12)
				tvSize = 42; 
			else
				tvSize = 35; 
		} else if(mYear==2018){
			if(mMonth==9 || mMonth==12)
				tvSize = 42; 
			else
				tvSize = 35; 
		} else if(mYear==2019){
			if(mMonth==3 || mMonth==6)
				tvSize = 42; 
			else
				tvSize = 35; 
		} else {
			// Years outside 2015–2019 use the same Util.sixWeekRows test as the layout choice.
			if(Util.sixWeekRows(mYear, mMonth))
				tvSize = 42; 
			else
				tvSize = 35; 
		}
        
   		// The whole-widget colour scheme is applied only when Util.osAbove21 is true; widgetColor
   		// 1 selects white, and any other value selects black.
   		if(Util.osAbove21()) {
   			if(Global.widgetColor==1) {
       			setBackgroundColorWhite();
       			setTextColorBlack();
   			} else {
       			setBackgroundColorBlack();
       			setTextColorWhite();
   			}
   		}

		// Each year table fills the three geometry fields and the holiday vector for mMonth.
		if(mYear==2015)    
			initMonthData2015();
		else if(mYear==2016)
			initMonthData2016();
		else if(mYear==2017)
			initMonthData2017();
		else if(mYear==2018)
			initMonthData2018();
		else if(mYear==2019)
			initMonthData2019();
		else if(mYear==2020)
			initMonthData2020();
		else {
			// Years with no table here take the month from the calendar; they list no holidays.
			HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
			// Packs the 1st of the month as YYYYMMDD, e.g. year 2021 and month 3 give 2021*10000 +
			// 300 + 1 = 20210301.
			Calendar first = Util.convYYYYMMDDToCalendar(mYear * 10000 + mMonth * 100 + 1);
			// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting SUNDAY gives 0 for
			// Sunday up to 6 for Saturday, the same numbering as the year tables.
			monthStartIndex = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
			// getActualMaximum follows leap years, giving 29 for February 2024 and 28 for February
			// 2021.
			daysOfMonth = first.getActualMaximum(Calendar.DAY_OF_MONTH);
			startDayOfYear = first.get(Calendar.DAY_OF_YEAR);
		}
				
		// setScreen rewrites the text and colours of every cell, so it has to come before the
		// three marking passes, which recolour single cells.
		setScreen();
		markToday();
		markEvent(context,target);
		// Runs last so that red Sundays, holidays and the extra-coloured cells win over the text
		// colours of today and events; markHoliday changes text colour only, so the backgrounds
		// set earlier stay.
		markHoliday();
		
		views.setTextViewText(R.id.tvDate, Util.getToday());

    	// A tap anywhere on the widget root starts MonthView in a new task, the way a launcher
    	// would.
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
	    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    	
    	// The component is named by strings, so renaming the package or MonthView also requires
    	// changing this line.
    	final ComponentName cn = new ComponentName("com.app.TWcalendarEvent2014", "com.app.TWcalendarEvent2014.MonthView");
    	intent.setComponent(cn);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	
    	// Request code 0 with no flags: a later call with an equal intent gets the same
    	// PendingIntent back.
    	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.month_widget_layout, pendingIntent);
        
        // Updating by provider ComponentName applies these views to every placed
        // HKcalWidgetProvider instance, not only to mAppWidgetId.
        ComponentName thisWidget = new ComponentName(context, HKcalWidgetProvider.class);
        appWidgetManager.updateAppWidget(thisWidget, views);

    	
		//schedule an alarm to update the widget again next hour (or next day if hh=23)
        AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        Calendar alarmCal;

        // During hour 23 the next refresh uses the time from Util.getTomorrow; e.g. at 23:40 it
        // does not go to 00:40.
        if(Util.getHour()==23)	
        	alarmCal = Util.getTomorrow();
        else
        	alarmCal = Util.getTimeAfterInSecs(60*60);	//update after 1 hour
		
	    // Each call to updateAppWidget schedules one alarm, so further refreshes depend on
	    // something rendering again when the alarm fires.
	    Intent alarmIntent = new Intent(context, WidgetUpdateReceiver.class);
        
        // FLAG_ONE_SHOT makes the PendingIntent usable once; request code 1 keeps it apart from
        // the click intent, which uses code 0.
        PendingIntent pi = PendingIntent.getBroadcast(context,1, alarmIntent,PendingIntent.FLAG_ONE_SHOT);
    	// RTC counts wall-clock time and does not wake a sleeping device; the alarm is delivered
    	// when the device is next awake.
    	am.set(AlarmManager.RTC, alarmCal.getTimeInMillis(), pi);
        
	}
	 
	/**
	 * Hard-coded 2015 geometry, one case per month. A month outside 1–12 matches no case and
	 * leaves the previous values in the static fields. The start days add up month by month:
	 * February at 32 = 31 + 1, March at 60 = 31 + 28 + 1.
	 */
	public static void initMonthData2015()
	{
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch(mMonth) {
			case 1: //Jan
				// 1 January 2015 was a Thursday, which is index 4 when Sunday is 0.
				monthStartIndex=4;daysOfMonth=31;startDayOfYear=1;break;
			case 2: //Feb
				monthStartIndex=0;daysOfMonth=28;startDayOfYear=32;break;
			case 3: //Mar
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=60;break;
			case 4: //Apr
				monthStartIndex=3;daysOfMonth=30;startDayOfYear=91;break;
			case 5: //May
				monthStartIndex=5;daysOfMonth=31;startDayOfYear=121;break;
			case 6: //Jun
				monthStartIndex=1;daysOfMonth=30;startDayOfYear=152;break;
			case 7: //Jul
				monthStartIndex=3;daysOfMonth=31;startDayOfYear=182;break;
			case 8: //Aug
				monthStartIndex=6;daysOfMonth=31;startDayOfYear=213;break;
			case 9: //Sep
				monthStartIndex=2;daysOfMonth=30;startDayOfYear=244;break;
			case 10: //Oct 
				monthStartIndex=4;daysOfMonth=31;startDayOfYear=274;break;
			case 11: //Nov 
				monthStartIndex=0;daysOfMonth=30;startDayOfYear=305;break;
			case 12: //Dec
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=335;break;
		}
	}
	
	/**
	 * 2016 is a leap year: February has 29 days, so each month from March starts one day of year
	 * later than in 2015, e.g. March at 61.
	 */
	public static void initMonthData2016()
	{
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch(mMonth) {
			case 1: //Jan
				monthStartIndex=5;daysOfMonth=31;startDayOfYear=1;break;
			case 2: //Feb
				monthStartIndex=1;daysOfMonth=29;startDayOfYear=32;break;
			case 3: //Mar
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=61;break;
			case 4: //Apr
				monthStartIndex=5;daysOfMonth=30;startDayOfYear=92;break;
			case 5: //May
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=122;break;
			case 6: //Jun
				monthStartIndex=3;daysOfMonth=30;startDayOfYear=153;break;
			case 7: //Jul
				monthStartIndex=5;daysOfMonth=31;startDayOfYear=183;break;
			case 8: //Aug
				monthStartIndex=1;daysOfMonth=31;startDayOfYear=214;break;
			case 9: //Sep
				monthStartIndex=4;daysOfMonth=30;startDayOfYear=245;break;
			case 10: //Oct 
				monthStartIndex=6;daysOfMonth=31;startDayOfYear=275;break;
			case 11: //Nov 
				monthStartIndex=2;daysOfMonth=30;startDayOfYear=306;break;
			case 12: //Dec
				monthStartIndex=4;daysOfMonth=31;startDayOfYear=336;break;
		}
	}
	
	/**
	 * 1 January 2017 is in cell 0, a Sunday, so markHoliday paints cell 0 red for this month.
	 */
	public static void initMonthData2017()
	{
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch(mMonth) {
			case 1: //Jan
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=1;break;
			case 2: //Feb
				monthStartIndex=3;daysOfMonth=28;startDayOfYear=32;break;
			case 3: //Mar
				monthStartIndex=3;daysOfMonth=31;startDayOfYear=60;break;
			case 4: //Apr
				monthStartIndex=6;daysOfMonth=30;startDayOfYear=91;break;
			case 5: //May
				monthStartIndex=1;daysOfMonth=31;startDayOfYear=121;break;
			case 6: //Jun
				monthStartIndex=4;daysOfMonth=30;startDayOfYear=152;break;
			case 7: //Jul
				monthStartIndex=6;daysOfMonth=31;startDayOfYear=182;break;
			case 8: //Aug
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=213;break;
			case 9: //Sep
				monthStartIndex=5;daysOfMonth=30;startDayOfYear=244;break;
			case 10: //Oct 
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=274;break;
			case 11: //Nov 
				monthStartIndex=3;daysOfMonth=30;startDayOfYear=305;break;
			case 12: //Dec
				monthStartIndex=5;daysOfMonth=31;startDayOfYear=335;break;
		}
	}
	
	/**
	 * 2018 table, with the same day-of-year starts as the other non-leap years (February 32, March
	 * 60).
	 */
	public static void initMonthData2018()
	{
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch(mMonth) {
			case 1: //Jan
				monthStartIndex=1;daysOfMonth=31;startDayOfYear=1;break;
			case 2: //Feb
				monthStartIndex=4;daysOfMonth=28;startDayOfYear=32;break;
			case 3: //Mar
				monthStartIndex=4;daysOfMonth=31;startDayOfYear=60;break;
			case 4: //Apr
				monthStartIndex=0;daysOfMonth=30;startDayOfYear=91;break;
			case 5: //May
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=121;break;
			case 6: //Jun
				monthStartIndex=5;daysOfMonth=30;startDayOfYear=152;break;
			case 7: //Jul
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=182;break;
			case 8: //Aug
				monthStartIndex=3;daysOfMonth=31;startDayOfYear=213;break;
			case 9: //Sep
				monthStartIndex=6;daysOfMonth=30;startDayOfYear=244;break;
			case 10: //Oct 
				monthStartIndex=1;daysOfMonth=31;startDayOfYear=274;break;
			case 11: //Nov 
				monthStartIndex=4;daysOfMonth=30;startDayOfYear=305;break;
			case 12: //Dec
				monthStartIndex=6;daysOfMonth=31;startDayOfYear=335;break;
		}
	}
	
	/**
	 * In the 2019 table, January's index 2 puts the 1st in the third column.
	 */
	public static void initMonthData2019()
	{
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch(mMonth) {
			case 1: //Jan
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=1;break;
			case 2: //Feb
				monthStartIndex=5;daysOfMonth=28;startDayOfYear=32;break;
			case 3: //Mar
				monthStartIndex=5;daysOfMonth=31;startDayOfYear=60;break;
			case 4: //Apr
				monthStartIndex=1;daysOfMonth=30;startDayOfYear=91;break;
			case 5: //May
				monthStartIndex=3;daysOfMonth=31;startDayOfYear=121;break;
			case 6: //Jun
				monthStartIndex=6;daysOfMonth=30;startDayOfYear=152;break;
			case 7: //Jul
				monthStartIndex=1;daysOfMonth=31;startDayOfYear=182;break;
			case 8: //Aug
				monthStartIndex=4;daysOfMonth=31;startDayOfYear=213;break;
			case 9: //Sep
				monthStartIndex=0;daysOfMonth=30;startDayOfYear=244;break;
			case 10: //Oct 
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=274;break;
			case 11: //Nov 
				monthStartIndex=5;daysOfMonth=30;startDayOfYear=305;break;
			case 12: //Dec
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=335;break;
		}
	}
	
	
	/**
	 * 2020 is a leap year like 2016: February has 29 days and March starts at day 61.
	 */
	public static void initMonthData2020()
	{
		HolidayList.initHolidayVector(mYear, mMonth, vHoliday);
		switch(mMonth) {
			case 1: //Jan
				monthStartIndex=3;daysOfMonth=31;startDayOfYear=1;break;
			case 2: //Feb
				// February 2020 starts in cell 6 with 29 days, so it ends in cell 34, the last
				// cell of a five-row grid.
				monthStartIndex=6;daysOfMonth=29;startDayOfYear=32;break;
			case 3: //Mar
				monthStartIndex=0;daysOfMonth=31;startDayOfYear=61;break;
			case 4: //Apr
				monthStartIndex=3;daysOfMonth=30;startDayOfYear=92;break;
			case 5: //May
				monthStartIndex=5;daysOfMonth=31;startDayOfYear=122;break;
			case 6: //Jun
				monthStartIndex=1;daysOfMonth=30;startDayOfYear=153;break;
			case 7: //Jul
				monthStartIndex=3;daysOfMonth=31;startDayOfYear=183;break;
			case 8: //Aug
				monthStartIndex=6;daysOfMonth=31;startDayOfYear=214;break;
			case 9: //Sep
				monthStartIndex=2;daysOfMonth=30;startDayOfYear=245;break;
			case 10: //Oct 
				monthStartIndex=4;daysOfMonth=31;startDayOfYear=275;break;
			case 11: //Nov 
				monthStartIndex=0;daysOfMonth=30;startDayOfYear=306;break;
			case 12: //Dec
				monthStartIndex=2;daysOfMonth=31;startDayOfYear=336;break;
		}
	}
	
	/**
	 * Writes every cell from 0 to tvSize-1 in three runs: padding before day 1, the days
	 * themselves, and padding after the last day. Padding cells get placeholder text drawn in the
	 * background colour, so they keep their space but blend in. Example: May 2015, with start 5,
	 * 31 days and tvSize 42, gives leading cells 0–4, days in cells 5–35 and trailing cells 36–41.
	 */
	public static void setScreen()
	{
        int textColor, bgColor;
 		// White-on-black is used unless both widgetColor is 1 and Util.osAbove21 is true, matching
 		// the scheme choice in updateAppWidget.
 		if(Global.widgetColor == 1 && Util.osAbove21()) {
 			bgColor = Color.WHITE;
 			textColor = Color.BLACK;
 		}
 		else {
 			bgColor = Color.BLACK;
 			textColor = Color.WHITE;
 		}
 		
 		int i;
		//leading empty texts
 		for(i=0; i<monthStartIndex; i++) {
			// The placeholder "0" is drawn in bgColor so it does not show.
			setViewText(i,"0");
			setTextColor(i,bgColor);
			if(Util.osAbove21())
				setViewBackground(i, bgColor);
		}
		//days of month
		for(i=monthStartIndex; i<(monthStartIndex+daysOfMonth); i++) {
			String sDay;
			// Maps a cell back to its day: with start 5, cell 5 is day 1 and cell 35 is day 31.
			int day = i - monthStartIndex + 1;
			// Days below 10 get a leading space so that one- and two-digit days both take two
			// characters, e.g. 7 becomes " 7".
			if(day>9)
				sDay = String.valueOf(day);
			else
				sDay = " " + String.valueOf(day);
			setViewText(i,sDay);
			setTextColor(i,textColor);
			if(Util.osAbove21())
				setViewBackground(i, bgColor);
		}
		//trailing empty texts
		for(i=(monthStartIndex+daysOfMonth); i<tvSize; i++) {
			setViewText(i,"00");
			setTextColor(i,bgColor);
			if(Util.osAbove21())
				setViewBackground(i, bgColor);
		}
	}
	
	/**
	 * Finds today's cell from day-of-year numbers: its offset from the shown month's 1st plus
	 * monthStartIndex. Example: 10 March 2015 is day 69 with start day 60 and index 0, giving cell
	 * 9, which setScreen labelled day 10.
	 */
	public static void markToday()
	{
		dayOfYear = Util.getDayOfYear(); //from 1 ~ 365
		dayOfMonth = Util.getDayOfMonth();
		// Today gets marked only when it falls inside the shown month's day-of-year span.
		if(dayOfYear < startDayOfYear)
			return;
		// The upper bound is exclusive: with start day 60 and 31 days, day 91 (1 April) is already
		// outside.
		if(dayOfYear >= (startDayOfYear+daysOfMonth))
			return;
		int viewIdx = dayOfYear-startDayOfYear+monthStartIndex;
		
		Log.d(tag,dayOfYear+","+viewIdx);

		// Newer versions get black text on a yellow cell. Older ones only get yellow text, since
		// setScreen sets no cell backgrounds there.
		if(Util.osAbove21()) {
			setTextColor(viewIdx,Color.BLACK);
			setViewBackground(viewIdx, Color.YELLOW);
		} else
			setTextColor(viewIdx,Color.YELLOW);
		
		return;
	}
	
	/**
	 * Marks each day of the shown month that has an event from DataProvider.getEventByMarkCal. The
	 * loop skips events before the month and returns at the first event in a later year or month,
	 * so it relies on the list being in ascending date order.
	 */
	private static void markEvent(Context context,IReportBack target)
	{
		int i, viewIdx, inputDate, month, year, doy;
		
		// A new DataProvider is built on every render, using the caller's context and report
		// target.
		DataProvider dataProv = new DataProvider(context,target);
		Vector<EventItem> vEv = dataProv.getEventByMarkCal();

		// A null list leaves the grid without event marks.
		if(vEv == null) return;
		for(i=0;i<vEv.size();i++) {
			EventItem ev = vEv.get(i);
			inputDate = ev.eventDate;

			// eventDate is packed as YYYYMMDD: 20160915 gives year 2016 and, by (201609 % 100),
			// month 9.
			year = inputDate/10000;
			month = (inputDate/100)%100;
			
			if(year > mYear) 
				return;
			else if(year < mYear) 
				continue;
			
			if(month > mMonth)
				return; 
			else if(month < mMonth)
				continue;
			
			// Uses the same cell rule as markToday: day of year minus startDayOfYear plus
			// monthStartIndex.
			doy = Util.convYYYYMMDDToDayOfYear(inputDate);
			if(doy< startDayOfYear) continue;
			if(doy >= (startDayOfYear+daysOfMonth)) continue;
			
			viewIdx = doy-startDayOfYear+monthStartIndex;
			if(Util.osAbove21()) {
				// An event on today replaces markToday's yellow background with the
				// circle_on_rectangle drawable and black text.
				if(doy == dayOfYear) {
					setTextColor(viewIdx,Color.BLACK);
					setViewBackgroundResource(viewIdx,R.drawable.circle_on_rectangle);
				} else {
					// widgetColor 0 pairs circle_white with white text; any other value pairs
					// circle with black text.
					if(Global.widgetColor==0) { //black widget
						setTextColor(viewIdx,Color.WHITE);
						setViewBackgroundResource(viewIdx,R.drawable.circle_white);
					} else { //white widget
						setTextColor(viewIdx,Color.BLACK);
						setViewBackgroundResource(viewIdx,R.drawable.circle);
					}
				}			
			} else {
				// Older versions get text colour only: green for an event today, replacing today's
				// yellow, and blue for other event days.
				if(doy == dayOfYear)
					setTextColor(viewIdx,Color.GREEN);
				else
					setTextColor(viewIdx,Color.BLUE);
			}
			
		}
		return;
	}

	public static void markHoliday()
	{
		// Cells 0, 7, 14, 21, 28 and 35 form the first column of the grid; each gets red text, as
		// the first column is Sunday. Cell 0 is only recoloured when the
		// month starts there, so a blank leading cell keeps its hidden colour.
		if(monthStartIndex == 0)
		    setTextColor(0,Color.RED); ///first day of month is sunday		
		setTextColor(7,Color.RED);
		setTextColor(14,Color.RED);
		setTextColor(21,Color.RED);
		// Cell 28 is padding when the month ends before it, as in February 2015.
		if(monthStartIndex+daysOfMonth > 28)
			setTextColor(28,Color.RED);
		// Cell 35 exists only in six-row layouts. In the table years every six-row month reaches
		// past cell 35, so that cell holds a day.
		if(tvSize > 35)
			setTextColor(35,Color.RED);
		
		// vHoliday holds day numbers, converted to cells as in setScreen: with start 2, day 25 is
		// cell 2 + 25 - 1 = 26.
		for(int i=0;i<vHoliday.size();i++) {
			int holiday =  vHoliday.get(i).intValue();
			setTextColor(monthStartIndex+holiday-1,Color.RED);
		}
		
		// Fixed cell indices per year and month, not day numbers: cell c holds day c -
		// monthStartIndex + 1, so March 2015 (start 0) cell 4 is day 5. They are set after the red
		// pass, so a cell in both lists ends in 0xFF00CC00. No years outside 2015–2020 get any,
		// and no January entries exist.
		if(mYear==2015){
			if(mMonth==1) {
			} else if(mMonth==2) {
				setTextColor(3,0xFF00CC00);
			} else if(mMonth==3) {
				setTextColor(4,0xFF00CC00);
				// Cell 7 is a Sunday already painted red; this call replaces that colour.
				setTextColor(7,0xFF00CC00);
				setTextColor(11,0xFF00CC00);
				setTextColor(20,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			} else if(mMonth==4) {
				setTextColor(9,0xFF00CC00);
			} else if(mMonth==5) {
				setTextColor(5,0xFF00CC00);
				setTextColor(7,0xFF00CC00);
				setTextColor(8,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
				setTextColor(15,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			} else if(mMonth==6) {
				setTextColor(3,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			} else if(mMonth==7) {
			} else if(mMonth==8) {
				setTextColor(13,0xFF00CC00);
				setTextColor(25,0xFF00CC00);
				setTextColor(33,0xFF00CC00);
			} else if(mMonth==9) { 
				setTextColor(4,0xFF00CC00);
			} else if(mMonth==10) {
				setTextColor(24,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			} else if(mMonth==11) {
				setTextColor(11,0xFF00CC00);
				setTextColor(25,0xFF00CC00);
			} else if(mMonth==12) {
				setTextColor(23,0xFF00CC00);
				setTextColor(26,0xFF00CC00);
			}
		} else if(mYear==2016){
			// With start 5, January 2016 would map cell c to day c - 4 had it any entries; April
			// 2016 below (start 5) maps cell 33 to day 29.
			if(mMonth==1) {
			} else if(mMonth==2) {
				setTextColor(4,0xFF00CC00);
				setTextColor(22,0xFF00CC00);
			} else if(mMonth==3) {
				setTextColor(9,0xFF00CC00);
				setTextColor(11,0xFF00CC00);
				setTextColor(13,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
				setTextColor(30,0xFF00CC00);
			} else if(mMonth==4) {
				setTextColor(25,0xFF00CC00);
				setTextColor(33,0xFF00CC00);
			} else if(mMonth==5) {
				setTextColor(3,0xFF00CC00);
				setTextColor(7,0xFF00CC00);
				setTextColor(13,0xFF00CC00);
			} else if(mMonth==6) {
				setTextColor(5,0xFF00CC00);
				setTextColor(19,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
			} else if(mMonth==7) {
			} else if(mMonth==8) {
				setTextColor(8,0xFF00CC00);
				setTextColor(9,0xFF00CC00);
				setTextColor(17,0xFF00CC00);
			} else if(mMonth==9) { 
				setTextColor(6,0xFF00CC00);
				setTextColor(31,0xFF00CC00);
			} else if(mMonth==10) {
				setTextColor(14,0xFF00CC00);
				setTextColor(26,0xFF00CC00);
				setTextColor(30,0xFF00CC00);
			} else if(mMonth==11) {
				setTextColor(13,0xFF00CC00);
				setTextColor(15,0xFF00CC00);
			} else if(mMonth==12) {
				setTextColor(24,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			}
		} else if(mYear==2017){
			if(mMonth==1) {
			} else if(mMonth==2) {
				setTextColor(6,0xFF00CC00);
				setTextColor(13,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			} else if(mMonth==3) {
				setTextColor(10,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
				setTextColor(18,0xFF00CC00);
				setTextColor(31,0xFF00CC00);
			} else if(mMonth==4) {
				setTextColor(16,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
				setTextColor(24,0xFF00CC00);
			} else if(mMonth==5) {
				setTextColor(1,0xFF00CC00);
				setTextColor(3,0xFF00CC00);
				setTextColor(4,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
			} else if(mMonth==6) {
				setTextColor(6,0xFF00CC00);
				setTextColor(10,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
			} else if(mMonth==7) {
			} else if(mMonth==8) {
				setTextColor(9,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			} else if(mMonth==9) { 
				setTextColor(7,0xFF00CC00);
				setTextColor(9,0xFF00CC00);
				setTextColor(32,0xFF00CC00);
			} else if(mMonth==10) {
				setTextColor(20,0xFF00CC00);
				setTextColor(24,0xFF00CC00);
				setTextColor(27,0xFF00CC00);
			} else if(mMonth==11) {
				setTextColor(14,0xFF00CC00);
			} else if(mMonth==12) {
				setTextColor(6,0xFF00CC00);
				setTextColor(26,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			}
		} else if(mYear==2018){
			// April 2018 starts in cell 0, so the cell 0 entry below is 1 April and cell 29 is 30
			// April.
			if(mMonth==1) {
			} else if(mMonth==2) {
				setTextColor(7,0xFF00CC00);
			} else if(mMonth==3) {
				setTextColor(5,0xFF00CC00);
				setTextColor(11,0xFF00CC00);
				setTextColor(15,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
				setTextColor(32,0xFF00CC00);
			} else if(mMonth==4) {
				setTextColor(0,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			} else if(mMonth==5) {
				setTextColor(2,0xFF00CC00);
				setTextColor(5,0xFF00CC00);
				setTextColor(9,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
				setTextColor(23,0xFF00CC00);
			} else if(mMonth==6) {
				setTextColor(7,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
				setTextColor(30,0xFF00CC00);
			} else if(mMonth==7) {
			} else if(mMonth==8) {
				setTextColor(7,0xFF00CC00);
				setTextColor(10,0xFF00CC00);
				setTextColor(19,0xFF00CC00);
				setTextColor(27,0xFF00CC00);
			} else if(mMonth==9) { 
				setTextColor(8,0xFF00CC00);
				setTextColor(33,0xFF00CC00);
			} else if(mMonth==10) {
				setTextColor(17,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
				setTextColor(25,0xFF00CC00);
			} else if(mMonth==11) {
				setTextColor(15,0xFF00CC00);
				setTextColor(25,0xFF00CC00);
			} else if(mMonth==12) {
				setTextColor(26,0xFF00CC00);
				setTextColor(30,0xFF00CC00);
			}
		} else if(mYear==2019){
			if(mMonth==1) {
			} else if(mMonth==2) {
				setTextColor(23,0xFF00CC00);
			} else if(mMonth==3) {
				setTextColor(12,0xFF00CC00);
				setTextColor(16,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
				setTextColor(33,0xFF00CC00);
			} else if(mMonth==4) {
				setTextColor(19,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
				setTextColor(27,0xFF00CC00);
			} else if(mMonth==5) {
				setTextColor(3,0xFF00CC00);
				setTextColor(6,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
			} else if(mMonth==6) {
				setTextColor(8,0xFF00CC00);
				setTextColor(20,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
			} else if(mMonth==7) {
				setTextColor(26,0xFF00CC00);
			} else if(mMonth==8) {
				setTextColor(10,0xFF00CC00);
				setTextColor(11,0xFF00CC00);
				setTextColor(18,0xFF00CC00);
			} else if(mMonth==9) { 
				setTextColor(2,0xFF00CC00);
				setTextColor(27,0xFF00CC00);
			} else if(mMonth==10) {
				setTextColor(8,0xFF00CC00);
				setTextColor(22,0xFF00CC00);
				setTextColor(26,0xFF00CC00);
			} else if(mMonth==11) {
				setTextColor(15,0xFF00CC00);
				setTextColor(16,0xFF00CC00);
			} else if(mMonth==12) {
				setTextColor(21,0xFF00CC00);
				setTextColor(24,0xFF00CC00);
			}
		} else if(mYear==2020){
			// For 2020 the same rule applies: February starts at 6, so cell 9 is 4 February.
			if(mMonth==1) {
			} else if(mMonth==2) {
				setTextColor(9,0xFF00CC00);
				setTextColor(13,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			} else if(mMonth==3) {
				setTextColor(7,0xFF00CC00);
				setTextColor(11,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			} else if(mMonth==4) {
				setTextColor(9,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
				setTextColor(17,0xFF00CC00);
				setTextColor(32,0xFF00CC00);
			} else if(mMonth==5) {
				setTextColor(5,0xFF00CC00);
				setTextColor(8,0xFF00CC00);
				setTextColor(14,0xFF00CC00);
			} else if(mMonth==6) {
				setTextColor(3,0xFF00CC00);
				setTextColor(21,0xFF00CC00);
			} else if(mMonth==7) {
				setTextColor(5,0xFF00CC00);
			} else if(mMonth==8) {
				setTextColor(13,0xFF00CC00);
				setTextColor(18,0xFF00CC00);
				setTextColor(30,0xFF00CC00);
			} else if(mMonth==9) { 
				setTextColor(3,0xFF00CC00);
				setTextColor(4,0xFF00CC00);
				setTextColor(29,0xFF00CC00);
			} else if(mMonth==10) {
				setTextColor(24,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			} else if(mMonth==11) {
				setTextColor(11,0xFF00CC00);
				setTextColor(28,0xFF00CC00);
			} else if(mMonth==12) {
				setTextColor(22,0xFF00CC00);
				setTextColor(26,0xFF00CC00);
			}
		}
	}

	/**
	 * Maps cell index 0–41 to monthView1–monthView42 (index plus one). Any other index matches no
	 * case and is ignored, so an out-of-range cell shows no change.
	 */
	public static void setViewText(int idx, String day)
	{
		switch(idx) {
			case 0:views.setTextViewText(R.id.monthView1, day);break;
			case 1:views.setTextViewText(R.id.monthView2, day);break;
			case 2:views.setTextViewText(R.id.monthView3, day);break;
			case 3:views.setTextViewText(R.id.monthView4, day);break;
			case 4:views.setTextViewText(R.id.monthView5, day);break;
			case 5:views.setTextViewText(R.id.monthView6, day);break;
			case 6:views.setTextViewText(R.id.monthView7, day);break;
			case 7:views.setTextViewText(R.id.monthView8, day);break;
			case 8:views.setTextViewText(R.id.monthView9, day);break;
			case 9:views.setTextViewText(R.id.monthView10, day);break;
			case 10:views.setTextViewText(R.id.monthView11, day);break;
			case 11:views.setTextViewText(R.id.monthView12, day);break;
			case 12:views.setTextViewText(R.id.monthView13, day);break;
			case 13:views.setTextViewText(R.id.monthView14, day);break;
			case 14:views.setTextViewText(R.id.monthView15, day);break;
			case 15:views.setTextViewText(R.id.monthView16, day);break;
			case 16:views.setTextViewText(R.id.monthView17, day);break;
			case 17:views.setTextViewText(R.id.monthView18, day);break;
			case 18:views.setTextViewText(R.id.monthView19, day);break;
			case 19:views.setTextViewText(R.id.monthView20, day);break;
			case 20:views.setTextViewText(R.id.monthView21, day);break;
			case 21:views.setTextViewText(R.id.monthView22, day);break;
			case 22:views.setTextViewText(R.id.monthView23, day);break;
			case 23:views.setTextViewText(R.id.monthView24, day);break;
			case 24:views.setTextViewText(R.id.monthView25, day);break;
			case 25:views.setTextViewText(R.id.monthView26, day);break;
			case 26:views.setTextViewText(R.id.monthView27, day);break;
			case 27:views.setTextViewText(R.id.monthView28, day);break;
			case 28:views.setTextViewText(R.id.monthView29, day);break;
			case 29:views.setTextViewText(R.id.monthView30, day);break;
			case 30:views.setTextViewText(R.id.monthView31, day);break;
			case 31:views.setTextViewText(R.id.monthView32, day);break;
			case 32:views.setTextViewText(R.id.monthView33, day);break;
			case 33:views.setTextViewText(R.id.monthView34, day);break;
			case 34:views.setTextViewText(R.id.monthView35, day);break;
			case 35:views.setTextViewText(R.id.monthView36, day);break;
			case 36:views.setTextViewText(R.id.monthView37, day);break;
			case 37:views.setTextViewText(R.id.monthView38, day);break;
			case 38:views.setTextViewText(R.id.monthView39, day);break;
			case 39:views.setTextViewText(R.id.monthView40, day);break;
			case 40:views.setTextViewText(R.id.monthView41, day);break;
			case 41:views.setTextViewText(R.id.monthView42, day);break;
		}
		return;
	}

	/**
	 * Same index-to-id mapping as setViewText, setting one cell's text colour. The
	 * setTextColor(int) overload further down is separate and also colours the weekday labels.
	 */
	public static void setTextColor(int idx, int color)
	{
		switch(idx) {
			case 0:views.setTextColor(R.id.monthView1, color);break;
			case 1:views.setTextColor(R.id.monthView2, color);break;
			case 2:views.setTextColor(R.id.monthView3, color);break;
			case 3:views.setTextColor(R.id.monthView4, color);break;
			case 4:views.setTextColor(R.id.monthView5, color);break;
			case 5:views.setTextColor(R.id.monthView6, color);break;
			case 6:views.setTextColor(R.id.monthView7, color);break;
			case 7:views.setTextColor(R.id.monthView8, color);break;
			case 8:views.setTextColor(R.id.monthView9, color);break;
			case 9:views.setTextColor(R.id.monthView10, color);break;
			case 10:views.setTextColor(R.id.monthView11, color);break;
			case 11:views.setTextColor(R.id.monthView12, color);break;
			case 12:views.setTextColor(R.id.monthView13, color);break;
			case 13:views.setTextColor(R.id.monthView14, color);break;
			case 14:views.setTextColor(R.id.monthView15, color);break;
			case 15:views.setTextColor(R.id.monthView16, color);break;
			case 16:views.setTextColor(R.id.monthView17, color);break;
			case 17:views.setTextColor(R.id.monthView18, color);break;
			case 18:views.setTextColor(R.id.monthView19, color);break;
			case 19:views.setTextColor(R.id.monthView20, color);break;
			case 20:views.setTextColor(R.id.monthView21, color);break;
			case 21:views.setTextColor(R.id.monthView22, color);break;
			case 22:views.setTextColor(R.id.monthView23, color);break;
			case 23:views.setTextColor(R.id.monthView24, color);break;
			case 24:views.setTextColor(R.id.monthView25, color);break;
			case 25:views.setTextColor(R.id.monthView26, color);break;
			case 26:views.setTextColor(R.id.monthView27, color);break;
			case 27:views.setTextColor(R.id.monthView28, color);break;
			case 28:views.setTextColor(R.id.monthView29, color);break;
			case 29:views.setTextColor(R.id.monthView30, color);break;
			case 30:views.setTextColor(R.id.monthView31, color);break;
			case 31:views.setTextColor(R.id.monthView32, color);break;
			case 32:views.setTextColor(R.id.monthView33, color);break;
			case 33:views.setTextColor(R.id.monthView34, color);break;
			case 34:views.setTextColor(R.id.monthView35, color);break;
			case 35:views.setTextColor(R.id.monthView36, color);break;
			case 36:views.setTextColor(R.id.monthView37, color);break;
			case 37:views.setTextColor(R.id.monthView38, color);break;
			case 38:views.setTextColor(R.id.monthView39, color);break;
			case 39:views.setTextColor(R.id.monthView40, color);break;
			case 40:views.setTextColor(R.id.monthView41, color);break;
			case 41:views.setTextColor(R.id.monthView42, color);break;
		}
		return;
	}

	/**
	 * RemoteViews.setInt records a call to the named View method, here setBackgroundColor, which
	 * is made on the cell when the widget is drawn.
	 */
	private static void setViewBackground(int idx, int color)
	{		
        switch(idx) {
            case 0:views.setInt(R.id.monthView1, "setBackgroundColor", color);break;
            case 1:views.setInt(R.id.monthView2, "setBackgroundColor", color);break;
            case 2:views.setInt(R.id.monthView3, "setBackgroundColor", color);break;
            case 3:views.setInt(R.id.monthView4, "setBackgroundColor", color);break;
            case 4:views.setInt(R.id.monthView5, "setBackgroundColor", color);break;
            case 5:views.setInt(R.id.monthView6, "setBackgroundColor", color);break;
            case 6:views.setInt(R.id.monthView7, "setBackgroundColor", color);break;
            case 7:views.setInt(R.id.monthView8, "setBackgroundColor", color);break;
            case 8:views.setInt(R.id.monthView9, "setBackgroundColor", color);break;
            case 9:views.setInt(R.id.monthView10, "setBackgroundColor", color);break;
            case 10:views.setInt(R.id.monthView11, "setBackgroundColor", color);break;
            case 11:views.setInt(R.id.monthView12, "setBackgroundColor", color);break;
            case 12:views.setInt(R.id.monthView13, "setBackgroundColor", color);break;
            case 13:views.setInt(R.id.monthView14, "setBackgroundColor", color);break;
            case 14:views.setInt(R.id.monthView15, "setBackgroundColor", color);break;
            case 15:views.setInt(R.id.monthView16, "setBackgroundColor", color);break;
            case 16:views.setInt(R.id.monthView17, "setBackgroundColor", color);break;
            case 17:views.setInt(R.id.monthView18, "setBackgroundColor", color);break;
            case 18:views.setInt(R.id.monthView19, "setBackgroundColor", color);break;
            case 19:views.setInt(R.id.monthView20, "setBackgroundColor", color);break;
            case 20:views.setInt(R.id.monthView21, "setBackgroundColor", color);break;
            case 21:views.setInt(R.id.monthView22, "setBackgroundColor", color);break;
            case 22:views.setInt(R.id.monthView23, "setBackgroundColor", color);break;
            case 23:views.setInt(R.id.monthView24, "setBackgroundColor", color);break;
            case 24:views.setInt(R.id.monthView25, "setBackgroundColor", color);break;
            case 25:views.setInt(R.id.monthView26, "setBackgroundColor", color);break;
            case 26:views.setInt(R.id.monthView27, "setBackgroundColor", color);break;
            case 27:views.setInt(R.id.monthView28, "setBackgroundColor", color);break;
            case 28:views.setInt(R.id.monthView29, "setBackgroundColor", color);break;
            case 29:views.setInt(R.id.monthView30, "setBackgroundColor", color);break;
            case 30:views.setInt(R.id.monthView31, "setBackgroundColor", color);break;
            case 31:views.setInt(R.id.monthView32, "setBackgroundColor", color);break;
            case 32:views.setInt(R.id.monthView33, "setBackgroundColor", color);break;
            case 33:views.setInt(R.id.monthView34, "setBackgroundColor", color);break;
            case 34:views.setInt(R.id.monthView35, "setBackgroundColor", color);break;
            case 35:views.setInt(R.id.monthView36, "setBackgroundColor", color);break;
            case 36:views.setInt(R.id.monthView37, "setBackgroundColor", color);break;
            case 37:views.setInt(R.id.monthView38, "setBackgroundColor", color);break;
            case 38:views.setInt(R.id.monthView39, "setBackgroundColor", color);break;
            case 39:views.setInt(R.id.monthView40, "setBackgroundColor", color);break;
            case 40:views.setInt(R.id.monthView41, "setBackgroundColor", color);break;
            case 41:views.setInt(R.id.monthView42, "setBackgroundColor", color);break;
        }

        return;
	}

	/**
	 * Same mapping, applying a drawable resource as the background; markEvent uses it for its
	 * circle marks.
	 */
	private static void setViewBackgroundResource(int idx, int resid)
	{		
        switch(idx) {
            case 0:views.setInt(R.id.monthView1, "setBackgroundResource", resid);break;
            case 1:views.setInt(R.id.monthView2, "setBackgroundResource", resid);break;
            case 2:views.setInt(R.id.monthView3, "setBackgroundResource", resid);break;
            case 3:views.setInt(R.id.monthView4, "setBackgroundResource", resid);break;
            case 4:views.setInt(R.id.monthView5, "setBackgroundResource", resid);break;
            case 5:views.setInt(R.id.monthView6, "setBackgroundResource", resid);break;
            case 6:views.setInt(R.id.monthView7, "setBackgroundResource", resid);break;
            case 7:views.setInt(R.id.monthView8, "setBackgroundResource", resid);break;
            case 8:views.setInt(R.id.monthView9, "setBackgroundResource", resid);break;
            case 9:views.setInt(R.id.monthView10, "setBackgroundResource", resid);break;
            case 10:views.setInt(R.id.monthView11, "setBackgroundResource", resid);break;
            case 11:views.setInt(R.id.monthView12, "setBackgroundResource", resid);break;
            case 12:views.setInt(R.id.monthView13, "setBackgroundResource", resid);break;
            case 13:views.setInt(R.id.monthView14, "setBackgroundResource", resid);break;
            case 14:views.setInt(R.id.monthView15, "setBackgroundResource", resid);break;
            case 15:views.setInt(R.id.monthView16, "setBackgroundResource", resid);break;
            case 16:views.setInt(R.id.monthView17, "setBackgroundResource", resid);break;
            case 17:views.setInt(R.id.monthView18, "setBackgroundResource", resid);break;
            case 18:views.setInt(R.id.monthView19, "setBackgroundResource", resid);break;
            case 19:views.setInt(R.id.monthView20, "setBackgroundResource", resid);break;
            case 20:views.setInt(R.id.monthView21, "setBackgroundResource", resid);break;
            case 21:views.setInt(R.id.monthView22, "setBackgroundResource", resid);break;
            case 22:views.setInt(R.id.monthView23, "setBackgroundResource", resid);break;
            case 23:views.setInt(R.id.monthView24, "setBackgroundResource", resid);break;
            case 24:views.setInt(R.id.monthView25, "setBackgroundResource", resid);break;
            case 25:views.setInt(R.id.monthView26, "setBackgroundResource", resid);break;
            case 26:views.setInt(R.id.monthView27, "setBackgroundResource", resid);break;
            case 27:views.setInt(R.id.monthView28, "setBackgroundResource", resid);break;
            case 28:views.setInt(R.id.monthView29, "setBackgroundResource", resid);break;
            case 29:views.setInt(R.id.monthView30, "setBackgroundResource", resid);break;
            case 30:views.setInt(R.id.monthView31, "setBackgroundResource", resid);break;
            case 31:views.setInt(R.id.monthView32, "setBackgroundResource", resid);break;
            case 32:views.setInt(R.id.monthView33, "setBackgroundResource", resid);break;
            case 33:views.setInt(R.id.monthView34, "setBackgroundResource", resid);break;
            case 34:views.setInt(R.id.monthView35, "setBackgroundResource", resid);break;
            case 35:views.setInt(R.id.monthView36, "setBackgroundResource", resid);break;
            case 36:views.setInt(R.id.monthView37, "setBackgroundResource", resid);break;
            case 37:views.setInt(R.id.monthView38, "setBackgroundResource", resid);break;
            case 38:views.setInt(R.id.monthView39, "setBackgroundResource", resid);break;
            case 39:views.setInt(R.id.monthView40, "setBackgroundResource", resid);break;
            case 40:views.setInt(R.id.monthView41, "setBackgroundResource", resid);break;
            case 41:views.setInt(R.id.monthView42, "setBackgroundResource", resid);break;
    	}
		return;
	}

	/**
	 * White scheme: the date line in blue, the labels and cells in black.
	 */
	private static void setTextColorBlack()
	{
		views.setTextColor(R.id.tvDate, Color.BLUE);
		setTextColor(Color.BLACK);
	}
	
	/**
	 * Black scheme: the date line in green, the labels and cells in white.
	 */
	private static void setTextColorWhite()
	{
		views.setTextColor(R.id.tvDate, Color.GREEN);
		setTextColor(Color.WHITE);
	}
	
	/**
	 * Colours the seven weekday labels and the day cells, and covers monthView36–42 only when
	 * tvSize is 42, so it must run after tvSize is set. setScreen later recolours each cell one by
	 * one.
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
		if(tvSize == 42) {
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
	 * Swaps the widget root's background for the box_widget_white drawable and gives the date,
	 * labels and cells a white background.
	 */
	private static void setBackgroundColorWhite()
	{
		views.setInt(R.id.month_widget_layout,"setBackgroundResource", R.drawable.box_widget_white);
		setBackgroundColor(Color.WHITE);
	}
	
	private static void setBackgroundColorBlack()
	{
		views.setInt(R.id.month_widget_layout,"setBackgroundResource", R.drawable.box_widget);
		setBackgroundColor(Color.BLACK);
	}
	
	/**
	 * Covers tvDate, the labels and the cells, with the six-row block following the same tvSize
	 * rule as setTextColor(int).
	 */
	private static void setBackgroundColor(int color)
	{
		views.setInt(R.id.tvDate,"setBackgroundColor", color);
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
		if(tvSize == 42) {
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
	 * Loads the three settings into Global before any layout decision. Keys never written take the
	 * defaults: language 1 (the non-English layouts), country "HK" and widgetColor 0 (the black
	 * scheme).
	 */
	public static void getPref(Context context)
	{
		SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", MODE_PRIVATE);
		Global.language = myPrefs.getInt("language", 1);
		Global.country = myPrefs.getString("country", "HK");
		Global.widgetColor = myPrefs.getInt("widgetcolor", 0);
	}

	/**
	 * Messages reported back while this activity renders are discarded.
	 */
	@Override
	public void reportBack(String tag, String msg) {
	}

}
