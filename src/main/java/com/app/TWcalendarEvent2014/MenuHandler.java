package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.ViewConfiguration;

import java.lang.reflect.Field;

/**
 * The options menu of every screen: month view, year view, all events, settings and the
 * featured apps (201-209), labelled in the current language.
 */
public class MenuHandler {
	private static final String TAG = "MenuHandler";
	public static final int MENU_MONTH = 101;
	public static final int MENU_YEAR = 102;
	public static final int MENU_EVENTS = 103;
	public static final int MENU_SETTING = 104;
	/**
	 * Featured ids run from 201 to 200 + FEATURED.length, and processXmlMenu accepts exactly that
	 * range.
	 */
	public static final int MENU_FEATURED = 201;

	// topics of GifDialog's featured apps 201-209, in English, traditional and simplified Chinese
	private static final String[][] FEATURED = {
		{"Happy Birthday Card", "生日卡", "生日卡"},
		{"Good Morning Card", "早安卡", "早安卡"},
		{"Good Night Card", "晚安卡", "晚安卡"},
		{"Birthday Card and Frame", "生日卡及相框", "生日卡及相框"},
		{"Happy Birthday Video", "生日影片", "生日影片"},
		{"AR Photo Sticker", "AR相片貼圖", "AR相片贴图"},
		{"GIF Photo Card", "GIF相片卡", "GIF相片卡"},
		{"Video Confetti", "影片彩紙", "影片彩纸"},
		{"Christmas Video", "聖誕影片", "圣诞影片"},
	};

	/**
	 * Adds the items to the menu. The action bar's overflow hands onMenuOpened no menu: then the
	 * activity rebuilds its options menu, so onCreateOptionsMenu labels it in the current language.
	 */
	public static Menu createMenu(Menu menu, Activity activity) {
		if (menu == null) {
			activity.invalidateOptionsMenu();
			return null;
		}
		menu.add(Menu.NONE, MENU_MONTH, Menu.NONE, Util.selLang("Month View", "月曆", "月历"));
		menu.add(Menu.NONE, MENU_YEAR, Menu.NONE, Util.selLang("Year View", "年曆", "年历"));
		menu.add(Menu.NONE, MENU_EVENTS, Menu.NONE, Util.selLang("All Events", "所有記錄事項", "所有记录事项"));
		menu.add(Menu.NONE, MENU_SETTING, Menu.NONE, Util.selLang("Settings", "設置", "设置"));
		// Item i gets id 201 + i, so the order of FEATURED decides which id GifDialog.show
		// receives.
		for (int i = 0; i < FEATURED.length; i++) {
			menu.add(Menu.NONE, MENU_FEATURED + i, Menu.NONE, Util.selLang(FEATURED[i][0], FEATURED[i][1], FEATURED[i][2]));
		}
		return menu;
	}

	public static void processXmlMenu(int id, Activity activity) {
		Log.v(TAG, "processXmlMenu " + id);
		Intent intent = null;
		switch (id) {
		case MENU_MONTH:
			intent = new Intent(activity, MonthView.class);
			break;
		case MENU_YEAR:
			intent = new Intent(activity, HKCalendar.class);
			// The year view always opens at the current year, not the year on screen.
			intent.putExtra("year", Util.getYear());
			break;
		case MENU_EVENTS:
			intent = new Intent(activity, EventMgtActivity.class);
			break;
		case MENU_SETTING:
			intent = new Intent(activity, ActivitySetting.class);
			break;
		default:
			// An id outside the known items and the featured range does nothing.
			if (id >= MENU_FEATURED && id < MENU_FEATURED + FEATURED.length) {
				GifDialog.show(activity, id);
			}
			break;
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

	/**
	 * Shows the overflow menu on the action bar even on devices with a menu key.
	 */
	public static void getOverflowMenu(Activity activity) {
		try {
			ViewConfiguration config = ViewConfiguration.get(activity);
			// This reads a private field by reflection. If it is absent or inaccessible, the error
			// is logged and the menu-key behaviour stays unchanged.
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			menuKeyField.setAccessible(true);
			menuKeyField.setBoolean(config, false);
		} catch (Exception e) {
			Log.v(TAG, "getOverflowMenu " + e);
		}
	}
}
