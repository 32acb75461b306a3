/*
 * Shows one cinema's group-buy schedule for today, tomorrow and the day after, starting from the
 * cinema JSON and id passed in the intent. onCreate reads the intent, sizes the header from the
 * screen width, builds three date tabs tagged with yyyyMMdd strings, fills in the cinema header
 * and sends a GroupBuyScheduleRequest whose listener is given this activity. The public static
 * helpers expose private fields and methods to code outside the class, so the response can be
 * stored into schedules, serviceInfos and noScheduleHint. Tab clicks turn schedules[index] into a
 * GroupBuyCinemaScheduleView through createScheduleView. showSchedule then swaps that view into
 * scheduleRoot, or shows the no-schedule hint when there is nothing to display.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.requests.GroupBuyScheduleRequest;
import com.netease.movie.response.GetScheduleInCinemaResponse;
import com.netease.movie.response.GroupBuyCinemaScheduleResponse;
import com.netease.movie.view.GroupBuyCinemaScheduleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Locale;

import unnamed.MovieDataManager;
import unnamed.GroupBuyScheduleListener;
import unnamed.JsonHelper;
import unnamed.StringUtils;

/**
 * 从电影详情进入 | 团购详情，排期页面
 */
public class GroupBuyScheduleFromMovieActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Loaded from verdana.ttf in onCreate; if loading throws, it stays null and is passed on as
	 * null to TypefaceUtils.setFont.
	 */
	private Typeface font;
	private FrameLayout scheduleRoot;
	private GroupBuyCinemaScheduleView todayView;
	private GroupBuyCinemaScheduleView tomorrowView;
	private GroupBuyCinemaScheduleView dayAfterTomorrowView;

	private TextView[] dateTabs;
	private TextView todayTab;
	private TextView tomorrowTab;
	private TextView dayAfterTab;

	private HorizontalScrollView tabScroll;
	private LinearLayout tabHost;
	private LinearLayout cinemaInfoLayout;
	private LinearLayout iconLayout;

	/**
	 * Parsed from the "data" extra; it is non-null whenever loadIntentData returns true.
	 */
	private Cinema cinema;
	/**
	 * Read from the "id" extra and sent as the third argument of the schedule request.
	 */
	private String cinemaId;
	private GetScheduleInCinemaResponse.CinemaServiceInfo[] serviceInfos;
	/**
	 * One entry per day; the tab position 0, 1 or 2, or an Integer tag, is used directly as the
	 * index into this array.
	 */
	private GroupBuyCinemaScheduleResponse.GroupBuySchedule[] schedules;

	private TextView cinemaName;
	private TextView cinemaAddress;
	private TextView cinemaScore;

	ImageView isImaxIcon;

	private LinearLayout cinemaProgress;
	private ProgressBar progressBar;
	private TextView progressHint;
	/**
	 * Shown by showSchedule whenever it is given no view; setNoScheduleHint can replace it.
	 */
	private String noScheduleHint = "影院暂未提供排期";
	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private String todayLabel, tomorrowLabel, dayAfterLabel;
	/**
	 * Computed once in onCreate from the device clock and compared by formatDateLabel.
	 */
	private String todayDate, tomorrowDate, dayAfterDate; // date字符串(yyyyMMdd)

	public static String getDateLabel(GroupBuyScheduleFromMovieActivity activity, String date) {
		return activity.formatDateLabel(date);
	}

	// 在影院信息下方显示影院服务图标（IMAX 图标另行显示）
	public static void showServiceIcons(GroupBuyScheduleFromMovieActivity activity) {
		// When there are no service infos, the icon row is hidden instead.
		if (activity.serviceInfos != null && activity.serviceInfos.length > 0) {
			activity.iconLayout.setVisibility(View.VISIBLE);
			// Uses the measured size, so this must run after layout; before layout both values are
			// 0 and every icon gets size 0. Example: width 720 and height 60 give min(90, 60) = 60
			// px squares.
			int width = activity.iconLayout.getWidth();
			int height = activity.iconLayout.getHeight();
			int iconSize = Math.min(width / 8, height);
			for (int n = 0; n < activity.serviceInfos.length; n++) {
				GetScheduleInCinemaResponse.CinemaServiceInfo info = activity.serviceInfos[n];
				if (info == null) {
					continue;
				}
				int drawableId = GetScheduleInCinemaResponse.CinemaServiceInfo
						.getServiceDrawbleId(info.getType());
				// -1 means the type has no drawable; the IMAX icon is skipped because isImaxIcon
				// shows it in the header.
				if (drawableId != -1 && drawableId != R.drawable.icon_service_imax) {
					LinearLayout iconWrapper = new LinearLayout(activity);
					ImageView icon = new ImageView(activity);
					LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					icon.setBackgroundResource(drawableId);
					// Each icon sits centred in a square wrapper with 2dp of padding on every
					// side.
					int padding = StringUtils.dip2px(activity, 2);
					iconWrapper.setPadding(padding, padding, padding, padding);
					iconWrapper.addView(icon, iconParams);
					iconWrapper.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(
							iconSize, iconSize);
					activity.iconLayout.addView(iconWrapper, wrapperParams);
				}
			}
		} else {
			activity.iconLayout.setVisibility(View.GONE);
		}
	}

	public static void showScheduleView(GroupBuyScheduleFromMovieActivity activity,
			GroupBuyCinemaScheduleView view) {
		activity.showSchedule(view);
	}

	public static GetScheduleInCinemaResponse.CinemaServiceInfo[] setServiceInfos(
			GroupBuyScheduleFromMovieActivity activity,
			GetScheduleInCinemaResponse.CinemaServiceInfo[] infos) {
		activity.serviceInfos = infos;
		return infos;
	}

	public static GroupBuyCinemaScheduleResponse.GroupBuySchedule[] setSchedules(
			GroupBuyScheduleFromMovieActivity activity,
			GroupBuyCinemaScheduleResponse.GroupBuySchedule[] schedules) {
		activity.schedules = schedules;
		return schedules;
	}

	public static String setNoScheduleHint(GroupBuyScheduleFromMovieActivity activity, String hint) {
		activity.noScheduleHint = hint;
		return hint;
	}

	public static ArrayList getTabs(GroupBuyScheduleFromMovieActivity activity) {
		return activity.tabs;
	}

	public static LinearLayout getTabHost(GroupBuyScheduleFromMovieActivity activity) {
		return activity.tabHost;
	}

	public static GroupBuyCinemaScheduleView createFirstScheduleView(
			GroupBuyScheduleFromMovieActivity activity) {
		// Index 0 is today's schedule; the result is null when no data has been stored yet.
		return activity.createScheduleView(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_schedule_in_groupbuy);
		// When the intent lacks a usable cinema or id, the activity finishes without building any
		// UI.
		if (loadIntentData()) {
			// A font loading failure is swallowed, so font stays null.
			try {
				font = TypefaceUtils.getFont(this, "verdana.ttf");
			} catch (Exception e) {
			}
			tabScroll = (HorizontalScrollView) this
					.findViewById(R.id.scroll_tab_host);
			tabHost = (LinearLayout) this.findViewById(R.id.tab_host);
			cinemaInfoLayout = (LinearLayout) findViewById(R.id.layout_cinema_info);
			cinemaInfoLayout.setOnClickListener(this);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cinemaInfoLayout
					.getLayoutParams();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay()
					.getMetrics(displayMetrics);
			// The header height is 24% of the screen width, e.g. 1080 px gives 259 px.
			lp.height = (int) (displayMetrics.widthPixels * 0.24);

			iconLayout = (LinearLayout) findViewById(R.id.layout_icon);
			iconLayout.setOnClickListener(this);
			lp = (LinearLayout.LayoutParams) iconLayout.getLayoutParams();
			// The icon row is 42% of the header height set just above, e.g. 259 gives 108 px, so
			// this line must follow that assignment.
			lp.height = (int) (cinemaInfoLayout.getLayoutParams().height * 0.42);

			cinemaName = (TextView) this.findViewById(R.id.tv_list_name2);
			cinemaAddress = (TextView) this.findViewById(R.id.tv_list_address2);
			isImaxIcon = (ImageView) this.findViewById(R.id.icon_is_imax);
			cinemaScore = (TextView) this
					.findViewById(R.id.tv_cinema_score);
			TypefaceUtils.setFont(cinemaScore, font);
			cinemaProgress = (LinearLayout) this
					.findViewById(R.id.cinema_progress);
			progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
			progressHint = (TextView) this.findViewById(R.id.progress_hint);
			scheduleRoot = (FrameLayout) findViewById(R.id.schedule_root);

			// The fixed order today, tomorrow, day after is what onClick uses to map a tab to a
			// schedule index.
			dateTabs = new TextView[3];
			todayTab = (TextView) this.findViewById(R.id.bt_today);
			tomorrowTab = (TextView) this.findViewById(R.id.bt_tomorrow);
			dayAfterTab = (TextView) this.findViewById(R.id.bt_tomorrow2);
			dateTabs[0] = todayTab;
			dateTabs[1] = tomorrowTab;
			dateTabs[2] = dayAfterTab;
			todayTab.setOnClickListener(this);
			tomorrowTab.setOnClickListener(this);
			dayAfterTab.setOnClickListener(this);

			// Tomorrow is today plus one day, and the day after is tomorrow plus one more;
			// Calendar handles month and year rollover.
			Date date = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
					Locale.CHINA);
			SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
			todayDate = dateFormat.format(date);
			todayLabel = labelFormat.format(date);
			Calendar calendar = new GregorianCalendar();
			calendar.setTime(date);
			calendar.add(Calendar.DATE, 1);
			Date result = calendar.getTime();
			tomorrowDate = dateFormat.format(result);
			tomorrowLabel = labelFormat.format(result);
			calendar = new GregorianCalendar();
			calendar.setTime(result);
			calendar.add(Calendar.DATE, 1); // 把日期往后增加一天
			result = calendar.getTime(); // 这个时间就是日期往后推一天的结果
			dayAfterDate = dateFormat.format(result);
			dayAfterLabel = labelFormat.format(result);

			// The tags are Strings, so the Integer-tag branch in onClick does not handle these
			// tabs.
			todayTab.setTag(todayDate);
			tomorrowTab.setTag(tomorrowDate);
			dayAfterTab.setTag(dayAfterDate);

			// Appended to the text the layout already set, so each tab reads as its label followed
			// by "(MM/dd)".
			dateTabs[0].append("(" + todayLabel + ")");
			dateTabs[1].append("(" + tomorrowLabel + ")");
			dateTabs[2].append("(" + dayAfterLabel + ")");

			if (cinema == null) {
				cinemaInfoLayout.setVisibility(View.GONE);
			} else {
				cinemaInfoLayout.setVisibility(View.VISIBLE);
				if (cinema.isImaxSupported()) {
					isImaxIcon.setVisibility(View.VISIBLE);
				} else {
					isImaxIcon.setVisibility(View.GONE);
				}
				// The grade is split on the dot: "8.5" renders "8." at normal size and "5分" small.
				// A grade without exactly one dot is shown unchanged.
				if (!StringUtils.isEmpty(cinema.getGrade())) {
					String[] s = cinema.getGrade().split("\\.");
					if (s == null || s.length != 2) {
						cinemaScore.setText(cinema.getGrade());
					} else {
						cinemaScore.setText(Html.fromHtml("<font>" + s[0]
								+ ".<small>" + s[1] + "分</small></font>"));
					}
				} else {
					cinemaScore.setText(cinema.getGrade());
				}
				cinemaName.setText(cinema.getName());
				cinemaAddress.setText(cinema.getAddress());
				setTitleText(cinema.getName());
			}
			// The request carries the cinema's own id, the current user's city code and the "id"
			// extra; the local cinemaId shadows the field, so this.cinemaId here is the extra.
			String cityCode = MovieDataManager.getInstance().getUserInfo().getCityCode();
			String cinemaId = cinema.getId();
			new GroupBuyScheduleRequest(cinemaId, cityCode, this.cinemaId)
					.StartRequest(new GroupBuyScheduleListener(this));
		} else {
			finish();
		}
	}

	/**
	 * Needs both a "data" extra that parses into a Cinema and a non-empty "id" extra; any parse
	 * exception is swallowed and leaves cinema null.
	 */
	private boolean loadIntentData() {
		if (getIntent() != null) {
			String data = getIntent().getStringExtra("data");
			cinemaId = getIntent().getStringExtra("id");
			try {
				cinema = JsonHelper.getInstance().fromJson(data, Cinema.class);
			} catch (Exception e) {
			}
		}

		return cinema == null || StringUtils.isEmpty(cinemaId) ? false : true;
	}

	/**
	 * Builds the view for one day. It returns null when schedules is not loaded yet, when the
	 * index is past the array, or when that day lists no movies.
	 */
	private GroupBuyCinemaScheduleView createScheduleView(int dateIndex) {
		if (schedules == null || dateIndex >= schedules.length) {
			return null;
		}

		// LinkedHashMap keeps the response's movie order; a repeated movie name overwrites the
		// earlier bean but keeps the first position.
		LinkedHashMap<String, GroupBuyCinemaScheduleView.GroupBuyUIBean> uibeanMap = new LinkedHashMap<String, GroupBuyCinemaScheduleView.GroupBuyUIBean>();
		GroupBuyCinemaScheduleResponse.GroupBuySchedule schedule = schedules[dateIndex];
		GroupBuyCinemaScheduleResponse.GroupBuyMovieScheduleItem[] movies = schedule.getMovieList();
		if (movies != null && movies.length > 0) {
			for (int n = 0; n < movies.length; n++) {
				// Each bean holds the movie name, the grade and a modifiable list copied from that
				// movie's no-type array.
				GroupBuyCinemaScheduleView.GroupBuyUIBean uiBean = new GroupBuyCinemaScheduleView.GroupBuyUIBean(
						movies[n].getMovieName(), movies[n].getMovieGrade(),
						new ArrayList<>(
								Arrays.asList(movies[n].getNoTypeList())));

				uibeanMap.put(movies[n].getMovieName(), uiBean);
			}
		}
		if (uibeanMap.size() > 0) {
			GroupBuyCinemaScheduleView scheduleView = new GroupBuyCinemaScheduleView(
					this, uibeanMap);
			return scheduleView;
		}

		return null;
	}

	/**
	 * Turns a yyyyMMdd string into a tab caption and needs the three dates set in onCreate. An
	 * empty input gives "". The three known dates get a day word plus MM/dd. Any other date is
	 * parsed and formatted as "EE MM/dd" in the Chinese locale, i.e. weekday plus month/day; if
	 * parsing fails, the input is returned unchanged.
	 */
	private String formatDateLabel(String date) {
		String tabName = date;
		if (StringUtils.isEmpty(date)) {
			tabName = "";
		} else if (todayDate.equals(date)) {
			tabName = "今天" + " " + todayLabel;
		} else if (tomorrowDate.equals(date)) {
			tabName = "明天" + " " + tomorrowLabel;
		} else if (dayAfterDate.equals(date)) {
			tabName = "后天" + " " + dayAfterLabel;
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			SimpleDateFormat labelFormat = new SimpleDateFormat("EE MM/dd", Locale.CHINA);
			try {
				Date sDate = dateFormat.parse(date);
				tabName = labelFormat.format(sDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return tabName;
	}

	@Override
	public void onClick(View view) {
		if (dayAfterTab == view || tomorrowTab == view || todayTab == view) {
			// Defaults to 0, then the loop finds the clicked tab's index in dateTabs.
			int position = 0;
			for (int n = 0; n < dateTabs.length; n++) {
				if (dateTabs[n] == view) {
					position = n;
					break;
				}
			}
			// All tabs are reset to unselected first, so only the clicked one ends up highlighted.
			for (int n = 0; n < dateTabs.length; n++) {
				dateTabs[n].setBackgroundResource(R.drawable.bg_date_unselect);
			}
			if (position >= 0 && position < dateTabs.length) {
				dateTabs[position]
						.setBackgroundResource(R.drawable.bg_date_select);
			}

			// Each click builds a new view from schedules and also stores it in the matching day
			// field.
			if (view == dayAfterTab) {
				showSchedule(dayAfterTomorrowView = createScheduleView(2));
			} else if (view == tomorrowTab) {
				showSchedule(tomorrowView = createScheduleView(1));
			} else if (view == todayTab) {
				showSchedule(todayView = createScheduleView(0));
			}
		} else if (view == cinemaInfoLayout || view == iconLayout) {
			// Both the header and the icon row open the cinema detail page; the "service" extra is
			// set to true only for the icon row.
			Intent intent = new Intent(this, CinemaDetailInfoActivity.class);
			if (cinema != null) {
				String data = JsonHelper.getInstance().toJson(cinema);
				if (data != null) {
					intent.putExtra("data", data);
				}
				// The service infos go as JSON under the key "servieList", exactly as spelled
				// here.
				String serviceJson = JsonHelper.getInstance().toJson(serviceInfos);
				if (serviceJson != null) {
					intent.putExtra("servieList", serviceJson);
				}
				if (view == iconLayout) {
					intent.putExtra("service", true);
				}
			}
			startActivity(intent);
		}

		// Views tagged with an Integer are treated as entries of the tabs list, and the tag is the
		// index into both tabs and schedules.
		if (view.getTag() != null
				&& view.getTag().getClass().equals(Integer.class)) {
			int index = Integer.valueOf(view.getTag().toString());
			for (int position = 0; position < tabs.size(); position++) {
				TextView tab = tabs.get(position);
				if (position == index) {
					tab.setBackgroundResource(R.drawable.bg_date_select);
					tab.setTextColor(getResources().getColor(
							R.color.color_v2_text_black));
				} else {
					tab.setBackgroundResource(R.drawable.bg_date_unselect);
					tab.setTextColor(getResources().getColor(
							R.color.color_v2_text_grey));
				}
			}
			// Scrolls the clicked tab into view. Example: scrollX 100 and tab left 40 scroll by
			// -60. If right minus scrollX is wider than the screen, it scrolls right by the
			// excess.
			int pos = tabScroll.getScrollX();
			int right = view.getRight();
			int left = view.getLeft();

			if (left < pos) {
				tabScroll.smoothScrollBy(left - pos, 0);
			} else if (right - pos > getResources().getDisplayMetrics().widthPixels) {
				tabScroll.smoothScrollBy(
						right - pos
								- getResources().getDisplayMetrics().widthPixels,
						0);
			}

			showSchedule(createScheduleView(index));
		}
	}

	/**
	 * The first child of scheduleRoot is never removed; index 1 holds at most one schedule view,
	 * which is removed before the next one is added.
	 */
	private void showSchedule(GroupBuyCinemaScheduleView view) {
		if (view != null) {
			cinemaProgress.setVisibility(View.GONE);
			if (scheduleRoot.getChildCount() > 1) {
				scheduleRoot.removeViewAt(1);
			}
			scheduleRoot.addView(view);
		} else {
			// With no view, the progress area stays visible with its spinner hidden, showing only
			// the hint text.
			cinemaProgress.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			if (scheduleRoot.getChildCount() > 1) {
				scheduleRoot.removeViewAt(1);
			}
			progressHint.setText(noScheduleHint);
		}
	}
}
