/*
 * Holds one ad entry: store package, image file name and dialog title.
 */
package com.app.TWcalendarEvent2014;

public class AdDialogData {
	public String app;
	public String imagefile;
	public String title;
	
	public AdDialogData()
	{
		app = "";
		imagefile = "";
		title = "";
	}
}
