/*
 * Backs a movie list, showing films now playing or coming soon, by turning each MovieListItem into
 * a row with poster, name, badges, date and a buy button. Callers fill the list with setData or
 * setListItems and register one click listener; the list view then calls getCount, getItem and
 * getView. Rows are recycled through a Holder kept in the view's tag, so every bind must reset
 * anything an earlier movie may have changed. The same listener is attached to the row, poster,
 * preview icon and buy button, and each carries the bound movie as its tag. The listener must be
 * set before rows are bound, because it is attached only inside getView.
 */
package com.netease.movie.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.util.TimeUtils;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.TypefaceUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 即将上映/正在热映电影
 */
public class MovieListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MovieListItem> mMovieList;

	/**
	 * Both clock icons are loaded once and shared by all rows: orange for dates that start with 本
	 * or 下, grey for the rest.
	 */
	private Drawable iconClockGrey;
	private Drawable iconClockOringe;
	/**
	 * Stays null if loading the font throws; getView checks for null before applying it.
	 */
	private Typeface mAntiqua;

	/**
	 * Shared by every clickable view in every row; the handler tells movies apart by each view's
	 * tag, not by position.
	 */
	private OnClickListener mClickListener;

	private boolean isPause = false;

	public MovieListAdapter(Context context) {
		this.mContext = context;
		iconClockGrey = context.getResources().getDrawable(
				R.drawable.icon_clock_list_grey);
		iconClockOringe = context.getResources().getDrawable(
				R.drawable.icon_clock);
		// Created once and never replaced, so getDatas hands out this live list and any change a
		// caller makes to it reaches the adapter directly.
		this.mMovieList = new ArrayList<MovieListItem>();

		// A failed font load is ignored, and the grade text then keeps the layout's default
		// typeface.
		try {
			mAntiqua = TypefaceUtils.getFont(mContext, "verdana.ttf");
		} catch (RuntimeException e) {
		}
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	/**
	 * 得到已传入的数据
	 * 
	 * @return
	 */
	public ArrayList<MovieListItem> getDatas() {
		return mMovieList;
	}

	/**
	 * Copies the array into the existing list, and an empty or null array clears it; unlike
	 * setData it does not notify observers, so the caller must.
	 */
	public void setListItems(MovieListItem[] movies) {
		mMovieList.clear();
		if (movies != null && movies.length > 0) {
			for (MovieListItem movie : movies) {
				mMovieList.add(movie);
			}
		}
	}

	/**
	 * Replaces the contents and calls notifyDataSetInvalidated, so the list view rebuilds its rows
	 * from scratch.
	 */
	public void setData(ArrayList<MovieListItem> datas) {
		datas = datas == null ? null : new ArrayList<MovieListItem>(datas);
		mMovieList.clear();
		if (datas != null && datas.size() > 0) {
			mMovieList.addAll(datas);
		} else {
			mMovieList.clear();
		}
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mMovieList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null, and getView then skips all binding for that row.
		if (position >= 0 && position < mMovieList.size()) {
			return mMovieList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder vh;
		if (convertView == null) {
			vh = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_movie_list_v7, parent, false);

			vh.leftImage = (ImageView) convertView
					.findViewById(R.id.movie_list_left_img);
			vh.iconLabel = (ImageView) convertView
					.findViewById(R.id.icon_type_label);
			vh.icon_preplay = (ImageView) convertView
					.findViewById(R.id.icon_preplay);
			vh.movieNameTextView = (TextView) convertView
					.findViewById(R.id.movie_list_name);
			vh.buy = (LinearLayout) convertView.findViewById(R.id.movie_buy);
			vh.buy_text = (TextView) convertView
					.findViewById(R.id.movie_buy_text);
			vh.text_grade2 = (TextView) convertView
					.findViewById(R.id.text_grade2);
			vh.highLightTextView = (TextView) convertView
					.findViewById(R.id.movie_list_highlight);
			vh.dateTextView = (TextView) convertView
					.findViewById(R.id.movie_list_date);
			vh.dateTextColors = vh.dateTextView.getTextColors();
			vh.textGrade = (TextView) convertView
					.findViewById(R.id.text_grade);
			vh.tv_new_movie = (TextView) convertView
					.findViewById(R.id.tv_new_movie);
			vh.text_wantsee = (TextView) convertView
					.findViewById(R.id.text_wantsee);

			// The holder goes in the plain tag and the movie in the tag keyed by the layout id
			// (below), so the two do not overwrite each other.
			convertView.setTag(vh);
			// The font is set only at inflation because recycled views keep it.
			if (null != mAntiqua) {
				TypefaceUtils.setFont(vh.textGrade, mAntiqua);
			}

		} else {
			vh = (Holder) convertView.getTag();
		}
		MovieListItem movie = (MovieListItem) getItem(position);
		convertView.setTag(R.layout.adapter_movie_list_v7, movie);
		convertView.setOnClickListener(mClickListener);
		if (movie != null) {

			vh.movieNameTextView.setText(Tools.filterChineseDot(movie.getName()));
			vh.highLightTextView.setText(movie.getHighlight());
			// 类型
			vh.iconLabel.setVisibility(View.GONE);
			
			// A preview exists only when the value is non-null and non-empty; otherwise the poster
			// and preview icon drop their listeners and tags, so a recycled row carries nothing
			// from the previous movie.
			if (movie.getMobilePreview() != null	&& !"".equals(movie.getMobilePreview())) {
				vh.icon_preplay.setVisibility(View.VISIBLE);
				if (mClickListener != null) {
					vh.leftImage.setOnClickListener(mClickListener);
					vh.leftImage.setTag(movie);
					vh.icon_preplay.setOnClickListener(mClickListener);
					vh.icon_preplay.setTag(movie);
				}
			} else {
				vh.icon_preplay.setOnClickListener(null);
				vh.leftImage.setOnClickListener(null);
				vh.icon_preplay.setVisibility(View.INVISIBLE);
				vh.leftImage.setTag(null);
				vh.icon_preplay.setTag(null);

			}
			
			// The red background is set again on every bind because the presale case turns it
			// blue, and a recycled row would stay blue otherwise; isNew takes priority over
			// isSale.
			vh.tv_new_movie.setVisibility(View.VISIBLE);
			vh.tv_new_movie.setBackgroundColor(0xffED2B2B);
			if ("1".equals(movie.getIsNew())) {
				vh.tv_new_movie.setText("新片");
			} else if ("1".equals(movie.getIsSale())) { // 预售
				vh.tv_new_movie.setText("预售");
				vh.tv_new_movie.setBackgroundColor(0xff3C83F8);
			} else {
				vh.tv_new_movie.setVisibility(View.GONE);
			}
			// 计算好的上映日期（如：本周日、下周二）缓存在 ReleaseDateLocal 中，
			// 避免每次刷新adapter都重新计算。

			if (movie.isAvailable()) // 如果在热映
			{
				vh.buy.setVisibility(View.VISIBLE);
				vh.dateTextView.setVisibility(View.VISIBLE);
				vh.dateTextView.setText(movie.getScreenings());
				vh.dateTextView.setCompoundDrawables(null, null, null, null);
				vh.dateTextView.setTextColor(vh.dateTextColors);
				if (!Tools.isEmpty(movie.getGrade())) {
					// For example "8.5" splits into "8" and "5" and shows as 8.<small>5</small>;
					// "9" or "8.5.1" gives a different part count and is shown as is.
					String gradestrs[] = movie.getGrade().split("\\.");
					if (gradestrs != null && gradestrs.length == 2) {
						vh.textGrade.setText(Html.fromHtml("<font>"
								+ gradestrs[0] + ".<small>" + gradestrs[1]
								+ "</small></font>"));
					} else {
						vh.textGrade.setText(movie.getGrade());
					}
				} else {
					vh.textGrade.setText(movie.getGrade());
				}
				vh.text_grade2.setText("分");
				vh.textGrade.setVisibility(View.VISIBLE);
				vh.text_grade2.setVisibility(View.VISIBLE);
				vh.text_wantsee.setVisibility(View.GONE);

				// The label follows a fixed order: tickets in the current city ("true" or "1"),
				// then schedule support, then movie info only; the button is enabled in every
				// case.
				if ("true".equals(movie.getIsAvailableInCurrentCity())
						|| "1".equals(movie.getIsAvailableInCurrentCity())) {// 判断当前城市是否有排期
					vh.buy_text.setText("立即购票");
					vh.buy.setEnabled(true);
				} else if ("1".equals(movie.getIsScheduleSupport())) {// 判断当前影片是否支持排期
					vh.buy_text.setText("查看排期");
					vh.buy.setEnabled(true);
				} else {
					vh.buy_text.setText("查看影讯");
					vh.buy.setEnabled(true);
				}
				if (mClickListener != null) {
					 vh.buy.setOnClickListener(mClickListener);
					 vh.buy.setTag(movie);
				}
				// A status of "2" replaces the screenings text with the raw release date.
				if("2".equals(movie.getOnShowStatus())){
					vh.dateTextView.setText(movie.getReleaseDate());
				}
				
				// Presale overrides the date text again; a cached value such as "本周日" starts with
				// 本, so it turns orange with the orange clock.
				if("1".equals(movie.getIsSale())){//预售
					String tmpStr = movie.getReleaseDateLocal();
					if(Tools.isEmpty(tmpStr)){
						// Computed once and stored on the item so later binds reuse it; an empty
						// result is computed again on each bind, because only an empty string
						// triggers the call.
						tmpStr = TimeUtils.getReleaseDateInList(movie
								.getReleaseDate());
						movie.setReleaseDateLocal(tmpStr);
					}
					if (tmpStr != null
							&& (tmpStr.startsWith("本") || tmpStr
									.startsWith("下"))) {
						vh.dateTextView.setText(tmpStr);
						vh.dateTextView
								.setTextColor(mContext
										.getResources()
										.getColor(
												R.color.color_v2_text_oringe));
						vh.dateTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										iconClockOringe, null, null, null);

					} else {
						vh.dateTextView.setText(tmpStr);
						vh.dateTextView
								.setTextColor(mContext
										.getResources()
										.getColor(
												R.color.color_v2_text_black_2));
						vh.dateTextView
								.setCompoundDrawablesWithIntrinsicBounds(
										iconClockGrey, null, null, null);
					}
				}

			} else {
				// Same caching as the presale case, but here the colour comes from HTML font tags
				// instead of setTextColor.
				String tmpStr = movie.getReleaseDateLocal();
				if (Tools.isEmpty(tmpStr)) {
					tmpStr = TimeUtils.getReleaseDateInList(movie
							.getReleaseDate());
					movie.setReleaseDateLocal(tmpStr);
				}

				if (tmpStr != null
						&& (tmpStr.startsWith("本") || tmpStr.startsWith("下"))) {
					String itemInfo = "<font color=\"#f26500\">" + tmpStr
							+ "</font>";
					vh.dateTextView.setText(Html.fromHtml(itemInfo));
					vh.dateTextView.setCompoundDrawablesWithIntrinsicBounds(
							iconClockOringe, null, null, null);
				} else {
					String itemInfo = "<font color=\"#666666\">" + tmpStr
							+ "</font>";
					vh.dateTextView.setText(Html.fromHtml(itemInfo));
					vh.dateTextView.setCompoundDrawablesWithIntrinsicBounds(
							iconClockGrey, null, null, null);

				}

				// The count is converted with Tools.strToInt and shown as, for example, "120人想看",
				// in place of the score, which is hidden.
				int notifyCount = Tools.strToInt(movie.getNotifyCount());
					vh.buy_text.setText("查看影讯");
					vh.buy.setEnabled(true);
					vh.textGrade.setVisibility(View.GONE);
					vh.text_grade2.setVisibility(View.GONE);
					vh.dateTextView.setVisibility(View.VISIBLE);
					vh.text_wantsee.setVisibility(View.VISIBLE);
					vh.text_wantsee.setText(notifyCount + "人想看");
				if (mClickListener != null) {
					 vh.buy.setOnClickListener(mClickListener);
				}
				// The movie tag is set even when no listener is registered.
				vh.buy.setTag(movie);

			}

			// 合版 3D IMAX
			if (movie.getIsSeatOccupy() == 1) {
				vh.iconLabel.setImageResource(R.drawable.icon_type_multi_seat);
				vh.iconLabel.setVisibility(View.VISIBLE);
			} else if ("1".equals(movie.getIsDiscount())) {
				vh.iconLabel.setImageResource(R.drawable.icon_tejia_v3);
				vh.iconLabel.setVisibility(View.VISIBLE);
			} else if (movie.is3D() && movie.isIMAX()) {
				vh.iconLabel.setImageResource(R.drawable.icon_type_3dimax);
				vh.iconLabel.setVisibility(View.VISIBLE);
			} else if (movie.isIMAX()) {
				vh.iconLabel.setVisibility(View.VISIBLE);
				vh.iconLabel.setImageResource(R.drawable.icon_type_2dimax);
			} else if (movie.is3D()) {
				vh.iconLabel.setImageResource(R.drawable.icon_type_3d);
				vh.iconLabel.setVisibility(View.VISIBLE);
			} else if (movie.isTeJia()) {
				vh.iconLabel.setVisibility(View.VISIBLE);
				vh.iconLabel.setImageResource(R.drawable.icon_tejia);
			}

			// Picasso shows the placeholder until the poster loads; a recycled ImageView gets the
			// new request, and Picasso drops the pending one for that target.
			Picasso.with(mContext).load(movie.getLogo2())
					.placeholder(R.drawable.place_holder).into(vh.leftImage);
		}

		return convertView;
	}

	public OnClickListener getmClickListener() {
		return mClickListener;
	}

	public void setmClickListener(OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is inflated.
	 */
	public static class Holder {
		public ImageView leftImage;
		public ImageView iconLabel;
		// 电影名字
		public TextView movieNameTextView;
		// 高亮信息
		public TextView highLightTextView;
		// 日期
		public TextView dateTextView;
		// 日期的默认颜色
		public ColorStateList dateTextColors;
		// 分数
		public TextView textGrade;
		/**
		 * Shows the unit "分" next to the score, only for movies now playing.
		 */
		public TextView text_grade2;
		// 新片/预售标签
		public TextView tv_new_movie;

		/**
		 * Label inside the buy container; its text depends on where the movie is available.
		 */
		public TextView buy_text;
		// 购票
		public LinearLayout buy;
		// 预告片icon
		public ImageView icon_preplay;

		/**
		 * Visible only for movies not yet playing, where it shows the want-to-see count.
		 */
		public TextView text_wantsee;
	}

}
