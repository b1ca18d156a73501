package com.app.TWcalendarEvent2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

/**
 * Shows each event's title and content, with the voice icon imgid[i] where it is not 0.
 */
public class EventListAdapter extends ArrayAdapter<EventRowData> {
	private final int mResource;
	/**
	 * One drawable id per row, read by list position, so it must have at least as many entries as
	 * the data vector.
	 */
	private final int[] mImgId;

	public EventListAdapter(Context context, int resource, int textViewResourceId, Vector<EventRowData> data, int[] imgid) {
		super(context, resource, textViewResourceId, data);
		mResource = resource;
		mImgId = imgid;
	}

	/**
	 * The position, since the callers index their event vector with it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// A recycled row is reused as is. A new one is inflated against the parent but not
		// attached, because the ListView adds it itself.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
		}
		// Position indexes both the adapter's data and mImgId, so the two arrays must stay in
		// step.
		EventRowData rd = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(rd.title);
		((TextView) row.findViewById(R.id.content)).setText(rd.content);
		((ImageView) row.findViewById(R.id.img)).setImageResource(mImgId[position]);
		return row;
	}
}
