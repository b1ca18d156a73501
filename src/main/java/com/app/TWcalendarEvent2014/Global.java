package com.app.TWcalendarEvent2014;

import java.util.Vector;

/**
 * Settings and state shared by every screen, service and widget of the app.
 */
public class Global {
	// Language 0 = English, 1 = traditional Chinese, 2 = simplified Chinese
	public static int language = 1;
	/**
	 * These defaults match the fallbacks MonthView.getPref uses when a preference is absent.
	 */
	public static String country = "TW";
	// Widget Color 0 = black, 1 = white
	public static int widgetColor = 0;
	public static boolean bShowLunar = false;
	// store link of the last ad or featured-app dialog
	public static String link = "";
	public static Vector<AdDialogData> vAdDialogData = new Vector<AdDialogData>();
	public static int iLastAccessDate = 0;
}
