/*
 * Wraps every read and write of the event table behind its content URI, using the column keys
 * eventdate, eventtime, eventcontent, eventalert, eventalertdatetime, eventmarkcal and eventvoice
 * plus _id. Each query helper builds a selection and sort order and passes it to getEvents.
 * getEvents turns the cursor rows into EventItem objects, with null strings turned into empty
 * ones. Diagnostic text goes to the IReportBack target given at construction.
 */
package com.app.TWcalendarEvent2014;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.app.TWcalendarEvent2014.EventProviderMetaData.EventTableMetaData;

import java.util.Vector;

// ================================================================
// Data Provider
// ================================================================
public class DataProvider{
	private static String tag = "DataProvider";
	/**
	 * Must be non-null, because every report helper calls it directly.
	 */
	private IReportBack mReportTo = null;
	private Context mContext =null;

	// Constructor
	public DataProvider(Context ctx, IReportBack target){
		mReportTo = target;
		mContext = ctx;
	}
	
	/**
	 * Dates are packed as yyyymmdd integers, which getEventByMonth decodes, and the keys used here
	 * must match those read back in getEvents.
	 */
	public void addEvent(int date, int time, String content, String alert, long alertdatetime, String markcal, String voice){
		Uri inserteduri=null;
		Log.d(tag,"Adding an event");
		ContentValues cv = new ContentValues();
		cv.put("eventdate", date);
		cv.put("eventtime", time);
		cv.put("eventcontent", content);
		cv.put("eventalert", alert);
		cv.put("eventalertdatetime", alertdatetime);
		cv.put("eventmarkcal", markcal);
		cv.put("eventvoice", voice);
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = EventTableMetaData.CONTENT_URI;
		Log.d(tag,"insert uri:" + uri);
		// The returned URI names the new row, or is null if the provider inserted nothing.
		inserteduri= cr.insert(uri, cv);
		Log.d(tag,"inserted uri:" + inserteduri);
		reportString("Inserted Uri:"+ inserteduri);
	}

	public void updateEvent(int eventid, int date, int time, String content, String alert, long alertdatetime, String markcal, String voice){
		Log.d(tag,"Update an event");
		ContentValues cv = new ContentValues();
		cv.put("eventdate", date);
		cv.put("eventtime", time);
		cv.put("eventcontent", content);
		cv.put("eventalert", alert);
		cv.put("eventalertdatetime", alertdatetime);
		cv.put("eventmarkcal", markcal);
		cv.put("eventvoice", voice);
		ContentResolver cr = mContext.getContentResolver();
		Uri uri= EventTableMetaData.CONTENT_URI;
		Log.d(tag,"update uri:" + uri);
		// Overwrites all seven event columns of the row with this _id; no row changes if the id
		// does not exist.
		cr.update(uri, cv, "_id=?", new String[]{String.valueOf(eventid)});
	}
	
	public void updateEvent(EventItem ev){
		// Every field is copied, so a partly filled EventItem writes its default values over the
		// stored columns.
		updateEvent(ev.eventID, ev.eventDate, ev.eventTime, ev.eventContent, ev.eventAlert, ev.eventAlertDateTime, ev.markCal, ev.eventVoice);
	}

	public void removeEvent(){
		ContentResolver cr = mContext.getContentResolver();
		Uri uri= EventTableMetaData.CONTENT_URI;
		// Deletes the newest row, the one with the highest _id.
		Cursor c = cr.query(uri, new String[]{"_id"}, null, null, "_id DESC");
		// The query is sorted by descending _id, so the first row holds the highest id; on an
		// empty table the id falls back to 0.
		int i = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		// Appends the id to the table URI to address a single row.
		Uri l_uri = Uri.withAppendedPath(uri, Integer.toString(i));
		reportString("Del Uri:"+ l_uri);
		cr.delete(l_uri, null, null);
		// getCount runs a fresh query, so the reported count reflects the delete.
		reportString("Newcount:"+ getCount());
	}

	public void removeEvent(int eventid){
		ContentResolver cr = mContext.getContentResolver();
		Uri uri= EventTableMetaData.CONTENT_URI;
		cr.delete(uri, "_id=?", new String[]{String.valueOf(eventid)});
	}
	
	public void showEvents(){
		Uri uri = EventTableMetaData.CONTENT_URI;
		Cursor c =  mContext.getContentResolver().query(uri, null, null, null, null);
		/*
		 * Get The index positions
		 */
		int ieventid = c.getColumnIndex("_id");
		int ieventdate = c.getColumnIndex("eventdate");
		int ieventtime = c.getColumnIndex("eventtime");
		int ieventcontent = c.getColumnIndex("eventcontent");
		int ialert= c.getColumnIndex("eventalert");
		// The three indexes are joined with no separator; for example, 0, 3 and 4 print as "034".
		reportString("eventid,eventcontent,eventalert:"+ ieventid+ ieventcontent+ ialert);
		
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			{
			// The date is read by the fixed position 1, not by ieventdate, so this line depends on
			// the provider's column order.
			String sDate = c.getString(1);
			int eventId = c.getInt(ieventid);
			String sContent = c.getString(ieventcontent);
			String sAlert = c.getString(ialert);
			StringBuffer cbuf= new StringBuffer(sDate);
			cbuf.append(",").append(eventId);
			cbuf.append(",").append(sContent);
			cbuf.append(",").append(sAlert);
			reportString(cbuf.toString());
			}
		int numberOfRecords = c.getCount();
		reportString("Num of Records:"+ numberOfRecords);
		c.close();
	}
	
	private int getCount(){
		Uri uri = EventTableMetaData.CONTENT_URI;
		ContentResolver cr = mContext.getContentResolver();
		// Loads every column only to count the rows; the cursor is closed before the count is
		// returned.
		Cursor c =  cr.query(uri, null, null, null, null);
		int numberOfRecords = c.getCount();
		c.close();
		return numberOfRecords;
	}
	
	private void report(int stringid){
		mReportTo.reportBack(tag, mContext.getString(stringid));
	}
	private void reportString(String s){
		mReportTo.reportBack(tag, s);
	}
	/**
	 * Sends two separate messages: first the literal text, then the string resource.
	 */
	private void reportString(String s, int stringid){
		mReportTo.reportBack(tag, s);
		report(stringid);
	}
	
	/**
	 * The selection and its arguments go to the provider as the WHERE clause; null for both
	 * returns all rows. The result is a new Vector, empty when no row matches, and the cursor is
	 * closed before it returns.
	 */
	public Vector<EventItem> getEvents(String sel, String[] selArg, String sortOrder){
		Uri uri = EventTableMetaData.CONTENT_URI;
		ContentResolver cr = mContext.getContentResolver();
		Cursor c =  cr.query(uri, null, sel, selArg, sortOrder);
		/*
		 * Get The index positions
		 */
		int ieventid = c.getColumnIndex("_id");
		int ieventdate = c.getColumnIndex("eventdate");
		int ieventtime = c.getColumnIndex("eventtime");
		int ieventcontent = c.getColumnIndex("eventcontent");
		int ialert= c.getColumnIndex("eventalert");
		int ialertdatetime= c.getColumnIndex("eventalertdatetime");
		int ieventmarkcal = c.getColumnIndex("eventmarkcal");
		int ieventvoice = c.getColumnIndex("eventvoice");
		
		Vector<EventItem> vEventItems = new Vector<EventItem>();
		EventItem evItem;
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
			{
			evItem = new EventItem();
			evItem.eventID = c.getInt(ieventid);
			evItem.eventDate = c.getInt(ieventdate);
			evItem.eventTime = c.getInt(ieventtime);
			// trimString turns null into "", so a stored null never reaches an EventItem string
			// field.
			evItem.eventContent = trimString(c.getString(ieventcontent));
			evItem.eventAlert = trimString(c.getString(ialert));
			evItem.eventAlertDateTime = c.getLong(ialertdatetime);
			evItem.markCal = trimString(c.getString(ieventmarkcal));
			evItem.eventVoice = trimString(c.getString(ieventvoice));
			vEventItems.add(evItem);
			}
		c.close();
		return vEventItems;
	}
	
	/**
	 * Loads every event sorted by date and time, then decodes each date; for example, 20140315
	 * gives year 2014 and month 3. Because the list is ascending, events earlier than the target
	 * month are skipped, and the scan stops at the first later one.
	 */
	public Vector<EventItem> getEventByMonth(int year, int month){
		int evYear, evMonth;
		Vector<EventItem> vEvents;
		Vector<EventItem> outEvents = new Vector<EventItem>();
		EventItem ev;
		String sortOrder = "eventdate ASC, eventtime ASC";
		vEvents = getEvents(null,null,sortOrder);
		if (vEvents!=null){
			for (int i=0;i<vEvents.size();i++){
				ev = vEvents.get(i);
				evYear = ev.eventDate / 10000;
				evMonth = (ev.eventDate/ 100) % 100;
				// If the year is not greater, the branch below is reached only when the years are
				// equal.
				if (evYear > year){ break;}
				else if (evYear >=year){
					if (evMonth > month){break;}
					else if (evMonth >= month){outEvents.add(ev);}
				}
			}
		}
		return outEvents;
	}
	public Vector<EventItem> getEventByDate(int date){
		String sel = "eventdate=?";
		String []selArg = new String[]{String.valueOf(date)};
		String sortOrder = "eventtime ASC";
		return getEvents(sel, selArg, sortOrder);
	}
	
	public Vector<EventItem> getEventByAlertDateTime(){
		// Keeps only events with an alert time above zero, soonest alert first.
		String sel = "eventalertdatetime>?";
		String []selArg = new String[]{String.valueOf(0)};
		String sortOrder = "eventalertdatetime ASC";
		return getEvents(sel, selArg, sortOrder);
	}
	
	public Vector<EventItem> getEventByMarkCal(){
		String sel = "eventmarkcal=?";
		// Only rows whose mark flag is exactly "Y" are returned.
		String []selArg = new String[]{"Y"};
		String sortOrder = "eventdate ASC, eventtime ASC";
		return getEvents(sel, selArg, sortOrder);
	}
	
	public Vector<EventItem> getAllEvents(){
		String sortOrder = "eventdate ASC, eventtime ASC";
		return getEvents(null, null, sortOrder);
	}
	
	/**
	 * Returns the first row with this _id, or null when none exists.
	 */
	public EventItem getEventByID(int eventid){
		Vector<EventItem> vEvents;
		String sel = "_id =?";
		String []selArg = new String[]{String.valueOf(eventid)};
		String sortOrder = null; // no sort is needed 
		vEvents = getEvents(sel, selArg, sortOrder);
		if (vEvents!= null && !vEvents.isEmpty()){
			return vEvents.get(0);
		}else{
			return null;
		}
	}
	
	private String trimString(String str){
		if (str == null){
			return "";
		}else{
			return str.trim();
		}
	}
}
