/*
 * Backs a list of topic cards with ActivityItem entries. setData replaces the whole list and
 * refreshes the view. getView fills a recycled row with the item's title, a cover image loaded
 * asynchronously, and a corner badge chosen from the item's type and activity status. A Holder
 * stored as the row's tag caches the child views, so findViewById runs only when a row is first
 * inflated.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.ActivityItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

public class TopicItemAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter: setData copies the entries in, so later changes to the caller's list
	 * do not show until setData is called again.
	 */
	private ArrayList<ActivityItem> mTopicList = new ArrayList<ActivityItem>();
	private Context mContext;
	
	public TopicItemAdapter(Context context) {
		mContext = context;
	}
	
	public void setData(ArrayList<ActivityItem> list) {
		mTopicList.clear();
		if(list != null)
			mTopicList.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setData(ActivityItem[] list) {
		mTopicList.clear();
		if(list != null)
			Collections.addAll(mTopicList, list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		if(position >= 0 && position < mTopicList.size())
			return mTopicList.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityItem activity = (ActivityItem)getItem(position);
		if(convertView == null) {
			Holder holder = new Holder();
			convertView = View.inflate(mContext, R.layout.layout_item_topic_adapter, null);
			holder.topicImage = (ImageView) convertView.findViewById(R.id.banner);
			holder.corner = (ImageView) convertView.findViewById(R.id.corner);
			holder.topicTitle = (TextView) convertView.findViewById(R.id.text);
			holder.topicType = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		}
		Holder holder = (Holder)convertView.getTag();
		// The type label is hidden on every row, so a reused row never shows it.
		holder.topicType.setVisibility(View.GONE);
		
		int status = activity.getActivityStatus();

		// Type 3 never shows a badge. For other types, status 0, 1 and 2 each pick their own badge
		// drawable, and any other status hides it; for example, status 5 leaves the corner gone.
		if(activity.getType()==3){
			holder.corner.setVisibility(View.GONE);
		}else{
			holder.corner.setVisibility(View.VISIBLE);
			
			if(status==0){
				holder.corner.setImageResource(R.drawable.mark_sale_soon);
			}else if(status==1){
				holder.corner.setImageResource(R.drawable.mark_sale_on);
			}else if(status==2){
				holder.corner.setImageResource(R.drawable.mark_sale_end);
			}else{
				holder.corner.setVisibility(View.GONE);
			}
		}
		
		holder.topicTitle.setText(activity.getTitle());
		
        // The placeholder shows while the image loads. Targeting the recycled ImageView lets
        // Picasso drop a pending load left over from the row's previous item.
        Picasso.with(mContext).load(activity.getPicUrl())
        .placeholder(R.drawable.promotion_cell_default)
        .transform(new ActivityAdapter.CropSquareTransformation(mContext, 0, holder.topicImage))
        .into(holder.topicImage, new ActivityAdapter.FitHeightCallback(holder.topicImage));
		
		return convertView;
	}
	
	static public class Holder {
		public TextView topicTitle;
		public TextView topicType;
		public ImageView corner;
		public ImageView topicImage;
	}
}
