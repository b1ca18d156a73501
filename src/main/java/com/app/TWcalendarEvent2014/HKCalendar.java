/*
 * Shows a whole year of day cells on one screen for years 2015 through 2020, picking the layout by
 * screen size, language and year, and paints today, saved events and listed days onto those cells.
 * onCreate reads preferences and screen metrics, builds the action bar and layout, and loads an
 * interstitial ad. Each of onStart, onRestart and onResume calls initCommon, which repaints the
 * grid. Every day cell is found by reflection from an id named "day" plus its day of year. A month
 * button stores a MonthView intent and a static flag, shows the ad if loaded, and starts the month
 * view when the ad closes or at once if none is ready.
 */
package com.app.TWcalendarEvent2014;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Vector;

public class HKCalendar extends Activity implements IReportBack {
	private static final String TAG="HKCalendar";
	private static final int COLOR_EVENT=0xFF99FF99;
	private static final int COLOR_EVENT_TODAY=0xFFFFCCFF;
	
	private DataProvider dataProv=null;
	
	
	/**
	 * Captured once in onCreate from Util; markToday, markEvent, unMarkEvent and scrollMonth
	 * compare against these, so they are not refreshed if the activity lives past midnight.
	 */
	int dayOfYear=0;
	int monthOfYear=0;
	
	int curYear=0;
	/**
	 * Year whose layout is on screen; the arrow handlers keep it between 2015 and 2020, the only
	 * years selLayout has a branch for.
	 */
	int yearShown=0;

	/**
	 * Days of year whose background markEvent replaced with a circle, kept so the next unMarkEvent
	 * can restore them before events are drawn again.
	 */
	Vector<Integer> vMarkedDays=new Vector<Integer>();
	/**
	 * Held in a field because the Runnable posted in scrollMonth reads it after scrollMonth has
	 * returned.
	 */
	int yMonth=0;
	
	/**
	 * Raw pixel size from the default Display, filled in onCreate before selLayout uses the width.
	 */
	int m_scrnWidth=0;
	int m_scrnHeight=0;
	ActionBar actionBar;
	
	double screenInches;
	
	Menu myMenu=null;
	/**
	 * Language the current options menu was built in; onMenuOpened rebuilds the menu when
	 * Global.language no longer matches it.
	 */
	private static int menu_lang;
	
	DisplayMetrics dm;
	InterstitialAd mInterstitialAd;

	// Indicating previous menu action
		static int nextAction=0;
		/**
		 * Being static, nextAction is shared by every instance of this activity rather than kept
		 * per screen.
		 */
		static final int NEXT_ACTION_MONTH=1;
	
		/**
		 * Built by startMonthView and read later by nextAction, possibly from the ad listener
		 * after the ad is closed.
		 */
		Intent intentMonth;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		// Must run before selLayout, because Global.language decides whether the English layouts
		// are used.
		getPref();
		
		MenuHandler.getOverflowMenu(this);
		
		// Started on every onCreate, so each new instance of this activity starts the service
		// again.
		Intent mServiceintent = new Intent(this, BootService.class);
		startService(mServiceintent);
	
		dayOfYear = Util.getDayOfYear();
		monthOfYear = Util.getMonth();
		curYear=Util.getYear();
		
		Intent intent=getIntent();
		if ( intent != null ){
			// When the intent carries no "year" extra, this year is shown.
			yearShown = intent.getIntExtra("year", curYear);
		}
		else {
			yearShown=curYear;
		}
		
		Log.v(TAG, "OnCreate year = "+yearShown);
		
		dm = new DisplayMetrics();
		     Display display = getWindowManager().getDefaultDisplay();
		     m_scrnHeight = display.getHeight();
			m_scrnWidth = display.getWidth();

		     display.getMetrics(dm);
		     // Pixels divided by dots per inch gives each side in inches; for 720x1280 at 320 dpi
		     // that is 2.25 and 4.0, so the diagonal is sqrt(5.06 + 16), about 4.59.
		     double x = Math.pow(dm.widthPixels/dm.xdpi,2);
		     double y = Math.pow(dm.heightPixels/dm.ydpi,2);
		     screenInches = Math.sqrt(x+y);
		     Log.v(TAG, "Screen inches : " + screenInches);
		     
		     actionBar=getActionBar();
		     // It also assigns tvYear, which initCommon writes to, so it has to come before the
		     // first onStart.
		     setCustomActionBarView(); // must be called after getActionBar
		     
		     // Needs screenInches, dm and yearShown set above; scrollView can only be found after
		     // the layout has been inflated here.
		     selLayout();
		     
				scrollView=(ScrollView) findViewById(R.id.scrollView);
			      
				// The activity is passed both as the context and as the IReportBack target.
				dataProv = new DataProvider(HKCalendar.this, HKCalendar.this);
				
			    mInterstitialAd = new InterstitialAd(this);
			    mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	
			    // Closing the ad triggers any pending action, so a month view chosen before the ad
			    // appeared opens once the ad is dismissed.
			    mInterstitialAd.setAdListener(new AdListener() {
			      @Override
			      public void onAdClosed() {
			    	  nextAction();
			      }
			    });
			    requestNewInterstitial();
			   
	}
	
	/**
	 * Emulators are registered as test devices, so they are served test ads.
	 */
	private void requestNewInterstitial() {
		    AdRequest adRequest = new AdRequest.Builder()
		    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)        // All emulators
		    .build();
		    mInterstitialAd.loadAd(adRequest);
		}

		    /**
		     * Either path ends in nextAction, so the pending action runs whether or not an ad can
		     * be shown.
		     */
		    private void showInterstitial() {
		        // Show the ad if it's ready, otherwise go on directly.
		    	if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
		    		   mInterstitialAd.show();
		    		   
		    		} else {
		    			nextAction();
		    		}
		    }

	
	/**
	 * Does nothing unless a month button set the flag; finish() closes this year screen once the
	 * month view has been started.
	 */
	private void nextAction(){
		if ( nextAction == NEXT_ACTION_MONTH ){
			startActivity(intentMonth);
			finish();
		}
	}
	
	

	@Override
	public void onBackPressed() {
		nextAction=0; // reset nextAction state variable
		// With the flag cleared, neither the direct call nor a later onAdClosed starts a month
		// view.
		showInterstitial();
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onResume() {
		// onStart and onResume both call initCommon, so the grid is repainted twice on launch and
		// on return; each pass must give the same result.
		Log.v(TAG, "on Resume");
		super.onResume();
		initCommon();
	}
	
	@Override
	protected void onStart() {
		Log.v(TAG, "on Start");
		super.onStart();
		initCommon();
	}
	
	@Override
	protected void onRestart() {
		Log.v(TAG, "on Restart");
		super.onRestart();
		initCommon();
	}
	
	
	
	TextView tvYear;
	ScrollView scrollView;
	
	
	
	/**
	 * Order matters: today's yellow background is set first, unMarkEvent then restores the
	 * previous event cells, markEvent draws the circles over backgrounds, and markHoliday changes
	 * only text colour, so it does not clash with the backgrounds.
	 */
	private void initCommon(){
	
		tvYear.setText(String.valueOf(yearShown));
		markToday();
		// Runs before markEvent so that cells marked on the previous pass but no longer matching
		// an event lose their circle.
		unMarkEvent();
		markEvent();
		markHoliday();
		
		scrollMonth();			
	
	}
	
	/**
	 * Only applies when the year shown is the current year; a missing cell is skipped.
	 */
	private void markToday(){
		if ( curYear==yearShown){
			TextView tvDay=getTextViewFromDayOfYear(dayOfYear);
			if ( tvDay != null ){
				tvDay.setBackgroundColor(Color.YELLOW);
			}
		}	
	}
	
	/**
	 * HolidayList.init fills vHolidayList for yearShown; its keys are day-of-year Integers, and
	 * each matching cell gets red text.
	 */
	private void markHoliday(){
		HolidayList.init(yearShown);
		TextView tvDay=null;
		Object []aHolidays=HolidayList.vHolidayList.keySet().toArray();
		for ( int i=0;i<aHolidays.length;i++){
			Log.v(TAG, "markHoliday "+aHolidays[i]);
			tvDay=getTextViewFromDayOfYear((Integer)aHolidays[i]);	
			tvDay.setTextColor(Color.RED);
		}
		
		// Additional days of the shown year, drawn in green
		if ( yearShown == 2015){
			// Each number in these year blocks is a day of year passed to
			// getTextViewFromDayOfYear, as in the holiday loop above.
			tvDay=getTextViewFromDayOfYear(35);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(17);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(64);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(67);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(71);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(80);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(88);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(97);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(64);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(123);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(124);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(130);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(131);
			tvDay.setTextColor(0xFF00CC00);
			tvDay=getTextViewFromDayOfYear(145);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(154);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(172);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(179);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(220);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(232);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(240);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(246);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(298);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(316);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(330);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(356);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(359);
			tvDay.setTextColor(0xFF00CC00);
		}	
		else if ( yearShown == 2016){
			tvDay=getTextViewFromDayOfYear(35);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(53);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(68);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(70);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(72);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(87);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(89);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(112);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(120);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(125);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(129);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(135);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(155);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(169);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(171);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(221);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(222);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(230);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(247);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(272);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(283);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(295);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(299);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(317);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(319);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(356);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(360);
			tvDay.setTextColor(0xFF00CC00);
		}
		else if ( yearShown == 2017){
			tvDay=getTextViewFromDayOfYear(35);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(42);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(58);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(67);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(71);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(75);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(88);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(101);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(106);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(109);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(42);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(121);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(123);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(124);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(134);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(154);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(158);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(169);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(220);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(240);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(246);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(248);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(271);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(294);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(298);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(301);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(316);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(336);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(356);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(359);
			tvDay.setTextColor(0xFF00CC00);
		}
		
		
		else if ( yearShown == 2018){
			tvDay=getTextViewFromDayOfYear(35);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(61);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(67);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(71);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(77);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(88);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(91);
			tvDay.setTextColor(0xFF00CC00);

			tvDay=getTextViewFromDayOfYear(120);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(121);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(124);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(128);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(133);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(142);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(154);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(168);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(177);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(217);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(220);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(229);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(237);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(246);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(271);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(290);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(294);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(298);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(316);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(326);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(355);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(359);
			tvDay.setTextColor(0xFF00CC00);
		}
		else if ( yearShown == 2019){
			tvDay=getTextViewFromDayOfYear(50);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(67);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(71);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(84);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(88);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(109);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(111);
			tvDay.setTextColor(0xFF00CC00);

			tvDay=getTextViewFromDayOfYear(117);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(121);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(124);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(132);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(154);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(166);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(167);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(207);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(219);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(220);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(227);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(246);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(271);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(280);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(294);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(298);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(315);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(316);
			tvDay.setTextColor(0xFF00CC00);

			tvDay=getTextViewFromDayOfYear(356);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(359);
			tvDay.setTextColor(0xFF00CC00);
		}
	   else if ( yearShown == 2020){
			tvDay=getTextViewFromDayOfYear(35);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(39);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(55);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(68);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(72);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(89);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(98);
			tvDay.setTextColor(0xFF00CC00);

			tvDay=getTextViewFromDayOfYear(103);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(106);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(121);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(122);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(125);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(131);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(155);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(173);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(185);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(221);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(226);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(238);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(246);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(247);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(272);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(295);
			tvDay.setTextColor(0xFF00CC00);
			
			
			tvDay=getTextViewFromDayOfYear(299);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(317);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(334);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(356);
			tvDay.setTextColor(0xFF00CC00);
			
			tvDay=getTextViewFromDayOfYear(360);
			tvDay.setTextColor(0xFF00CC00);
		}
	}
	
	/**
	 * Turns a day of year into its cell by looking up the static field "day" + doy in the
	 * generated R.id class and passing its value to findViewById; 35 becomes the field day35.
	 */
	private TextView getTextViewFromDayOfYear(int doy){
		TextView tvDay=null;
		int tvID=0;
		
		String id="day"+doy;
		
		Class<?> cl;
		try {
			// R$id is the binary name of the nested id class inside R in this package.
			cl = Class.forName("com.app.TWcalendarEvent2014.R$id");
			Field field = cl.getField(id);
			// The field is static, so the object passed to getInt is ignored.
			tvID = field.getInt(field);
			
			tvDay=(TextView) findViewById(tvID);
			
		} catch (Exception e) {
		e.printStackTrace();
		return null;
	
		}
		return tvDay;
	}
	
	/**
	 * Draws a circle on each cell whose event, from dataProv.getEventByMarkCal, falls in the year
	 * shown, and records those days for the next unMarkEvent.
	 */
	private void markEvent(){
		vMarkedDays.clear();
		
		// Get event by mark calendar date
		Vector<EventItem> vEv=dataProv.getEventByMarkCal();
		
		if ( vEv != null ){
			for ( int i=0;i<vEv.size();i++){
				EventItem ev=vEv.get(i);
				
				// eventDate is a YYYYMMDD int, so 20160315 / 10000 gives 2016.
				int evYear=ev.eventDate/10000;
				if ( evYear == yearShown){	
					int doy=Util.convYYYYMMDDToDayOfYear(ev.eventDate);
					
					TextView tvDay=getTextViewFromDayOfYear(doy);
					// Only cells that exist in the layout are recorded, so unMarkEvent never
					// revisits a day that could not be found.
					if ( tvDay != null ){
						vMarkedDays.add(doy);
						// Today's event cell gets the circle-on-rectangle drawable so it can still
						// be told apart from the other event cells.
						if ( doy == dayOfYear && curYear == yearShown ){
							tvDay.setBackgroundResource(R.drawable.circle_on_rectangle);
						}
						else {
							tvDay.setBackgroundResource(R.drawable.circle);
						}
					}	
				}
			}
		}	
	}
	
	/**
	 * Restores the previous event cells to yellow for today in the current year and white
	 * otherwise, matching what markToday and the plain grid use.
	 */
	private void unMarkEvent(){
		for ( int i=0;i<vMarkedDays.size();i++){
			int doy=vMarkedDays.get(i);
			TextView tvDay=getTextViewFromDayOfYear(doy);
			if ( tvDay != null ){
			if ( doy == dayOfYear && curYear == yearShown ){
				tvDay.setBackgroundColor(Color.YELLOW);
			}
				else {
					tvDay.setBackgroundColor(Color.WHITE);
				}
			}	
		}
	}
	
	
	/**
	 * Inflating a new layout replaces the whole view tree, so scrollView must be looked up again
	 * before initCommon repaints and scrolls.
	 */
	public void getNextYear(View target) {
		if ( yearShown < 2020 ){
			yearShown++;
			selLayout();
			scrollView=(ScrollView) findViewById(R.id.scrollView);
			initCommon();
		}
	}
	
	public void getPrevYear(View target) {
		// 2015 is the lower bound, matching the earliest layout in selLayout.
		if ( yearShown > 2015 ){
			yearShown--;
			selLayout();
			scrollView=(ScrollView) findViewById(R.id.scrollView);
			initCommon();
		}	
	}
	
	
	  /**
	   * The twelve month handlers each pass their month number, from 1 to 12, to startMonthView.
	   */
	  public void getJan(View target) {
		   startMonthView(1);
	  }
	  
	  public void getFeb(View target) {
		  startMonthView(2);
	  }
	  
	  public void getMar(View target) {
		  startMonthView(3);
	  }
	  
	  public void getApr(View target) {
		  startMonthView(4);
	  }
	  
	  public void getMay(View target) {
		  startMonthView(5);
	  }
	  
	  public void getJun(View target) {
		  startMonthView(6);
	  }
	  
	  public void getJul(View target) {
		  startMonthView(7);
	  }
	  
	  public void getAug(View target) {
		  startMonthView(8);
	  }
	  
	  public void getSep(View target) {
		  startMonthView(9);
	  }
	  
	  public void getOct(View target) {
		  startMonthView(10);
	  }
	  
	  public void getNov(View target) {
		  startMonthView(11);
	  }
	  
	  public void getDec(View target) {
		  startMonthView(12);
	  }
	  
	  /**
	   * Stores the MonthView intent with year and month extras and sets the flag before showing
	   * the ad, because onAdClosed may run later and reads both.
	   */
	  private void startMonthView(int month){
		  intentMonth=new Intent(HKCalendar.this, MonthView.class);
		   intentMonth.putExtra("year", yearShown);
		   intentMonth.putExtra("month", month);
		   
		   nextAction=NEXT_ACTION_MONTH;
		   showInterstitial();
	  }
	  
	  @Override
		public void onDestroy() {
			super.onDestroy();
		}
		
	  
	  /**
	   * Without saved values, language defaults to 1, which is not the English branch used in
	   * selLayout, and country defaults to "TW".
	   */
	  public void getPref(){
		  SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		  Global.language = myPrefs.getInt("language",1);
		  Global.country = myPrefs.getString("country", "TW");
	  }
	
	
	  // Scroll to the row alignment, having highest row on the top of the screen.
	private void scrollMonth(){
		// Only the current year is scrolled. Each grid row is taken as 20% of the screen height,
		// and the integer division puts two months in each row. For May on a 1920-pixel screen:
		// monthHeight 384, (4/2+1) = 3, so yMonth = 1152.
		if ( curYear == yearShown ){
			int monthHeight=(int)(m_scrnHeight*0.20);
			yMonth=((monthOfYear-1)/2+1)*monthHeight;
			
			// Posting defers the scroll until the ScrollView has been laid out; a scrollTo made
			// before layout would have no content to move.
			scrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	scrollView.scrollTo(0, yMonth);
	            }
	        });
		}
	}
	
	@Override
	public void reportBack(String tag, String result) {
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Records the language the menu was built in, so onMenuOpened can tell when it is stale.
		myMenu=MenuHandler.createMenu(menu, this);
		menu_lang=Global.language;
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id=item.getItemId();
		MenuHandler.processXmlMenu(id, this);
		
		return true;
	}
	
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if ( myMenu == null ){
			return super.onMenuOpened(featureId, menu);
		}
		// If the language changed after the menu was built, the old items are cleared and the menu
		// is rebuilt in the new language.
		if ( Global.language != menu_lang ){
			if ( menu != null ){
				menu.clear();
			}
			myMenu=MenuHandler.createMenu(menu, this);
			menu_lang=Global.language;
		}
		
		MenuHacker.setMenuTextColor();
	    return super.onMenuOpened(featureId, menu);
	}
	
	
	
	// Select different layout based on screen size and dp
	private void selLayout(){
		
		// screenInches must be computed before this runs. For example, 1080x1920 at 420 dpi gives
		// sqrt(2.57² + 4.57²), about 5.24 inches, which is not a tablet by size; its width, 411 dp,
		// is not one either.
		boolean isTablet = (screenInches > 6.0) || (m_scrnWidth/dm.density>600);
		
		// A tablet is anything over 6 inches diagonal or wider than 600 dp; otherwise the normal
		// layouts are used when the width is over 320 pixels, and the small ones when it is not.
		// Language 0 selects the English set in each group.
		if ( isTablet ){
			if ( Global.language == 0 ){ // english
				if ( yearShown==2015){
					setContentView(R.layout.main_large_eng_2015);
				}	
				else if ( yearShown==2016){
					setContentView(R.layout.main_large_eng_2016);
				}
				else if ( yearShown==2017){
					setContentView(R.layout.main_large_eng_2017);
				}
				else if ( yearShown==2018){
					setContentView(R.layout.main_large_eng_2018);
				}
				else if ( yearShown==2019){
					setContentView(R.layout.main_large_eng_2019);
				}
				else if ( yearShown==2020){
					setContentView(R.layout.main_large_eng_2020);
				}
			}
			else if ( yearShown==2015){
				setContentView(R.layout.main_large_2015);
			}	
			else if ( yearShown==2016){
				setContentView(R.layout.main_large_2016);
			}
			else if ( yearShown==2017){
				setContentView(R.layout.main_large_2017);
			}
			else if ( yearShown==2018){
				setContentView(R.layout.main_large_2018);
			}
			else if ( yearShown==2019){
				setContentView(R.layout.main_large_2019);
			}
			else if ( yearShown==2020){
				setContentView(R.layout.main_large_2020);
			}
		}
		else {
			// This compares raw pixels, not dp, unlike the tablet test above.
			if ( dm.widthPixels > 320 ){
				if ( Global.language == 0 ){ // english
					if ( yearShown==2015){
						setContentView(R.layout.main_eng_2015);
					}	
					else if ( yearShown==2016){
						setContentView(R.layout.main_eng_2016);
					}
					else if ( yearShown==2017){
						setContentView(R.layout.main_eng_2017);
					}
					else if ( yearShown==2018){
						setContentView(R.layout.main_eng_2018);
					}
					else if ( yearShown==2019){
						setContentView(R.layout.main_eng_2019);
					}
					else if ( yearShown==2020){
						setContentView(R.layout.main_eng_2020);
					}
				}
				else if ( yearShown==2015){
					setContentView(R.layout.main_2015);
				}	
				else if ( yearShown==2016){
					setContentView(R.layout.main_2016);
				}
				else if ( yearShown==2017){
					setContentView(R.layout.main_2017);
				}
				else if ( yearShown==2018){
					setContentView(R.layout.main_2018);
				}
				else if ( yearShown==2019){
					setContentView(R.layout.main_2019);
				}
				else if ( yearShown==2020){
					setContentView(R.layout.main_2020);
				}
			}
			else {
				if ( Global.language == 0 ){ // english
					if ( yearShown==2015){
						setContentView(R.layout.main_small_eng_2015);
					}	
					else if ( yearShown==2016){
						setContentView(R.layout.main_small_eng_2016);
					}
					else if ( yearShown==2017){
						setContentView(R.layout.main_small_eng_2017);
					}
					else if ( yearShown==2018){
						setContentView(R.layout.main_small_eng_2018);
					}
					else if ( yearShown==2019){
						setContentView(R.layout.main_small_eng_2019);
					}
					else if ( yearShown==2020){
						setContentView(R.layout.main_small_eng_2020);
					}
				}
				else if ( yearShown==2015){
					setContentView(R.layout.main_small_2015);
				}	
				else if ( yearShown==2016){
					setContentView(R.layout.main_small_2016);
				}
				else if ( yearShown==2017){
					setContentView(R.layout.main_small_2017);
				}
				else if ( yearShown==2018){
					setContentView(R.layout.main_small_2018);
				}
				else if ( yearShown==2019){
					setContentView(R.layout.main_small_2019);
				}
				else if ( yearShown==2020){
					setContentView(R.layout.main_small_2020);
				}
			}
		}
	}
	
	
	/**
	 * Replaces the title, icon and logo with the year_arrow view, whose label becomes tvYear.
	 */
	private void setCustomActionBarView() {
		View customActionBarView = LayoutInflater.from(this).inflate(
	            R.layout.year_arrow, null);
	    
	    tvYear = (TextView) customActionBarView.findViewById(R.id.lblYear);
		
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
	  		actionBar.setDisplayShowTitleEnabled(false);
	  		actionBar.setIcon(android.R.color.transparent);
		    actionBar.setLogo(android.R.color.transparent);
	  		actionBar.setCustomView(customActionBarView);
	  		actionBar.setDisplayShowCustomEnabled(true);
	}
	
}
