/*
 * Records the options-menu item views of an activity as its inflater creates them, in one static
 * list shared by every activity, and later walks that list to paint each TextView inside them
 * black. The factory must be installed before the menu is inflated, and setMenuTextColor reaches
 * only views recorded so far.
 */
package com.app.TWcalendarEvent2014;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Vector;

/**
 * Keeps the options-menu item views as they are inflated, so that their text colour can be set.
 */
public class MenuHacker {
	private static final String TAG = "MenuHacker";
	private static final int MENU_TEXT_COLOR = Color.BLACK;
	private static Vector<View> vMenuViews = new Vector<View>();

	public static void addOptionsMenuHackerInflaterFactory(Activity activity) {
		LayoutInflater inflater = activity.getLayoutInflater();
		try {
			inflater.setFactory(new LayoutInflater.Factory() {
				@Override
				public View onCreateView(String name, Context context, AttributeSet attrs) {
					// Returning null for any other view lets the inflater build it in its usual
					// way.
					if (!name.startsWith("com.android.internal.view.menu.")) {
						return null;
					}
					try {
						View view = LayoutInflater.from(context).createView(name, null, attrs);
						vMenuViews.add(view);
						return view;
					} catch (Exception e) {
						return null;
					}
				}
			});
		} catch (IllegalStateException e) {
			// setFactory throws when the inflater already has a factory, and that earlier factory
			// stays in place.
			Log.v(TAG, "factory already set " + e);
		}
	}

	public static void setMenuTextColor() {
		for (View view : vMenuViews) {
			setTextColor(view);
		}
	}

	private static void setTextColor(View view) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(MENU_TEXT_COLOR);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTextColor(group.getChildAt(i));
			}
		}
	}
}
