/*
 * Shows a movie's showings as list rows. setSchedules replaces the rows and marks one showing as
 * the current one. getView fills a cached ScheduleViewHolder per row with times, hall, language,
 * prices and a seat button whose label and colour follow the two status fields. The listener given
 * to setClickListener is attached to each row's button and info area with the showing as tag, as
 * held when the row is drawn.
 */
package unnamed;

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

import com.netease.movie.R;
import com.netease.movie.document.MovieSchedule;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 电影排期适配器
 * 
 */
public final class MovieScheduleAdapter extends BaseAdapter {
	private ArrayList<MovieSchedule> schedules;
	private Context context;
	SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm",
			Locale.CHINA);
	SimpleDateFormat fullTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private View.OnClickListener clickListener;
	MovieSchedule selectedSchedule;
	/**
	 * When true, the discount icon is never shown; the multi-seat icon still is.
	 */
	private boolean hideDiscount;

	public MovieScheduleAdapter(Context con, boolean needHideDiscount) {
		context = con;
		schedules = new ArrayList<MovieSchedule>();
		hideDiscount = needHideDiscount;
	}

	/**
	 * Copies the array into the list and redraws. A null or empty array leaves the list empty. The
	 * selected showing is matched with equals in getView.
	 */
	public final void setSchedules(MovieSchedule[] shows,
			MovieSchedule selectedShow) {
		this.selectedSchedule = selectedShow;
		schedules.clear();
		if (shows != null && shows.length > 0) {
			Collections.addAll(schedules, shows);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null outside the list, and getView checks for that before binding.
		return position >= 0 && position < schedules.size() ? schedules
				.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ScheduleViewHolder holder = null;
		// A row is inflated and its views cached only when there is no view to reuse. Otherwise
		// the holder comes from the tag.
		if (convertView == null) {
			// 复用对象
			holder = new ScheduleViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_movies_schedule2, parent, false);
			holder.seatIcon = (ImageView) convertView
					.findViewById(R.id.tv_seat);
			holder.startTimeText = (TextView) convertView
					.findViewById(R.id.tv_start_time);
			holder.endTimeText = (TextView) convertView
					.findViewById(R.id.tv_end_time);
			holder.englishText = (TextView) convertView
					.findViewById(R.id.tv_english);
			holder.oldPriceText = (TextView) convertView
					.findViewById(R.id.tv_old_price);
			holder.newPriceText = (TextView) convertView
					.findViewById(R.id.tv_new_price);
			holder.dimensionText = (TextView) convertView
					.findViewById(R.id.tv_dimenson);
			holder.priceLayout = (LinearLayout) convertView
					.findViewById(R.id.price_layout);
			holder.selectButton = (Button) convertView
					.findViewById(R.id.btn_select_seat);
			holder.tomorrowLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_tomorrow);
			holder.cinemaInfoLayout = convertView
					.findViewById(R.id.cinema_info_layout);
			convertView.setTag(holder);
		} else {
			holder = (ScheduleViewHolder) convertView.getTag();
		}

		MovieSchedule show = (MovieSchedule) getItem(position);
		if (show != null) {
			// 起始时间
			if (!StringUtils.isEmpty(show.getShowTime())) {
				holder.startTimeText.setText(show.getShowTime());
			} else {
				holder.startTimeText.setText("");
			}
			// 结束时间
			if (!StringUtils.isEmpty(show.getEndTime())) {
				holder.endTimeText.setText(show.getEndTime() + "结束");
			} else {
				holder.endTimeText.setText("");
			}
			// 多体验厅、特价标识
			if (show.getIsSeatOccupy() == 1) {
				holder.seatIcon
						.setImageResource(R.drawable.icon_type_multi_seat);
				holder.seatIcon.setVisibility(View.VISIBLE);
			} else if (show.getIsDiscount() == 1 && !hideDiscount) {
				holder.seatIcon.setVisibility(View.VISIBLE);
				holder.seatIcon.setImageResource(R.drawable.icon_tejia);
			} else {
				holder.seatIcon.setVisibility(View.GONE);
			}

			// 影厅名称
			holder.dimensionText.setText(show.getHallName());

			// 语言
			holder.englishText.setText(show.getLanguage()
					+ show.getDimensional());

			// 原价/现价
			holder.newPriceText.setText(Html.fromHtml("<small>¥</small>"
					+ show.getPrice()));

			// 状态
			holder.selectButton.setTextColor(context.getResources().getColor(
					R.color.white));
			// These are defaults for every row: the white label and the listener with the showing
			// as tag. The switch below changes only the label and colour, so only the current
			// showing loses its listeners.
			holder.selectButton.setText("选座");
			holder.selectButton.setOnClickListener(clickListener);
			holder.selectButton.setTag(show);
			holder.cinemaInfoLayout.setOnClickListener(clickListener);
			holder.cinemaInfoLayout.setTag(show);
			// Status 1 with showStatus 2 is the only selectable case. Otherwise showStatus 0 or 1
			// gives the already-shown label and other values the stopped label, both on the
			// disabled colour.
			if (show.getStatus() == 1) {
				switch (show.getShowStatus()) {
				case 2:
					holder.selectButton
							.setBackgroundResource(R.drawable.bg_btn_selector);
					if (selectedSchedule != null
							&& selectedSchedule.equals(show)) { // 当前场次
						holder.cinemaInfoLayout.setOnClickListener(null);
						holder.selectButton.setOnClickListener(null);
						holder.selectButton.setBackgroundResource(0);
						holder.selectButton.setTextColor(context
								.getResources().getColor(R.color.color_v2_text_black));
						holder.selectButton.setText("当前场次");
					}
					break;
				case 0:
				case 1:
					holder.selectButton.setText("已放映");
					holder.selectButton.setBackgroundColor(context
							.getResources().getColor(R.color.color_v2_disable));
					break;
				default:
					holder.selectButton.setText("选座停止");
					holder.selectButton.setBackgroundColor(context
							.getResources().getColor(R.color.color_v2_disable));
					break;
				}
			} else {
				switch (show.getShowStatus()) {
				case 0:
				case 1:
					holder.selectButton.setText("已放映");
					break;
				default:
					holder.selectButton.setText("选座停止");
					break;
				}
				holder.selectButton.setBackgroundColor(context.getResources()
						.getColor(R.color.color_v2_disable));
			}

			holder.oldPriceText.setVisibility(View.VISIBLE);
			holder.newPriceText.setVisibility(View.VISIBLE);
			holder.oldPriceText.setText(Html.fromHtml("<small>¥</small>"
					+ show.getListPrice()));
			// setFlags replaces all paint flags, so anti-aliasing is set again together with the
			// strike-through.
			holder.oldPriceText.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// The tomorrow header is hidden first because rows are reused. It is shown only on the
			// first tomorrow row: position 0, or a row whose predecessor is not tomorrow. Example:
			// flags 0,0,1,1 show it on row 2 only.
			holder.tomorrowLayout.setVisibility(View.GONE);
			if (show.getIsTomorrow() == 1) { // 明日标识
				if (position == 0) {
					holder.tomorrowLayout.setVisibility(View.VISIBLE);
				} else if (((MovieSchedule) getItem(position - 1))
						.getIsTomorrow() == 0) {
					holder.tomorrowLayout.setVisibility(View.VISIBLE);
				}
			}
		}

		view = convertView;
		return view;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
}
