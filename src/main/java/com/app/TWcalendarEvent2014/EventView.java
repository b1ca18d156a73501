/*
 * Edits one calendar event. onCreate reads the id, date, time and content from the launching
 * intent. When the id is non-zero it replaces those values from the database through DataProvider,
 * then fills the widgets. Dates are kept as yyyyMMdd ints and times as HHmm ints, and are
 * converted to and from the picker dialogs. doFinish saves, and also runs on back press: it
 * inserts, updates or deletes the row, works out an alert moment from the spinner, starts
 * AlertService when that moment is set, and refreshes the home widget depending on the calendar
 * mark. Global.language, loaded from preferences, picks the label set.
 */
package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

public class EventView extends Activity implements IReportBack {
	private static final String TAG = "EventView";
	
	/**
	 * An id of 0 means a new event: the delete button is hidden and saving inserts instead of
	 * updating.
	 */
	private int mEventID=0, mEventDate=0, mEventTime=0;
	/**
	 * mEventAlert holds the alert spinner position as a decimal string, mEventMarkCal is "Y" when
	 * marked and empty otherwise, and mEventVoice is a file name that deleteVoice passes to
	 * deleteFile.
	 */
	private String mEventContent="", mEventAlert="N", mEventMarkCal="", mEventVoice="";
	/**
	 * The mark as loaded from the database, left unchanged so save and delete can compare it with
	 * the mark after editing when deciding to refresh the widget.
	 */
	private String mInitialEventMarkCal="";
	/**
	 * Alert moment computed by setAlertDateTime; 0 means no alert and keeps AlertService from
	 * being started.
	 */
	private long mEventAlertDateTime=0;
	SharedPreferences myPrefs;
	SharedPreferences.Editor myPrefsEditor;
	private static int m_scrnHeight, m_scrnWidth;
    private DataProvider dataProv = null;
    
	Button btnFinish, btnCancel, btnDelete, btnEventDate, btnEventTime;
	EditText etEventContent;
	Spinner spinnerAlert;
	CheckBox cbMarkCal;
	TextView tvEventDescription;
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	
	//for voice input
	private final int REQUEST_SPEECH_RECOGNIZER = 3000;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// Preferences are read before any view is labelled, because setDispLang and
    	// createAlertSpinner branch on Global.language.
    	getPref();
    	Display display = getWindowManager().getDefaultDisplay(); 
    	m_scrnHeight = display.getHeight(); 
    	m_scrnWidth = display.getWidth();
    	Log.v(TAG, "screen width " + m_scrnWidth + ", height " + m_scrnHeight);
        setContentView(R.layout.event);
        
    	Intent intent = getIntent();
	    if (intent!=null) {
	    	mEventID = intent.getIntExtra("eventid", 0);
	    	mEventDate = intent.getIntExtra("eventdate", 0 );
	    	mEventTime = intent.getIntExtra("eventtime", 0 );
	    	mEventContent = intent.getStringExtra("eventcontent"); 
	    }
		
    	Log.v(TAG, "id " + mEventID + " date " + mEventDate + " time "+ mEventTime + " content " + mEventContent);
    	
    	dataProv = new DataProvider(this, this);
		
		// Database values replace the intent extras, so an existing event shows its stored date,
		// time, content, alert and mark.
		if (mEventID!=0) {
			getEventFromDB();
		}
    	
    	// getView must run before every widget call below, since the widget fields stay null until
    	// it assigns them.
    	getView();
    	setDispLang();
    	createAlertSpinner();
    	updateDateDisplay(mEventDate);
    	updateTimeDisplay(mEventTime);
    	etEventContent.setText(mEventContent);
    	// The saved alert string becomes the spinner position, so the position and the stored code
    	// are the same number.
    	spinnerAlert.setSelection(Util.strToInt(mEventAlert));
    	if (mEventMarkCal!=null && mEventMarkCal.equals("Y")) {
    		cbMarkCal.setChecked(true);
    	} else {
    		cbMarkCal.setChecked(false);
    	}
    	
    	initDatePicker();
    	initTimePicker();
    	
    	if (mEventID==0) {
    		btnDelete.setVisibility(View.GONE);
    	}
   }

    protected void onResume() {
    	Log.v(TAG, "on Resume");
		super.onResume();

        reInit();
    }
    
    protected void onStart() {
    	Log.v(TAG, "on Start");
		super.onStart();
        reInit();
	}
    
    protected void onRestart() {
    	Log.v(TAG, "on Restart");
    	super.onRestart();
        reInit();
    }

    
	/**
	 * Runs on start, restart and resume so a language saved while this screen was away reaches
	 * Global.language; labels already on screen are not redrawn here.
	 */
	private void reInit() {
		Log.v(TAG, "reInit");
		
		getPref();
	}
	
 	public void getView() {
 		btnFinish = (Button)findViewById(R.id.btnFinish);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnDelete = (Button)findViewById(R.id.btnDelete);
		tvEventDescription = (TextView)findViewById(R.id.tvEventDescription);
		btnEventDate = (Button)findViewById(R.id.btnEventDate);
		btnEventTime = (Button)findViewById(R.id.btnEventTime);
		
		etEventContent = (EditText)findViewById(R.id.etEventContent);
		spinnerAlert = (Spinner)findViewById(R.id.spinnerAlert);
		cbMarkCal = (CheckBox)findViewById(R.id.cbMarkCal);
	}

	/**
	 * Language 0 keeps the layout's own texts; 1 and every other value replace them with one of
	 * the two Chinese label sets.
	 */
	public void setDispLang() {
		if (Global.language==0) {
			//english, do nothing
			
		} else if (Global.language==1) {
			//chinese
			btnFinish.setText("儲存");
			btnCancel.setText("取消");
			btnDelete.setText("刪除");
            tvEventDescription.setText("事項內容");
            cbMarkCal.setText("月曆標記");
		} else {
			//schinese
			btnFinish.setText("储存");
			btnCancel.setText("取消");
			btnDelete.setText("删除");
          tvEventDescription.setText("事项内容");
          cbMarkCal.setText("月曆标记");
		}
	}
	
	/**
	 * Prompt and item list follow Global.language; the item order matters because the selected
	 * position is saved as the alert code that setAlertDateTime interprets.
	 */
	public void createAlertSpinner() {
		int resId;
		
        if (Global.language==0) {
			spinnerAlert.setPrompt("Alert");
			resId = R.array.alertperiod;
		} else if (Global.language==1) {
			spinnerAlert.setPrompt("提醒");
			resId = R.array.alertperiod_chn;
		} else {
			spinnerAlert.setPrompt("提醒");
			resId = R.array.alertperiod_sch;
		}
        
    	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, resId, android.R.layout.simple_spinner_item);
    	
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	spinnerAlert.setAdapter(adapter);
	
	}
	
	/**
	 * When no row matches the id, the intent values and the defaults stay in place.
	 */
	public void getEventFromDB() {
		EventItem eventItem = dataProv.getEventByID(mEventID);
		if (eventItem != null) {
	    	mEventDate = eventItem.eventDate;
	    	mEventTime = eventItem.eventTime;
	    	mEventContent = eventItem.eventContent;
	    	mEventAlert = eventItem.eventAlert;
	    	mEventAlertDateTime = eventItem.eventAlertDateTime;
	    	mEventMarkCal = eventItem.markCal;
	    	mInitialEventMarkCal = eventItem.markCal;
	    	mEventVoice = eventItem.eventVoice;
		}
	}
	
	public void initDatePicker() {
		btnEventDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}		        	 
	     });	
	}

	public void initTimePicker() {
		btnEventTime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(TIME_DIALOG_ID);
			}		        	 
	     });	
	}
	
    /**
     * Util does the formatting; the button only shows the value, and the int field stays the
     * source for saving.
     */
    private void updateDateDisplay(int eventDate) {
    	btnEventDate.setText(Util.formatDateFromYYYYMMDD(eventDate));
    }

    
    private void updateTimeDisplay(int eventTime) {
    	btnEventTime.setText(Util.formatTime(eventTime));
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            	// monthOfYear is zero-based, so 5 March 2014 arrives as (2014, 2, 5) and is stored
            	// as 20140305.
            	mEventDate = (year * 10000 + (monthOfYear + 1) * 100 + dayOfMonth );
                updateDateDisplay(mEventDate);
            }
        };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {

                public void onTimeSet(TimePicker view, int hour, int minute) {
                	// 14:30 is stored as 1430.
                	mEventTime = hour * 100 + minute;
                    updateTimeDisplay(mEventTime);
                }
            };
            
    /**
     * showDialog calls this only the first time each id is shown; later showings reuse the same
     * dialog.
     */
    protected Dialog onCreateDialog(int id) {
        int year, month, day, hour, minute;
        Dialog dialog=null;
        switch (id) {
           case DATE_DIALOG_ID:
        	{
 	   			// Decodes yyyyMMdd: 20140305 gives year 2014, month (2014030 % 100) - 1 = 2, day
 	   			// 5.
 	   			year = mEventDate / 10000 ;
	   			month = ( (mEventDate / 100) % 100) - 1; //DatePicker months are zero-based
	   			day = mEventDate % 100;
        	    dialog = new DatePickerDialog(this, mDateSetListener, year, month, day);
        	}
            	break;
 		 case TIME_DIALOG_ID:
			{
  			 	// 1430 gives hour 14 and minute 30; the false argument asks for a 12-hour picker.
  			 	hour = mEventTime / 100;
  			 	minute = mEventTime % 100;
				dialog = new TimePickerDialog(this, mTimeSetListener, hour, minute, false);
			}
				break;
	       	default:
	       		break;
	}
    return dialog;
}

	   // save method
    @Override
    public void onBackPressed() {
        // Back saves first; doFinish itself calls finish on every path.
        this.doFinish(btnFinish);

	    super.onBackPressed();
    }
    
    // save method
    public void doFinish(View target) {
    	// Must run before setAlertDateTime, which reads mEventAlert.
    	mEventAlert = String.valueOf(spinnerAlert.getSelectedItemPosition());
    	setAlertDateTime();
    	
    	if (cbMarkCal.isChecked()) {
    		mEventMarkCal="Y";
    	} else {
    		mEventMarkCal="";
    	}
    	
    	mEventContent=etEventContent.getText().toString().trim();
    	// A record counts as empty only when both the trimmed text and the voice file name are
    	// empty.
    	if (mEventContent.length()==0 && mEventVoice.length()==0) {
    		if (mEventID==0) {
    			showToastMsg("Nothing Entered!", "沒有輸入,儲存取消" , "没有输入,储存取消");
    		} else {
    			//delete by id if no content entered
     			dataProv.removeEvent(mEventID);
     			showToastMsg("Deleted!", "刪除完畢", "删除完毕");
     			if (mInitialEventMarkCal.equals("Y")) {
			     	WidgetUtil.updateWidget(this);
     			}

    	    }
     		finish();
    		
    	} else {
    		//save
            if (mEventID==0) {
                //insert mode
            	dataProv.addEvent(mEventDate, mEventTime, mEventContent, mEventAlert,mEventAlertDateTime, mEventMarkCal, mEventVoice );
	         } else {
	            //update mode
	        	dataProv.updateEvent(mEventID, mEventDate, mEventTime, mEventContent, mEventAlert, mEventAlertDateTime, mEventMarkCal, mEventVoice);
	            
	         }
            
		   	Log.v(TAG, "doFinish " + mEventAlertDateTime);
			
			// Only a positive alert moment starts AlertService; codes outside 1 to 7 leave it at
			// 0.
			if (mEventAlertDateTime > 0 ) {
				//start the alert service
		       	Intent intent = new Intent(this, AlertService.class);

	           	this.startService(intent);

			}
			
			// A new event needs a widget refresh only when it is marked.
			if (mEventID == 0 ) {
				if (mEventMarkCal.equals("Y")) {
			     	WidgetUtil.updateWidget(this);
				}
			} else {
				// Together the three tests refresh the widget unless the event was marked both
				// before and after editing.
				if ( (mEventMarkCal.equals("Y") && !mInitialEventMarkCal.equals("Y") ) || 
						!mEventMarkCal.equals("Y") || !mInitialEventMarkCal.equals("Y") ){
			     	WidgetUtil.updateWidget(this);
				}
			}

        	showToastMsg("Saved!", "儲存完畢", "储存完毕");
			
    		finish();

    	}
    }
    
    // close without saving
    public void doClose(View target) {
    	finish();
    }
 
    // delete method
    public void doDel(View target) {
    	if (mEventID!=0) {
	 	   dataProv.removeEvent(mEventID);
	 	   // Also removes the voice file; a blank name is skipped inside deleteVoice.
	 	   deleteVoice(mEventVoice);
	    	showToastMsg("Deleted!", "刪除完畢", "删除完毕");
			if (mInitialEventMarkCal.equals("Y")) {
		     	WidgetUtil.updateWidget(this);
			}

	    }
 		finish();
   		
    }

    /**
     * Failures are only printed, so closing the screen after deletion still goes ahead.
     */
    public void deleteVoice(String sFileName) {    	
    	if (sFileName!=null && sFileName.length() > 0 ) {
        	try {
        		deleteFile(sFileName);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
    	}
    }
        
    /**
     * Starts from the event's own date and time and shifts back by the chosen offset; Calendar.add
     * carries across months, so one day before 20140301 at 0900 becomes 28 February 2014 at 09:00.
     */
    private void setAlertDateTime() {
    	Calendar cal = Util.convYYYYMMDDHHMMToCalendar(mEventDate, mEventTime);
    	
    	Log.v(TAG, "setAlertDateTime " + mEventDate + "," + mEventTime + ", " + mEventAlert);
    	
    	if (mEventAlert.equals("1")) {
    		//alert on time of event
    	} else if (mEventAlert.equals("2")) {
    		//5min before
    		cal.add(Calendar.MINUTE, -5);
    	} else if (mEventAlert.equals("3")) {
    		//15min before
    		cal.add(Calendar.MINUTE, -15);
    	} else if (mEventAlert.equals("4")) {
    		//1hour before
    		cal.add(Calendar.MINUTE, -60);
    	} else if (mEventAlert.equals("5")) {
    		//1day before
    		cal.add(Calendar.DAY_OF_MONTH, -1);
    	} else if (mEventAlert.equals("6")) {
    		//2days before
    		cal.add(Calendar.DAY_OF_MONTH, -2);
    	} else if (mEventAlert.equals("7")) {
    		//1week before
    		cal.add(Calendar.DAY_OF_MONTH, -7);
    	} else {
    		// Position 0 and any unknown code mean no alert.
    		mEventAlertDateTime = 0;		
    		return;
    	}
    		
    	mEventAlertDateTime = Util.convCalendarToYYYYMMDDHHMM(cal);
    	
    }
    
	/**
	 * IReportBack callback; messages reported here are ignored.
	 */
	public void reportBack(String tag, String msg) {
		
	}
	
	public void getPref() {
		// Restore data from Preference
		myPrefs = getSharedPreferences("myPrefs", android.content.Context.MODE_PRIVATE);
		myPrefsEditor = myPrefs.edit();
		
		// Defaults to 1 when no language has been saved yet.
		Global.language = myPrefs.getInt("language", 1);
	}
	
	public void showToastMsg(String strEng, String strChn, String strSch) {
            // Util.selLang picks which of the three texts is shown.
            Toast.makeText(this, Util.selLang(strEng, strChn, strSch), Toast.LENGTH_SHORT).show();
	}

	/**
	 * The result comes back in onActivityResult under REQUEST_SPEECH_RECOGNIZER.
	 */
	public void voiceInput(View target) {
		// This method getting the voice from the input. 
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	     intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	     startActivityForResult(intent, REQUEST_SPEECH_RECOGNIZER);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Insert the recognized text at the cursor position
        if (requestCode == REQUEST_SPEECH_RECOGNIZER && resultCode == RESULT_OK) {
            // Only the first hypothesis, the best-ranked one, is inserted.
            List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String old = etEventContent.getText().toString().trim();
            // the cursor may lie beyond the trimmed text
            int curPos = Math.max(0, Math.min(etEventContent.getSelectionStart(), old.length()));
            String ins = results.get(0);
            String newStr = old.substring(0, curPos) + ins + old.substring(curPos);
            etEventContent.setText(newStr);
        }

    }
}
