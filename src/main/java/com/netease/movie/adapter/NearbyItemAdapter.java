/*
 * Feeds a ListView with nearby showtimes, one row per NearByItem. setDate copies the caller's
 * items into the adapter's own list after setting each item's seat and coupon flags from its
 * ticket types. getView then binds each row, choosing the countdown text, distance format, price
 * labels and the buy button's label, background and clickability. tick and refreshTime advance the
 * countdowns of the held items; tick redraws the list itself, while refreshTime leaves that to the
 * caller. Every row and row button shares the one listener given to setListener, and each is
 * tagged with its item so the handler can tell which row was hit.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.requests.GetNearByScheduleRequest;
import com.netease.movie.requests.GetNearByScheduleRequest.NearByItem;
import com.netease.movie.requests.GetNearByScheduleRequest.NearbyTicket;
import com.netease.movie.view.ScoreTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NearbyItemAdapter extends BaseAdapter implements OnClickListener{
    /**
     * setDate copies item references into this list, so the caller's list can change afterwards
     * without affecting the rows, while the items themselves stay shared.
     */
    private ArrayList<NearByItem> mData = new ArrayList<GetNearByScheduleRequest.NearByItem>();
    
    private Context mContext; 
    /**
     * Single click handler for every button and row; getView reads it on each bind, so a listener
     * set later takes effect on the next redraw, and a null one leaves the views without a
     * handler.
     */
    private OnClickListener listener;  
    
	public NearbyItemAdapter(Context ctx, ListView lisview) {
		this.mContext = ctx;
	}
	
    /**
     * A null argument empties the list; otherwise the old rows are dropped and the new items are
     * added in their given order.
     */
    public void setDate (ArrayList<NearByItem> data) {
        if (data != null) {
        	mData.clear();
        	this.notifyDataSetInvalidated();
        	for (int i=0; i<data.size(); i++) {
        	    NearByItem mItem = data.get(i);
        	    if (mItem != null) {
                    NearbyTicket[] ticketList =  mItem.getTicketList();
                    if (ticketList != null) {
                        for (int j=0; j< ticketList.length; j++) {
                            NearbyTicket  mTicket= ticketList[j];
                            // Flags are only ever switched on here, never off, so an item passed
                            // in twice keeps any flag it got before; type 3 marks a groupon, which
                            // getView does not show.
                            if (mTicket.getType() == 1) {
                                mItem.setSeat(true);
                            } else if (mTicket.getType() == 2) {
                                mItem.setCoupon(true);
                            } else if (mTicket.getType() == 3) {
                                mItem.setGroupon(true);
                            }
                        }
                    }
        	    }
        	}
        	mData.addAll(data);
            this.notifyDataSetInvalidated();
        } else {
        	mData.clear();
        	this.notifyDataSetInvalidated();
        }
    }
    
    
    /**
     * Subtracts delay from every item's total remaining time and copies the result into the shown
     * value, e.g. a total of 600 with delay 60 leaves 540, shown as 9 minutes; the change
     * notification redraws visible rows.
     */
    public void tick(int delay){
        for(int i=0;i<mData.size();i++){
            NearByItem item = mData.get(i);
            item.totalRemain = item.totalRemain-delay;
            item.setRemain(item.totalRemain);
        }
        
        this.notifyDataSetChanged();
    }
    
	
	
	/**
	 * Asks each item to advance its own countdown but does not notify the list, so the caller must
	 * redraw; returns true only when there was at least one item.
	 */
	public boolean refreshTime() {
		boolean ret = false;
		if (mData != null && mData.size()>0) {
			ret = true;
			int count = mData.size();
			for(int i=0;i<count;i++) {
				NearByItem item = mData.get(i);
				item.tick();
			}
		}
		return ret;
	}
	
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Caches a row's child views on the row itself, so getView looks them up only when it inflates
	 * a new row.
	 */
	class Holder {
		public TextView movie_name;
		public TextView cinema_name;
		public TextView price;
		public TextView list_price;
		public TextView tv_cinema_distance;
		public ImageView tag_multi_seat;
		public ImageView tv_seat;
		public ImageView tv_coupon;
		public Button btn_buy;
		public ScoreTextView movie_score;
        public TextView tv_movie_fen;
        public View top_shadow;
        
        public TextView tv_show_time;
        public TextView tv_status;
        public TextView tv_remain;
        public Button btn_movie_detail;
        public Button btn_cinema_detail;
        public Button btn_cinema_map;
        
        public LinearLayout layout_down;
	}
	

	
	public View getView(int position, View convertView, ViewGroup parent) {
	       Holder holder = null;
	        if (convertView == null) {
	            holder = new Holder();
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_nearby_item, null);
	            // The plain tag holds the Holder, which is why the item is stored under the
	            // R.id.layout_nearby key further down.
	            convertView.setTag(holder);
	            
	            holder.btn_buy = (Button)convertView.findViewById(R.id.btn_buy);
	            holder.cinema_name = (TextView)convertView.findViewById(R.id.cinema_name);
	            holder.list_price = (TextView)convertView.findViewById(R.id.list_price);
	            holder.movie_name = (TextView)convertView.findViewById(R.id.movie_name);
	            holder.movie_score = (ScoreTextView)convertView.findViewById(R.id.movie_score);
	            holder.price = (TextView)convertView.findViewById(R.id.price);
	            holder.tv_cinema_distance = (TextView)convertView.findViewById(R.id.tv_cinema_distance);
	            holder.tv_coupon = (ImageView)convertView.findViewById(R.id.tv_coupon);
	            holder.tag_multi_seat = (ImageView)convertView.findViewById(R.id.tag_multi_seat);
	            holder.tv_seat = (ImageView)convertView.findViewById(R.id.tv_seat);
	            holder.tv_movie_fen = (TextView)convertView.findViewById(R.id.tv_movie_fen);
	            holder.top_shadow = convertView.findViewById(R.id.top_shadow);
	            holder.tv_show_time = (TextView)convertView.findViewById(R.id.tv_show_time);
	            holder.tv_status = (TextView)convertView.findViewById(R.id.tv_status);
	            holder.tv_remain = (TextView)convertView.findViewById(R.id.tv_remain);
	            
	            holder.btn_movie_detail = (Button)convertView.findViewById(R.id.btn_movie_detail);
	            holder.btn_cinema_detail = (Button)convertView.findViewById(R.id.btn_cinema_detail);
	            holder.btn_cinema_map = (Button)convertView.findViewById(R.id.btn_cinema_map);
	            holder.layout_down = (LinearLayout)convertView.findViewById(R.id.layout_down);
	        } else {
	            holder = (Holder)convertView.getTag();
	        }
		    NearByItem item = (NearByItem)getItem(position);
		    // The first row hides its top shadow and every other row shows it; both branches are
		    // needed because rows are recycled.
		    if(position==0){
		        holder.top_shadow.setVisibility(View.INVISIBLE);
		    }else{
		        holder.top_shadow.setVisibility(View.VISIBLE);
		    }
		    
		    holder.btn_movie_detail.setOnClickListener(listener);
		    // Each button carries its item as its tag so the shared listener can find which row
		    // was tapped.
		    holder.btn_movie_detail.setTag(item);
		    
		    holder.btn_cinema_detail.setOnClickListener(listener);
		    holder.btn_cinema_detail.setTag(item);
		    
		    holder.btn_cinema_map.setOnClickListener(listener);
            holder.btn_cinema_map.setTag(item);
		    
		    
		    holder.btn_buy.setOnClickListener(listener);
		    holder.btn_buy.setTag(item);

		    
		    
		    convertView.setOnClickListener(listener);
		    convertView.setTag(R.id.layout_nearby, item);
		    // Folded items hide the lower section of the row.
		    if(item.foldered){
                holder.layout_down.setVisibility(LinearLayout.GONE);
		    }else{
                holder.layout_down.setVisibility(LinearLayout.VISIBLE);
		    }
		    holder.tv_show_time.setText(item.getShowTime()+"-"+item.getEndTime());
		    
		    
		    int remain = item.getRemain();
		    // Integer division truncates toward zero: 150 gives 2, and -90 gives -1, shown as 1
		    // minute after the start; anything from -59 to -1 counts as started but shows 0
		    // minutes.
		    int displausedMin = remain/60;
            if(remain<0){
                holder.tv_status.setText("已开场");
                holder.tv_remain.setText((displausedMin*-1)+"分钟");
            }else{
                holder.tv_status.setText("离放映还有");
                holder.tv_remain.setText(Html.fromHtml("<font color='#f26500'>"+displausedMin+"</font><small>分钟</small>"));
            }
            
		    holder.movie_name.setText(item.getMovieName());
		    // A grade of exactly "0.0" counts as no score, hiding both the score and its label.
		    if (item.getGrade() != null && !item.getGrade().equals("0.0")) {
	            holder.tv_movie_fen.setVisibility(View.VISIBLE);
	            holder.movie_score.setVisibility(View.VISIBLE);
				holder.movie_score.setContentText(item.getGrade());
			} else {
				holder.movie_score.setVisibility(View.GONE); 
				holder.tv_movie_fen.setVisibility(View.GONE);
			}
		    
		    holder.cinema_name.setText(item.getCinemaName());
		    
		    
		    
	        if (item.getIsSeatOccupy() == 1) {
	            holder.tag_multi_seat.setVisibility(View.VISIBLE);
	        } else {
	            holder.tag_multi_seat.setVisibility(View.GONE);
	        }
	        
	        if (item.isSeat()) {
                holder.tv_seat.setVisibility(View.VISIBLE);
            } else {
                holder.tv_seat.setVisibility(View.GONE);
            }
	        
	        if (item.isCoupon()) {
                holder.tv_coupon.setVisibility(View.VISIBLE);
            } else {
                holder.tv_coupon.setVisibility(View.GONE);
            }
	        
	        // If the distance cannot be parsed it stays 0 and shows as under 100 m.
	        float nDis = 0.0f;
	        try {
	            nDis = Tools.strToFloat(item.getDistance());
	        } catch (Exception e) {}
	        
	        holder.tv_cinema_distance.setVisibility(View.VISIBLE);
	        // Below 100 the text is fixed, and below 1000 whole metres are shown. Below 100000 the
	        // value is given in km with one decimal (2350 shows 2.3km), and anything farther hides
	        // the field.
	        if (nDis < 100.0f) {
                holder.tv_cinema_distance.setText("<100m");
            } else if (nDis>= 100.0f && nDis < 1000.0f) {
                holder.tv_cinema_distance.setText((int)nDis + "m");
            } else if (nDis >= 1000.0f && nDis < 100000.0f) {
                holder.tv_cinema_distance.setText(parseFloat(nDis/1000.0f) + "km");
            } else if (nDis >= 100000.0f) {
                holder.tv_cinema_distance.setText("");
                holder.tv_cinema_distance.setVisibility(View.GONE);
            }
	        
	        if (!Tools.isEmpty(item.getListPrice())) {
	            holder.list_price.setText("¥"+item.getListPrice());
	        } else {
	            holder.list_price.setText("");
	        }
	        
	        if (!Tools.isEmpty(item.getPrice())) {
                holder.price.setText("¥"+item.getPrice());
            } else {
                holder.price.setText("");
            }
	        
	        // Made visible first because status 5 may have hidden it on a recycled row.
	        holder.btn_buy.setVisibility(View.VISIBLE);
	        int status = item.getButtonStatus();
	        // Status 0 and a show that has started both get a gray button; statuses 2 to 4 use the
	        // normal selector with their own labels.
	        if (status == 0) {
	            holder.btn_buy.setText("选座");
	            holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selected_gray);
	        } else if (status == 1) {
	            if (remain < 0) {
                    holder.btn_buy.setText("选座");
                    holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selected_gray);
	            } else {
                    boolean canbuy = true;
	                // Booking is open only when a close time exists and lies after now; if the
	                // close time cannot be parsed, canbuy stays true.
	                if (Tools.isEmpty(item.getCloseTime())) {
	                    canbuy = false;
                    } else {
                        try{        
                            // The close time must match this exact pattern and is read in the
                            // China locale.
                            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            java.util.Date dt=sdf.parse(item.getCloseTime());
                            if (dt.getTime() <= System.currentTimeMillis()) {
                                canbuy = false;
                            }
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
	                if (canbuy) {
                        holder.btn_buy.setText("选座");
                        holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selector);
	                } else {
                        holder.btn_buy.setText("选座");
                        // Removing the listener makes the gray button do nothing when tapped; the
                        // next bind sets it again, so a recycled row does not keep this.
                        holder.btn_buy.setOnClickListener(null);
                        holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selected_gray);
	                }
	               
	            }     
	        } else if (status == 2) {
                holder.btn_buy.setText("购券");
                holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selector);
            } else if (status == 3) {
                holder.btn_buy.setText("团购");
                holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selector);
            } else if (status == 4) {
                holder.btn_buy.setText("购票");
                holder.btn_buy.setBackgroundResource(R.drawable.bg_btn_selector);
            } else if (status == 5) {
               holder.btn_buy.setVisibility(View.INVISIBLE);
            }
	        
	        
	        // Strikes through the list price; setFlags replaces every flag of the paint with these
	        // two.
	        holder.list_price.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	        
            return convertView;
	    }
	 
	  // Cuts the number's text to one digit after the decimal point.
	  private String parseFloat(float num) {
        // Works on Java's decimal text of the float, so 2.35f gives "2.35", which is cut to "2.3".
        String tmp = "" + num;
        int index = tmp.indexOf(".");
        // A number with no dot, or with nothing after it, comes back unchanged.
        if (index != -1 && (tmp.length() > (index + 1))) {
            try {
                tmp =tmp.substring(0, index + 2);
                String dotChar = tmp.subSequence(index, index+1).toString();
                if ((".0").equals(dotChar)) {
                    tmp = tmp.substring(index);
                }
            } catch (Exception e) {
            }
        } 
        return tmp;
    }
	  
	  public void setListener(OnClickListener listener) {
		    this.listener = listener;
		  }
	  @Override
	public void onClick(View v) {
		
	}
	  
}
