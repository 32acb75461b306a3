/*
 * Builds one list with two sections: coupons that can be bought with points, then the user's point
 * history, each section led by a title row. setListItems loads both lists, putting one placeholder
 * entry in the history when it is empty. getItemViewType maps each position to a title, exchange,
 * history or hint row, and getView sends it to the matching setup method. With E exchange items
 * the layout is: position 0 title, 1..E exchange rows, E+1 title, then history rows. With no
 * exchange items it is: title at 0, history from 1. A shared click listener and an isRequesting
 * flag control the exchange buttons.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.PointExchangeItem;
import com.netease.movie.document.PointItem;

import java.util.ArrayList;

public class MyPointAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PointItem> mPointItemList;
	private ArrayList<PointExchangeItem> mPointExchangeItem;
	private View.OnClickListener listener;
	
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_SCORE = 1;
	public static final int TYPE_SCORE_EXCHANGE = 2;
	public static final int TYPE_NO_DATA_HINT = 3;
	
	/**
	 * Background drawables: the bottom one marks the last row of a section and the middle one
	 * marks all the others.
	 */
	private int mBgMiddle;
	private int mBgBottom;
	
	/**
	 * Exchange button backgrounds: red when the coupon can be exchanged, grey otherwise.
	 */
	private int mDrawableBlack;
	private int mDrawableRed;

	/**
	 * While true, exchange buttons are drawn disabled so a second exchange cannot start during a
	 * pending request.
	 */
	private boolean isRequesting = false;
	
	public MyPointAdapter(Context context) {
		mContext = context;
		mPointItemList = new ArrayList<PointItem>();
		mPointExchangeItem = new ArrayList<PointExchangeItem>();
		mBgMiddle = R.drawable.selector_bg_btn_round_middle;
		mBgBottom = R.drawable.selector_bg_btn_round_bottom;
		mDrawableBlack = R.drawable.bg_v2_grey;
		mDrawableRed = R.drawable.button_round_rect_selector;
	}
	
	/**
	 * An empty or null history becomes a single isNoneTag placeholder, so the history list is
	 * never empty after this call, while the exchange list may stay empty.
	 */
	public void setListItems(ArrayList<PointItem> pointItems, ArrayList<PointExchangeItem> pointExchangeItems){
		mPointItemList.clear();
		mPointExchangeItem.clear();
		if(pointItems != null && !pointItems.isEmpty()){
			mPointItemList.addAll(pointItems);
		}else{
			PointItem pointItem = new PointItem();
			pointItem.isNoneTag = true;
			mPointItemList.add(pointItem);
		}
		
		if(pointExchangeItems != null && !pointExchangeItems.isEmpty()){
			mPointExchangeItem.addAll(pointExchangeItems);
		}
	
		// Invalidated rather than changed, so the list rebuilds its rows from scratch after both
		// lists are replaced.
		notifyDataSetInvalidated();
	}
	
	@Override
	public int getCount() {
		// Each non-empty section adds one title row plus its items. For example, 2 exchange items
		// and 3 history items give 3 + 4 = 7 rows. The branch for an empty history list keeps room
		// for one title and one hint row.
		int count = 0;
		if(mPointItemList.size() == 0){
			if(mPointExchangeItem != null && mPointExchangeItem.size()>0){
				count += mPointExchangeItem.size()+1;
			}
			count += 2;
		}else{
			if(mPointExchangeItem != null && mPointExchangeItem.size()>0){
				count += mPointExchangeItem.size()+1;
			}
			count += mPointItemList.size()+1;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Maps a history row position to its index in mPointItemList, skipping the title rows and
		// exchange rows. With 2 exchange items, position 4 minus (2 + 2) gives index 0. With no
		// exchange items, position 1 gives index 0. It is only valid for history positions.
		int index = position - 1;
		if(mPointExchangeItem.size() != 0){
			if(position >= 0 && position <= mPointExchangeItem.size()){
				index = position-1;
			}else{
				index = position - (mPointExchangeItem.size()+2);
			}
		}
		return mPointItemList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must match the four TYPE_ constants so the list keeps a separate recycle pool for each
		// row layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		int type = TYPE_SCORE;
		if(position == 0){
			type = TYPE_TITLE;
		}else{
			if(mPointExchangeItem != null && mPointExchangeItem.size()>0){
				if(position <= mPointExchangeItem.size()) {
					type = TYPE_SCORE_EXCHANGE;
				} else if(position-mPointExchangeItem.size()-1 == 0){
					type = TYPE_TITLE;
				} else{
					if(mPointItemList.size()!=0){
						type = TYPE_SCORE;
					}else{
						type = TYPE_NO_DATA_HINT;
					}
				}
			}else{
				if(position == 0){
					type = TYPE_TITLE;
				}else {
					if(mPointItemList.size()!=0){
						type = TYPE_SCORE;
					}else{
						type = TYPE_NO_DATA_HINT;
					}
				}
			}
		}
		
		return type;
	}
	
	/**
	 * Only stores the flag; buttons pick it up the next time rows are bound, so callers refresh
	 * the list to apply it.
	 */
	public void setRequesting(boolean requesting){
		isRequesting = requesting;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewtype = getItemViewType(position);
		return viewtype == TYPE_SCORE ? setupViewScore(position, convertView, parent) : 
			(viewtype == TYPE_SCORE_EXCHANGE ? setupViewScoreExchane(position, convertView, parent): 
				(viewtype == TYPE_TITLE ? setupViewTitle(position, convertView, parent):setupViewNoHint(position, convertView, parent))); 
	}

	private View setupViewNoHint(int position, View convertView, ViewGroup parent){
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_point_item_hint, null);
		}
		
		return convertView;
	}
	
	private View setupViewTitle(int position, View convertView, ViewGroup parent){
		TextView title = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_point_item_title, null);
			title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(title);
		}else{
			title = (TextView)convertView.getTag();
		}
		
		// Only the leading title of a list that has an exchange section reads "积分兑换代金券"; every
		// other title, including position 0 when there are no exchanges, reads "积分详情".
		if(mPointExchangeItem!=null && mPointExchangeItem.size()>0 && position == 0){
			title.setText("积分兑换代金券");
		}else{
			title.setText("积分详情");
		}
		return convertView;
	}
	

	private View setupViewScore(int position, View convertView, ViewGroup parent){
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_point_item_list, null);
			viewHolder.txPointDetail = (TextView)convertView.findViewById(R.id.point_detail);
			viewHolder.txPointTime = (TextView)convertView.findViewById(R.id.point_time);
			viewHolder.txPointIcon = (TextView)convertView.findViewById(R.id.icon);
			viewHolder.layoutNone = (LinearLayout)convertView.findViewById(R.id.layout_none);
			viewHolder.layoutContent = (LinearLayout)convertView.findViewById(R.id.layout_content);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		PointItem item = (PointItem)getItem(position);
		
		// The placeholder made by setListItems shows the "none" layout in place of content.
		if(item.isNoneTag){
			viewHolder.layoutNone.setVisibility(View.VISIBLE);
			viewHolder.layoutContent.setVisibility(View.GONE);
			convertView.setBackgroundResource(mBgMiddle);
		}else{
			viewHolder.layoutNone.setVisibility(View.GONE);
			viewHolder.layoutContent.setVisibility(View.VISIBLE);
			// Finds where the item sits in the history list so that the final history row gets the
			// bottom background.
			if(mPointItemList.contains(item)){
				int index = mPointItemList.indexOf(item);
				if(index == (mPointItemList.size()-1)){
					convertView.setBackgroundResource(mBgBottom);
				}else{
					convertView.setBackgroundResource(mBgMiddle);
				}
			}
			
			// Cleared first so that a recycled row with no remark does not show the previous
			// item's text.
			viewHolder.txPointDetail.setText("");
			String date = item.getCreateTimeStr();
			if(!Tools.isEmpty(date)){
				viewHolder.txPointTime.setText(getDate(date));
			}else{
				viewHolder.txPointTime.setText("");
			}
			
			if(!Tools.isEmpty(item.getRemark())){
				viewHolder.txPointDetail.setText(item.getRemark());
			}

			String iconText = item.getNum();
			// A number starting with "-" is shown red as it is; any other non-empty number is
			// shown green with a "+" added, so "20" becomes "+20".
			if(!Tools.isEmpty(iconText) && iconText.startsWith("-")){
				viewHolder.txPointIcon.setTextColor(0xFFFF3C30);
				viewHolder.txPointIcon.setText(iconText);
			}else if(!Tools.isEmpty(iconText)){
				viewHolder.txPointIcon.setTextColor(0xFF7FCD64);
				viewHolder.txPointIcon.setText("+"+iconText);
			}else{
				viewHolder.txPointIcon.setText("");
			}
		}
		return convertView;
	}
	
	private View setupViewScoreExchane(int position, View convertView, ViewGroup parent){
		ViewExchangeHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewExchangeHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_point_item_exchange, null);
			viewHolder.exchangeName = (TextView)convertView.findViewById(R.id.exchange_name);
			viewHolder.validDays = (TextView)convertView.findViewById(R.id.point_valid);
			viewHolder.btnExchange = (Button)convertView.findViewById(R.id.btn_exchange);
			viewHolder.quan_type_img = (ImageView)convertView.findViewById(R.id.quan_type_img);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewExchangeHolder)convertView.getTag();
		}
		
		// Exchange rows take positions 1..E, so position - 1 is the index into the exchange list.
		PointExchangeItem item = mPointExchangeItem.get((position-1));
		int index = mPointExchangeItem.indexOf(item);
		if(index == (mPointExchangeItem.size()-1)){
			convertView.setBackgroundResource(mBgBottom);
		}else{
			convertView.setBackgroundResource(mBgMiddle);
		}
		
		// Only the names "5" and "10" set a coupon icon; the name is also shown with "元代金券"
		// appended.
		if("5".equals(item.getName())){
			viewHolder.quan_type_img.setBackgroundResource(R.drawable.icon_coupon_cash_5);
		}else if("10".equals(item.getName())){
			viewHolder.quan_type_img.setBackgroundResource(R.drawable.icon_coupon_cash_10);
		}else{
			viewHolder.quan_type_img.setBackgroundResource(0);
		}
		viewHolder.exchangeName.setText(item.getName() +"元代金券");
		viewHolder.validDays.setText("有效期"+item.getValidDay()+"天");
		viewHolder.btnExchange.setText(item.getPointNum() + "兑换");
		
		// Red only when getCanExchange is 1 and getUserScope is 0 or 2; every other case is grey.
		// The color does not change whether the button is enabled.
		if(item.getCanExchange() == 1 && (item.getUserScope() == 2 || item.getUserScope() == 0) ){
			viewHolder.btnExchange.setBackgroundResource(mDrawableRed);
		}else{
			viewHolder.btnExchange.setBackgroundResource(mDrawableBlack);
		}
		
		if(isRequesting){
			viewHolder.btnExchange.setEnabled(false);
		}else{
			viewHolder.btnExchange.setEnabled(true);
		}
		
		// The tag carries the exchange item so the shared listener knows which coupon was tapped.
		if(listener != null){
			viewHolder.btnExchange.setOnClickListener(listener);
			viewHolder.btnExchange.setTag(item);
		}
		
		return convertView;
	}
	
	public void setOnClickListener(View.OnClickListener listener){
		this.listener = listener;
	}
	
	class ViewHolder{
		public TextView txPointTime;
		public TextView txPointDetail;
		public TextView txPointIcon;
		public LinearLayout layoutContent;
		public LinearLayout layoutNone;
	}
	
	class ViewExchangeHolder{
		public Button btnExchange;
		public TextView exchangeName;
		public TextView validDays;
		public ImageView quan_type_img;
	}
	
	/**
	 * Splits on "-" and needs exactly three parts, joining them with 年, 月 and 日, so a yyyy-MM-dd
	 * value reads as a Chinese date; any other shape returns an empty string.
	 */
	private String getDate(String date){
		String result = "";
		if(!Tools.isEmpty(date)){
			String[] dates = date.split("-");
			if(dates != null && dates.length == 3){
				result = dates[0]+"年"+dates[1]+"月"+dates[2]+"日";
			}
		}
		
		return result;
	}
}
