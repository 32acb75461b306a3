/*
 * Shows one text row per string in a list view. setData copies the caller's strings into a list
 * the adapter owns, and getView fills each row from that list by position. Rows are inflated once,
 * keep their TextView in the view tag, and are reused.
 */
package com.netease.movie.activities.shakeactivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;

public class AwardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> mData  = new ArrayList<String>();
	
	public AwardAdapter(Context cxt){
		this.context = cxt;
	}
	
	public void setData(ArrayList<String> data){
		// Clearing and invalidating first means a null or empty argument leaves the adapter empty,
		// not holding stale rows.
		mData.clear();
		notifyDataSetInvalidated();
		if (data != null && data.size() > 0) {
			mData.addAll(data);
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shake_adapter_award_item, null);
			TextView name = (TextView)convertView.findViewById(R.id.adapter_award_name);
			holder = name;
			// Keeping the TextView as the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (TextView)convertView.getTag();
		}
		
		String name = mData.get(position);
		holder.setText(name);
		return convertView;
	}

}
