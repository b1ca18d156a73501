/*
 * Constants shared by the event content provider and the code that queries it: the provider
 * authority, the database file name and version, and the table and column names of the events
 * table.
 */
package com.app.TWcalendarEvent2014;

import android.net.Uri;
import android.provider.BaseColumns;

public class EventProviderMetaData {
	public static final String AUTHORITY="com.app.TWcalendarEvent2014.EventProvider";
	public static final String DATABASE_NAME="hkcalevent.db";
	public static final int DATABASE_VERSION=3;
	public static final String EVENTS_TABLE_NAME="events";
	
	private EventProviderMetaData(){
		
	}
	
	public static final class EventTableMetaData implements BaseColumns {
	
		private EventTableMetaData() {
			
		}
		public static final String TABLE_NAME="events";
		/**
		 * Built from AUTHORITY and TABLE_NAME, so the URI's host always matches the provider
		 * authority.
		 */
		public static final Uri CONTENT_URI=Uri.parse("content://"+AUTHORITY+"/"+TABLE_NAME);
		/**
		 * The dir type describes the whole events table; the item type below describes a single
		 * row.
		 */
		public static final String CONTENT_TYPE="vnd.android.cursor.dir/vnd.HKcalendarEvent.event";
		public static final String CONTENT_ITEM_TYPE="vnd.android.cursor.item/vnd.HKcalendarEvent.event";
		public static final String CREATED_DATE="created";
		public static final String MODIFIED_DATE="modified";
		public static final String EVENT_DATE="eventdate";
		public static final String EVENT_TIME="eventtime";
		public static final String EVENT_CONTENT="eventcontent";
		public static final String EVENT_ALERT="eventalert";
		public static final String EVENT_ALERT_DATETIME="eventalertdatetime";
		public static final String EVENT_MARKCAL="eventmarkcal";
		public static final String EVENT_VOICE="eventvoice";
		
		/**
		 * Lists the most recently modified events first.
		 */
		public static final String DEFAULT_SORT_ORDER=MODIFIED_DATE+" DESC";
	}
	
}
