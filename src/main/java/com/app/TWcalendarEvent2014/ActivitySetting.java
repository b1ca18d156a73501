/*
 * Settings screen that loads language, widget colour and lunar-display choices from the "myPrefs"
 * shared preferences into Global, shows them as radio buttons and a checkbox, and writes them back
 * on Save. onCreate must call getPref before getView and initDisplay, because initDisplay reads
 * the Global values and needs the views already found. The language buttons only relabel the
 * screen. Global and the stored preferences change only in doFinish, which also calls
 * WidgetUtil.updateWidget when the widget colour changed. Cancel just closes the screen.
 */
package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

public class ActivitySetting extends Activity {
	private final static String TAG = "ActivitySetting";
    
    // Language 0 = English, 1 = Chinese, 2 = simplified Chinese
    // Widget Color 0 = black, 1 = white
	
	RadioButton langEngRBtn;
	RadioButton langChnRBtn;
	RadioButton langSchRBtn;
	
	RadioButton widgetWhiteRBtn;
	RadioButton widgetBlackRBtn;
	TextView tvWidgetColorLabel;
	TextView tvSettingLabel;
	TextView tvMiscLabel;
	CheckBox cbShowLunar;
	
	Button btnFinish;
	Button btnCancel;
	
	/**
	 * Widget colour as loaded by getPref. doFinish compares against it so WidgetUtil.updateWidget
	 * runs only when another colour was picked.
	 */
	int mInitialWidgetColor;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
	    // Read from the /data/data/<application package>/shared_prefs/<Preference Name>
	    getPref();		

		setContentView(R.layout.setting);
		
		getView();
		initDisplay();
	}
	
	/**
	 * Copies stored settings into the shared Global fields. When a key is absent it falls back to
	 * Chinese (1), country "HK", black widget (0) and no lunar display.
	 */
	public void getPref()
	{
		SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
	    Global.language = myPrefs.getInt("language", 1);			// default Chinese
	    Global.country = myPrefs.getString("country", "HK");
	    Global.widgetColor = myPrefs.getInt("widgetcolor", 0);
	    mInitialWidgetColor = Global.widgetColor;
	    Global.bShowLunar = myPrefs.getBoolean("showlunar", false);
	    
	}

	/**
	 * Writes all four Global settings back. Country is stored unchanged because this screen has no
	 * control for it. commit() writes synchronously, so the values are saved before doFinish
	 * closes the screen.
	 */
	public void storePref() {
	    // We need an Editor object to make preference changes.
	    // All objects are from android.context.Context
	    SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
	    SharedPreferences.Editor editor = myPrefs.edit();
	    editor.putInt("language", Global.language);
   		editor.putString("country", Global.country);
	    editor.putInt("widgetcolor", Global.widgetColor);
	    editor.putBoolean("showlunar", Global.bShowLunar);
	    editor.commit();	
	}
	
	public void getView()
	{
    	langEngRBtn = (RadioButton) findViewById(R.id.langEngRBtn);
    	langChnRBtn = (RadioButton) findViewById(R.id.langChnRBtn);
    	langSchRBtn = (RadioButton) findViewById(R.id.langSchRBtn);

        widgetWhiteRBtn = (RadioButton) findViewById(R.id.widgetWhiteRBtn);
        widgetBlackRBtn = (RadioButton) findViewById(R.id.widgetBlackRBtn);
        tvWidgetColorLabel = (TextView) findViewById(R.id.tvWidgetColorLabel);
        tvSettingLabel = (TextView) findViewById(R.id.tvSettingLabel);
        tvMiscLabel = (TextView) findViewById(R.id.tvMiscLabel);
        cbShowLunar = (CheckBox) findViewById(R.id.cbShowLunar);
       	btnFinish = (Button) findViewById(R.id.btnFinish);
       	btnCancel = (Button) findViewById(R.id.btnCancel);
	}
	
	/**
	 * Sets the controls from Global. Any language value other than 0 or 1 falls to simplified
	 * Chinese, and any widget colour other than 0 shows as white.
	 */
	public void initDisplay()
	{
		if (Global.language == 0) {
			langEngRBtn.setChecked(true);
			showEngDisp();
		} else if (Global.language == 1) {
			langChnRBtn.setChecked(true);
			showChnDisp();
		} else {
			langSchRBtn.setChecked(true);
			showSchDisp();
		}
 
		if (Global.widgetColor == 0) {
			widgetBlackRBtn.setChecked(true);
		} else {
			widgetWhiteRBtn.setChecked(true);
		}
		
		if (Global.bShowLunar) {
			cbShowLunar.setChecked(true);	
		} else {
			cbShowLunar.setChecked(false);		
		}
	}
	
	/**
	 * Save handler: reads the checked controls into Global and persists them. It then refreshes
	 * the widget only if its colour differs from the value loaded at start.
	 */
	public void doFinish(View target) 
	{
		if (langEngRBtn.isChecked()) {
			Global.language = 0;
		} else if (langChnRBtn.isChecked()) {
			Global.language = 1;
		} else {
			Global.language = 2;
		}
		
		if (widgetBlackRBtn.isChecked()) {
			Global.widgetColor = 0;
		} else {
			Global.widgetColor = 1;
		}
			
		if (cbShowLunar.isChecked()) {
			Global.bShowLunar = true;
		} else {
			Global.bShowLunar = false;
		}	
			
		storePref();
		
		if (mInitialWidgetColor != Global.widgetColor) {
			WidgetUtil.updateWidget(this);
		}

		finish();
	}
	
	public void doCancel(View target)
	{
		finish();
	}
	
	/**
	 * These handlers take a View so they can act as click callbacks. They only swap the label
	 * texts, and the language choice is not kept unless Save is pressed.
	 */
	public void showEng(View target)
	{
		showEngDisp();
	}
	
	public void showChn(View target)
	{
		showChnDisp();
	}
	
	public void showSch(View target)
	{
		showSchDisp();
	}
	private void showEngDisp()
	{
		tvSettingLabel.setText("Settings");
		tvWidgetColorLabel.setText("Widget Color");
		widgetBlackRBtn.setText("Black");
		widgetWhiteRBtn.setText("White");
		tvMiscLabel.setText("Others");
		cbShowLunar.setText("Show Lunar");
		btnFinish.setText("Save");
		btnCancel.setText("Cancel");
	}

	private void showChnDisp()
	{
		tvSettingLabel.setText("設置");
		tvWidgetColorLabel.setText("部件顏色");
		widgetBlackRBtn.setText("黑色");
		widgetWhiteRBtn.setText("白色");
		tvMiscLabel.setText("其他");
		cbShowLunar.setText("顯示農曆");
		btnFinish.setText("儲存");
		btnCancel.setText("取消");
	}

	private void showSchDisp()
	{
		tvSettingLabel.setText("设置");
		tvWidgetColorLabel.setText("部件颜色");
		widgetBlackRBtn.setText("黑色");
		widgetWhiteRBtn.setText("白色");
		tvMiscLabel.setText("其他");
		cbShowLunar.setText("显示农历");
		btnFinish.setText("储存");
		btnCancel.setText("取消");
	}


}
