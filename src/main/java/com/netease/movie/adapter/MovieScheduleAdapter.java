/*
 * Builds the rows of a list of show times for one film, one row per schedule held in an internal
 * list. setAllMovieScheduleList replaces that list and records the schedule the user is on now,
 * then redraws the list. getView fills a recycled row from a Holder and sets the show times, a
 * seat-type or special-price badge, the prices, and a seat button whose state depends on the
 * schedule status. Both the button and the row background carry the schedule as their tag and
 * report clicks to one shared listener. A "tomorrow" divider appears where the list first crosses
 * from today's schedules to tomorrow's.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.MovieSchedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 影片对应的详细场次信息
 */
public class MovieScheduleAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<MovieSchedule> mMovieScheduleList;
	SimpleDateFormat dataBig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	SimpleDateFormat sdfOfView = new SimpleDateFormat("HH:mm",Locale.CHINA);
	/**
	 * The schedule the user is already on; the row that equals it gets a passive "当前场次" label
	 * instead of a clickable button.
	 */
	MovieSchedule currentSchedule;
	/**
	 * Shared click handler for every row's button and background; set it before rows are drawn,
	 * since getView copies whatever value it holds at that moment.
	 */
	private View.OnClickListener listener;
	private boolean isCoupon; // 优惠券过来的，不显示特价标签
	
	public MovieScheduleAdapter(Context context, boolean isCoupon) {
		this.mContext = context;
		mMovieScheduleList = new ArrayList<MovieSchedule>();
		this.isCoupon = isCoupon;
	}

	/**
	 * Clears the old rows first, so a null or empty array leaves the list empty rather than
	 * keeping stale data; movieSchedule may be null, in which case no row is marked as current.
	 */
	public void setAllMovieScheduleList(MovieSchedule[] movieSchedules, MovieSchedule movieSchedule){
		currentSchedule = movieSchedule;
		mMovieScheduleList.clear();
		if(movieSchedules != null && movieSchedules.length >0){
			Collections.addAll(mMovieScheduleList, movieSchedules);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mMovieScheduleList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null rather than throwing; getView skips binding when this
		// happens.
		if(position <0 || position>=mMovieScheduleList.size()) return null;
		return mMovieScheduleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		// Rows are recycled, so the child views are looked up once and kept in a Holder stored as
		// the row's tag.
		if(convertView == null){
			viewHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_movies_schedule2, parent, false);
			viewHolder.tvSeatAvailable = (ImageView) convertView.findViewById(R.id.tv_seat);
			viewHolder.tvShowTime = (TextView) convertView.findViewById(R.id.tv_start_time);
			viewHolder.tvCloseTime = (TextView) convertView.findViewById(R.id.tv_end_time);
			viewHolder.tvLanguage = (TextView) convertView.findViewById(R.id.tv_english);
			viewHolder.tvListPrice = (TextView) convertView.findViewById(R.id.tv_old_price);
			viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_new_price);
			viewHolder.tvDimensional = (TextView) convertView.findViewById(R.id.tv_dimenson);
			viewHolder.price_layout = (LinearLayout) convertView.findViewById(R.id.price_layout);
			viewHolder.btn_select_seat = (Button) convertView.findViewById(R.id.btn_select_seat);
			viewHolder.ly_tomorrow = (RelativeLayout) convertView.findViewById(R.id.layout_tomorrow);
			viewHolder.bg = convertView.findViewById(R.id.cinema_info_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (Holder)convertView.getTag();
		}
		MovieSchedule movieSchedule = (MovieSchedule) getItem(position);
		if(movieSchedule != null){
			if (!Tools.isEmpty(movieSchedule.getShowTime())) {
				viewHolder.tvShowTime.setText(movieSchedule.getShowTime());
			} else {
				viewHolder.tvShowTime.setText("");
			}
			
			if (!Tools.isEmpty(movieSchedule.getEndTime())) {
				viewHolder.tvCloseTime.setText(movieSchedule.getEndTime()+"结束");
			} else {
				viewHolder.tvCloseTime.setText("");
			}
			
			// The shared-seat badge wins over the special-price badge; the special-price badge
			// also needs isCoupon to be false, and with neither the image is hidden.
			if (movieSchedule.getIsSeatOccupy() == 1) {
				viewHolder.tvSeatAvailable.setImageResource(R.drawable.icon_type_multi_seat) ;
				viewHolder.tvSeatAvailable.setVisibility(View.VISIBLE);
			} else {
				if (movieSchedule.getIsDiscount() == 1 && !isCoupon) {
					viewHolder.tvSeatAvailable.setVisibility(View.VISIBLE);
					viewHolder.tvSeatAvailable.setImageResource(R.drawable.icon_tejia) ;
				} else {
					viewHolder.tvSeatAvailable.setVisibility(View.GONE);
				}
			}
			
			viewHolder.tvDimensional.setText(movieSchedule.getHallName());
			// Language and format are joined with no separator.
			viewHolder.tvLanguage.setText(movieSchedule.getLanguage() + movieSchedule.getDimensional());
			viewHolder.tvPrice.setText(Html.fromHtml("<small>¥</small>" +movieSchedule.getPrice()));
			
			// The button is reset to white "选座" with the listener on every bind, so a recycled row
			// does not keep the disabled or "current" look of an earlier schedule.
			viewHolder.btn_select_seat.setTextColor(mContext.getResources().getColor(R.color.white));
			viewHolder.btn_select_seat.setText("选座");
			viewHolder.btn_select_seat.setOnClickListener(listener);
			// The tag lets the shared listener find out which schedule was tapped.
			viewHolder.btn_select_seat.setTag(movieSchedule);
			viewHolder.bg.setOnClickListener(listener);
			viewHolder.bg.setTag(movieSchedule);
			// Only status 1 with show status 2 gets the selectable background; other show status
			// values grey the button: 0 or 1 read "已放映", anything else "选座停止". The listener set
			// above stays attached in these grey cases.
			if(movieSchedule.getStatus() == 1 ){
				int showStatus = movieSchedule.getShowStatus();
				if(showStatus==2){
					viewHolder.btn_select_seat.setBackgroundResource(R.drawable.bg_btn_selector);
					// For the current schedule the click listeners are removed and the background
					// is cleared, so tapping it does nothing.
					if(currentSchedule != null && currentSchedule.equals(movieSchedule)){
						viewHolder.bg.setOnClickListener(null);
						viewHolder.btn_select_seat.setOnClickListener(null);
						viewHolder.btn_select_seat.setBackgroundResource(0);
						viewHolder.btn_select_seat.setTextColor(mContext.getResources().getColor(R.color.color_v2_text_black));
						viewHolder.btn_select_seat.setText("当前场次");
					}
				}else{
					viewHolder.btn_select_seat.setBackgroundColor(mContext.getResources().getColor(R.color.color_v2_disable));
					if(showStatus == 0 || showStatus == 1){
						viewHolder.btn_select_seat.setText("已放映");
					} else{
						viewHolder.btn_select_seat.setText("选座停止");
					}
				}
			}else{
				int showStatus = movieSchedule.getShowStatus();
				if(showStatus == 0 || showStatus == 1){
					viewHolder.btn_select_seat.setText("已放映");
				} else{
					viewHolder.btn_select_seat.setText("选座停止");
				}
				viewHolder.btn_select_seat.setBackgroundColor(mContext.getResources().getColor(R.color.color_v2_disable));
			}
			
			//原价
			viewHolder.tvListPrice.setVisibility(View.VISIBLE);
			viewHolder.tvPrice.setVisibility(View.VISIBLE);
			viewHolder.tvListPrice.setText(Html.fromHtml("<small>¥</small>" +movieSchedule.getListPrice()));
			// Sets the paint flags to anti-aliasing plus strike-through, so the list price is
			// shown crossed out next to the selling price.
			viewHolder.tvListPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
			
			// Hidden first because a recycled row may have shown the divider before.
			viewHolder.ly_tomorrow.setVisibility(View.GONE);
			// The divider marks the first tomorrow row, which relies on the list being ordered
			// with today's rows first. For example, flags 0,0,1,1 show it only at position 2, and
			// a list whose first row is already tomorrow shows it at position 0.
			if(movieSchedule.getIsTomorrow() == 1 ){
				if(position==0){
					viewHolder.ly_tomorrow.setVisibility(View.VISIBLE);
				}else{
					MovieSchedule previous = (MovieSchedule) getItem(position-1);
					if(previous.getIsTomorrow() == 0 ){
						viewHolder.ly_tomorrow.setVisibility(View.VISIBLE);
					}
				}
			}
		}	
		return convertView;
	}
	public void setOnClickListener(View.OnClickListener listener){
		this.listener = listener;
	}
	/**
	 * Cached child views of one row, kept in the row's tag to avoid repeated findViewById calls.
	 */
	private static class Holder{
		public TextView tvShowTime;
		public TextView tvCloseTime;
		public ImageView tvSeatAvailable;
		public TextView tvLanguage;//3D、英语
		public TextView tvDimensional;
		public TextView tvPrice;
		public View bg;
		public TextView tvListPrice;
		public LinearLayout price_layout;
		public Button btn_select_seat;
		public RelativeLayout ly_tomorrow;
	}
}
