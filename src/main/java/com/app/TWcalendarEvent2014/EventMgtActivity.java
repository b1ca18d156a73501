/*
 * Shows every stored event in a list, where tapping a row opens EventView for it, and offers a
 * delete mode with a second list of checkboxes. delItem swaps the plain list for the checkbox
 * list. delSelected then removes the checked rows through DataProvider, deletes their voice files,
 * and refreshes the widget if a calendar-marked event was removed. reInit rebuilds the list from
 * the database on onStart, onRestart and onResume, which also leaves delete mode. The options menu
 * is rebuilt when the language has changed since it was last built.
 */
package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

public class EventMgtActivity extends Activity implements IReportBack {
	private static final String TAG = "EventMgtActivity";
	TextView tvHeader;
	ImageView btnAddItem, btnDelItem, btnDelSelected, btnCancelDel;
	LinearLayout eventArea;
	ListView lvEvent, lvDel;
	/**
	 * Holds the events as last loaded; list positions and EventMgtDelListAdapter.isSelected keys
	 * both index into it.
	 */
	Vector<EventItem> vEvents;
	Intent intentEvent;
	private DataProvider dataProv = null;
	Menu myMenu = null;
	/**
	 * The language the current menu was built with; onMenuOpened compares it with Global.language.
	 */
	private static int menu_lang;
	SharedPreferences myPrefs;
	SharedPreferences.Editor myPrefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MenuHacker.addOptionsMenuHackerInflaterFactory(this);
		// Global.language must be loaded before reInit sets the header text.
		getPref();
		setContentView(R.layout.eventmgt);
		dataProv = new DataProvider(this, this);
		getView();
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "on Resume");
		super.onResume();
		// A fresh start runs reInit twice (onStart, then onResume), and a return from EventView
		// runs it three times; each run reloads from the database, so edits made elsewhere show
		// up.
		reInit();
	}

	@Override
	protected void onStart() {
		Log.v(TAG, "on Start");
		super.onStart();
		reInit();
	}
	
	@Override
	protected void onRestart(){
		Log.v(TAG, "on Restart");
		super.onRestart();
		reInit();
	}

	/**
	 * Returns the screen to normal mode: delete controls hidden, add and delete enabled, list
	 * reloaded from the database, header retitled.
	 */
	public void reInit(){
		hideDelButton();
		enableButtons();
		createListView();
		changeDispLang();

	}
	
	public void getView() {
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		btnAddItem = (ImageView) findViewById(R.id.btnAddItem);
		btnDelItem = (ImageView) findViewById(R.id.btnDelItem);
		btnDelSelected = (ImageView) findViewById(R.id.btnDelSelected);
		btnCancelDel = (ImageView) findViewById(R.id.btnCancelDel);
		eventArea = (LinearLayout) findViewById(R.id.eventArea);
		// Both lists are created once here and reused; createListView and createDelListView only
		// swap them into eventArea.
		lvEvent = new ListView(this);
		lvEvent.setDividerHeight(1);
		TextView footerView = new TextView(this);
		footerView.setBackgroundColor(Color.WHITE);
		footerView.setLines(0);
		
		TextView footerView1 = new TextView(this);
		footerView1.setBackgroundColor(Color.WHITE);
		footerView1.setLines(1);

		// The first footer is selectable with zero lines; the second is not selectable and adds
		// one blank line below the last row.
		lvEvent.addFooterView(footerView,null,true);
		lvEvent.addFooterView(footerView1,null,false);
		lvEvent.setFooterDividersEnabled(true);
		
		lvDel = new ListView(this);
		lvDel.setDividerHeight(1);
		TextView footerViewDel = new TextView(this);
		footerViewDel.setBackgroundColor(Color.WHITE);
		footerViewDel.setLines(0);
		
		TextView footerViewDel1 = new TextView(this);
		footerViewDel1.setBackgroundColor(Color.WHITE);
		footerViewDel1.setLines(1);

		lvDel.addFooterView(footerViewDel,null,true);
		lvDel.addFooterView(footerViewDel1,null,false);
		lvDel.setFooterDividersEnabled(true);
		

	}

	private void changeDispLang() {
		String header = Util.selLang("All Events", "所有記錄事項", "所有记录事项");
		tvHeader.setText(header);
	}

	public void createListView() {
		vEvents = dataProv.getAllEvents();
		// The area is cleared first, so an empty table leaves it blank rather than showing a stale
		// list.
		eventArea.removeAllViews();
		if ((vEvents == null) || (vEvents.size() == 0)) {
			// do not draw anything
		} else {
			setListViewWithPicture();
			eventArea.addView(lvEvent);
		}
	}

	private void setListViewWithPicture() {
		Vector<EventRowData> data = new Vector<EventRowData>(); 
		String sDate,sTime,sTitle;
		
		EventItem item;
		int numEvents = vEvents.size();
		int i;
		
	     if (numEvents != 0) {
	    	// The array runs parallel to the rows: 0 means no icon, and the voice icon is set when
	    	// the event has a voice file name.
	    	int []	imgid = new int[numEvents];
	    	
		    for ( i = 0; i < numEvents; i++) {
		   	     item = vEvents.get(i);
				 sDate = Util.convYYYYMMDDtoddMMMyyyy(item.eventDate);
				 sTime = Util.formatTime(item.eventTime);
				 sTitle = sDate + "   " + sTime;
		    	 // The click handler indexes vEvents with the list's item id, so it relies on the
		    	 // adapter reporting this index as each row's id.
		    	 EventRowData rd = new EventRowData(i, sTitle ,item.eventContent);
		    	 data.add(rd);
		    	 if (item.eventVoice == null || (item.eventVoice.length() == 0)){
		    		 imgid[i] = 0;
		    	 }else{
		    		 imgid[i] = R.drawable.blkmew36;
		    	 }
		     } 
	     
	     
			EventListAdapter adapter = new EventListAdapter(
					this, 
					R.layout.eventmgt_list_item, 
					R.id.title, 
					data,
					imgid);
			//set the list properties
			lvEvent.setAdapter(adapter);
			
			// Selecting item open listener
		
			intentEvent = new Intent(EventMgtActivity.this, EventView.class);
			lvEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adView, View target,	int position, long id) {
				 EventItem ev =vEvents.get((int) id);
				 intentEvent.putExtra("eventdate", ev.eventDate);
				 intentEvent.putExtra("eventtime", ev.eventTime);
				 intentEvent.putExtra("eventid", ev.eventID);
				 intentEvent.putExtra("eventcontent", ev.eventContent);
				 startActivity(intentEvent);
				}
					}
			);
	     }
	}

	public void createDelListView() {
		// With no events, nothing changes and eventArea keeps its current view.
		if ((vEvents == null) || (vEvents.size() == 0)) {
			
		}else{
			eventArea.removeAllViews();
			// A new adapter resets the shared isSelected map so that every row starts unchecked.
			EventMgtDelListAdapter adapter = new EventMgtDelListAdapter(this, vEvents);
			lvDel.setAdapter(adapter);
			lvDel.setItemsCanFocus(false);
			lvDel.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lvDel.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The ViewHolder is the tag set by the adapter's getView; the new checkbox
					// state is stored by position, which is the key delSelected reads.
					EventMgtDelListAdapter.ViewHolder vHolder = (EventMgtDelListAdapter.ViewHolder) view.getTag();
					vHolder.cBox.toggle();
					EventMgtDelListAdapter.isSelected.put(position, vHolder.cBox.isChecked());
				}
			});
			eventArea.addView(lvDel);
		}
	}

	public void addItem(View target) {
		Intent intent = new Intent(EventMgtActivity.this, EventView.class);
		// Opens EventView at today's date and the current time, with no eventid extra, unlike a
		// click on a list row.
		intent.putExtra("eventdate", Util.getTodayYYYYMMDD());
		intent.putExtra("eventtime", Util.getCurTimeHHMM());
		startActivity(intent);
	}

	/**
	 * Delete mode starts only when there is at least one event to choose from.
	 */
	public void delItem(View target) {
		if ((vEvents == null) || (vEvents.size() == 0)){
			
		} else {
			showDelButton();
			disableButtons();
			createDelListView();
		}
	}

	/**
	 * Deletes every checked event and its voice file; only deleting an event marked on the
	 * calendar triggers a widget refresh.
	 */
	public void delSelected(View target) {
		boolean bNeedUpdateWidget = false;
		String sMarkCal;
		for (int i = 0; i < vEvents.size(); i++) {
			// Key i matches vEvents index i because the adapter built the map from this same
			// Vector, with one entry per event.
			if (EventMgtDelListAdapter.isSelected.get(i).booleanValue()) {
				sMarkCal = vEvents.get(i).markCal;
				if (sMarkCal != null && sMarkCal.equals("Y")) {
					bNeedUpdateWidget = true;
				}
				// Rows are removed from the database one by one; vEvents itself stays unchanged
				// until createListView reloads it.
				dataProv.removeEvent(vEvents.get(i).eventID);
				deleteVoice(vEvents.get(i).eventVoice);
			}
		}
		// The widget is refreshed only when at least one deleted event was marked for the
		// calendar.
		if (bNeedUpdateWidget) {
			WidgetUtil.updateWidget(this);
		}
		hideDelButton();
		enableButtons();
		createListView();
	}

	public void deleteVoice(String sFileName){
		// A null or empty name means the event has no voice file; any failure is printed and does
		// not stop the remaining deletions.
		if (sFileName != null && sFileName.length() > 0) {
			try {
				deleteFile(sFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}
	
	/**
	 * Leaves the database untouched and returns to the normal list.
	 */
	public void cancelDel(View target) {
		hideDelButton();
		enableButtons();
		createListView();
	}

	/**
	 * Messages from DataProvider are discarded here.
	 */
	@Override
	public void reportBack(String tag, String message) {
	}

	public void getPref() {
		myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
    	myPrefsEditor = myPrefs.edit();		
	    // Falls back to language 1 when none has been saved.
	    Global.language = myPrefs.getInt("language", 1);
	}
	
	private void hideDelButton() {
		// INVISIBLE keeps the buttons' space in the layout, so the other controls do not shift.
		btnDelSelected.setVisibility(View.INVISIBLE);
		btnCancelDel.setVisibility(View.INVISIBLE);
	}

	private void showDelButton() {
		btnDelSelected.setVisibility(View.VISIBLE);
		btnCancelDel.setVisibility(View.VISIBLE);
	}
	
	private void enableButtons(){
		btnAddItem.setEnabled(true);
		btnDelItem.setEnabled(true);		
	}
	
	private void disableButtons(){
		// Add and delete stay disabled while delete mode is active, until reInit, delSelected or
		// cancelDel enables them again.
		btnAddItem.setEnabled(false);
		btnDelItem.setEnabled(false);		
	}
	

	
	////////////////////////////////////////////////////////////////////
	// Menu Creation
	/////////////////////////////////////////////////////////////////////
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        myMenu = MenuHandler.createMenu(menu, EventMgtActivity.this);
		menu_lang = Global.language;
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       MenuHandler.processXmlMenu(item.getItemId(), EventMgtActivity.this);
       return true;
    }
    

    @Override
    public boolean onMenuOpened( int featureId, Menu menu){ 
 	   if (myMenu == null){
 		   return super.onMenuOpened(featureId, menu);
 	   } else{
 		   // The language changed after the menu was built, so the menu is cleared and rebuilt
 		   // with the new texts.
 		   if (Global.language != menu_lang){
 			   if (menu != null){menu.clear();}
 	 	       myMenu = MenuHandler.createMenu(menu, EventMgtActivity.this);
		       menu_lang = Global.language;
 		   }
 		   MenuHacker.setMenuTextColor();
 		   return super.onMenuOpened( featureId, menu);
 	   }
     }
    
}
