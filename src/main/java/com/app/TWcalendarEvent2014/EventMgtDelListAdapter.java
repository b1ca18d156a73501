/*
 * Feeds the delete-mode list: at construction it formats each event's date, time and content into
 * mData in the same order as the event Vector. It then resets the static isSelected map with false
 * for every position. getView reuses rows through a ViewHolder kept as the view tag and restores
 * each checkbox from isSelected, so a recycled row never shows another row's check.
 * EventMgtActivity reads the same map and tag to toggle and to delete the checked events.
 */
package com.app.TWcalendarEvent2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EventMgtDelListAdapter extends BaseAdapter{
	private static final String TAG = "EventMgtDelListAdapter";
	private LayoutInflater mInflater;
	private Vector<EventItem> vEvents;
	private List<Map<String, Object>> mData;
	/**
	 * Static and shared: each new adapter replaces it, and its keys 0 to n-1 are list positions
	 * matching vEvents indexes.
	 */
	public static Map<Integer, Boolean> isSelected;
	
	public EventMgtDelListAdapter(Context context,Vector<EventItem> vEvents) {
		this.vEvents = vEvents;
		this.mInflater = LayoutInflater.from(context); 
		init();
	}
	
   
	private void init() {
		mData = new ArrayList<Map<String, Object>>();
		EventItem item;
		String sDate,sTime;
		 // Rows follow the Vector's order, so position i always describes vEvents.get(i).
		 for (int i=0; i<vEvents.size();i++) {
		   	 item = vEvents.get(i);
		   	 
		   	 Map<String, Object> map = new HashMap<String, Object>();
		   	 sDate = Util.convYYYYMMDDtoddMMMyyyy(item.eventDate);
		   	 sTime = Util.formatTime(item.eventTime);
		   	 map.put("ItemDate", sDate);
		   	 map.put("ItemTime", sTime);
		   	 map.put("ItemContent", item.eventContent);
		   	mData.add(map);
		   }  
		 
		  // A new map replaces the old one instead of clearing it, so selections never carry over
		  // to a new list.
		  isSelected = new HashMap<Integer, Boolean>();
		   // initialise all the items to false
		  for (int i = 0; i < mData.size(); i++) {
		         isSelected.put(i, false);
		     } 
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is offered, so callers must work by position, as the delete click
		// handler does.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only when none can be recycled; the holder stored as its tag is
		// also read by the activity's click handler.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.eventlist_item_del, null);
			holder.ItemDate = (TextView) convertView.findViewById(R.id.ItemDate);
			holder.ItemTime = (TextView) convertView.findViewById(R.id.ItemTime);
			holder.ItemContent = (TextView) convertView.findViewById(R.id.ItemContent);
			holder.cBox = (CheckBox) convertView.findViewById(R.id.cbItem);
			holder.img = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.ItemDate.setText(mData.get(position).get("ItemDate").toString());
		holder.ItemTime.setText(mData.get(position).get("ItemTime").toString());
		// eventContent comes from getEvents, where trimString turns null into "", so toString here
		// does not meet a null.
		holder.ItemContent.setText(mData.get(position).get("ItemContent").toString());
		
		// The check state is set on every call because a recycled view may still show the previous
		// row's check.
		holder.cBox.setChecked((isSelected.get(position)));
		String voice = vEvents.get(position).eventVoice;
		// The image resource is set to 0 so that a recycled row does not keep an earlier row's
		// voice icon.
		if (voice == null || (voice.length() == 0)){
    		holder.img.setImageResource(0);
    	}else{
    		holder.img.setImageResource(R.drawable.blkmew36);
    	}

		return convertView;
		
	}

	public final class ViewHolder {
		public TextView ItemDate;
		public TextView ItemTime;
		public TextView ItemContent;
		public CheckBox cBox;
		public ImageView img;
	}
	
}
