/*
 * Shows showtimes near the user's position, fetched from the server, and lets the user filter
 * them, sort them and open tickets for them. onCreate wires the views and popups, reads a cached
 * position from UserStore, starts a fresh location lookup and calls loadSchedules, which sends a
 * GetNearByScheduleRequest with latitude, longitude and the search distance. listState holds both
 * the screen state code in tabType and the fetched items. updateList draws whichever state it
 * holds, and on every call it filters and sorts the items again from filterMode, canOrderOnly and
 * sortMode. Static accessors at the end let code outside the class, which receives the activity as
 * an argument, read and change the private state.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.location.BaseLocationWrapper;
import com.netease.movie.R;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.document.SimpleFilterPopup;
import com.netease.movie.requests.GetNearByScheduleRequest;
import com.netease.movie.requests.GetNearByScheduleRequest.NearByItem;
import com.netease.movie.view.CustomPopupWindow;
import com.netease.movie.view.CustomPopupWindow.PopupWindowEventListener;
import com.netease.movie.view.DistanceSelectBar;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.movie.view.RightBtnLayout;
import com.netease.tech.analysis.MobileAnalysis;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.MovieDataManager;
import unnamed.UserStore;
import unnamed.DialogUtils;
import unnamed.DistanceSelectClickListener;
import unnamed.JsonHelper;
import unnamed.NearByDistanceComparator;
import unnamed.NearByLocationListener;
import unnamed.NearByScheduleArrowResetListener;
import unnamed.NearByScheduleData;
import unnamed.NearByScheduleDismissClickListener;
import unnamed.NearByScheduleDistanceArrowResetListener;
import unnamed.NearByScheduleNoopClickListener;
import unnamed.NearByScheduleRefreshHandler;
import unnamed.NearByScheduleResponseCallback;
import unnamed.NearByScheduleSortFilterListener;
import unnamed.NearByScheduleStatusFilterListener;
import unnamed.NearbyScheduleAdapter;
import unnamed.StringUtils;
import unnamed.ViewUtils;

/**
 * Acts as the click, popup-dismiss and pull-to-refresh listener for its own views, so each
 * callback has to tell its sources apart by view reference or by id.
 */
public class NearByScheduleActivity extends BaseActivity implements View.OnClickListener, PopupWindowEventListener, RefreshListener {

	/**
	 * 禁止休眠
	 */
	private PowerManager.WakeLock mWakeLock;

	/**
	 * Hidden whenever listState is not in the shown state or filtering leaves nothing;
	 * progressLayout takes its place.
	 */
	private ListView mListView;

	// 100: all, 101: already shown (remain < 0), 102: upcoming (remain >= 0)
	private int filterMode = 100;

	// 203: sorted by distance
	private int sortMode = 200;

	/**
	 * Visible only while loading (tabType 1003); hidden under the error, empty and no-match hints.
	 */
	private ProgressBar progressBar;

	/**
	 * Arrow icons beside the status and sort buttons; onClick switches each one to the down image
	 * when its popup opens.
	 */
	private ImageView iconLeft, iconMiddle;

	/**
	 * refreshButton is visible only in the load-failed state and reloads through onRefresh; the
	 * other three open popups or tickets.
	 */
	private Button refreshButton, rightButton, allScheduleButton, timeButton;

    /**
     * Shows canOrderOnly with a selected round image when on and a plain round image when off;
     * both this icon and checkboxButton toggle the same flag.
     */
    private ImageView checkboxIcon;

    private Button checkboxButton;

	private TextView locationText, progressHint;

    /**
     * Image button added to the title bar at runtime; it opens the distance picker dialog.
     */
    private View distanceButton;

	/**
	 * Last known position. It is null when no cached position was stored, and then requests send
	 * empty coordinates. setLocation replaces it.
	 */
	private Location location;

	/**
	 * Holds the ticket choice dialog opened from the buy button so onPause can dismiss it; nothing
	 * in this class clears it after the dialog closes.
	 */
	private Dialog dialog;

    /**
     * Panel with spinner, hint and retry button, used for every state other than a filled list.
     */
    private LinearLayout progressLayout;

	// tabType: 1000 list shown, 1001 load failed, 1002 no schedule, 1003 loading
	private NearByScheduleData listState = new NearByScheduleData(this, (byte) 0);

	/**
	 * Holds the filtered list; updateList replaces its items and onResume counts their remaining
	 * times down.
	 */
	private NearbyScheduleAdapter mAdapter;

	/**
	 * Status filter popup; its item and dismiss listeners are set in onCreate, and onClick fills
	 * in its three entries each time it opens.
	 */
	private SimpleFilterPopup allFilterPopup;

	/**
	 * Sort popup, set up like the status popup; onClick gives it two entries, time and distance.
	 */
	private SimpleFilterPopup sortFilterPopup;

	/** 刷新列表距离 */
	private String distance = "3.0";

	/**
	 * Set on pull-to-refresh; code outside the class reads it and clears it through isRefreshing
	 * and setRefreshing.
	 */
	private boolean refreshing;

    /**
     * Right-hand container in the custom title bar; it holds the distance button.
     */
    private RightBtnLayout rightBtnLayout;

    /**
     * Millisecond timestamp set through setResumeTime; onResume counts the seconds since this time
     * to shorten the remaining times in the list.
     */
    private long resumeTime;

	/**
	 * Receives the delayed message that updateList posts each time the list is shown.
	 */
	@SuppressLint("HandlerLeak")
	private Handler refreshHandler = new NearByScheduleRefreshHandler(this);

	/**
	 * Anchor view under which both filter popups open.
	 */
	private View mSplit;

    private RefreshableView refreshableView;

    /**
     * When true, updateList keeps only schedules that can still be ordered.
     */
    private boolean canOrderOnly;   // 只看可订

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_nearby_schedule_activity);

		// Builds a dim-screen wake lock that onResume acquires and onPause releases, so the screen
		// stays on while this list is in front. ON_AFTER_RELEASE resets the screen timeout when
		// the lock is released.
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|
				PowerManager.ON_AFTER_RELEASE, "");

        // Inflated with the decor view as parent only to get layout params (attach is false), then
        // put in as the only child of the inherited titleBar view; the local variable shadows that
        // field.
        View titleBar = LayoutInflater.from(this).inflate(R.layout.nearby_schedule_title,
                (ViewGroup)getWindow().getDecorView(), false);
        if (titleBar!=null) {
            ((ViewGroup) this.titleBar).removeAllViews();
            ((ViewGroup) this.titleBar).addView(titleBar);
        }

        // Looks up the container inside the newly inflated title view, so it must come after the
        // inflation above.
        rightBtnLayout = (RightBtnLayout)titleBar.findViewById( R.id.base_btn_layout);
        // The distance button is built in code: at least 40dp wide, full title height, image
        // centred inside.
        ImageView distanceBtn = new ImageView(this);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        distanceBtn.setMinimumWidth(StringUtils.dpToPx(this, 40));
        distanceBtn.setImageResource(R.drawable.nearby_item_btn_set_distance);
        distanceBtn.setScaleType(ScaleType.CENTER_INSIDE);
        rightBtnLayout.addView(distanceBtn, lp);
        rightBtnLayout.setPadding(0, 0, StringUtils.dpToPx(this, 10), 0);
        rightBtnLayout.setVisibility(View.VISIBLE);
        distanceButton = distanceBtn;
        distanceButton.setVisibility(View.VISIBLE);
        distanceButton.setOnClickListener(this);
        // The base class's text button is created but kept hidden, and no branch in onClick names
        // it.
        rightButton = addTextButton("");
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);

        refreshButton = (Button)findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);

        allScheduleButton = (Button)findViewById(R.id.btn_all_schedule);
        timeButton = (Button)findViewById(R.id.btn_time);

        checkboxIcon = (ImageView)findViewById(R.id.checkbox);
        locationText = (TextView)findViewById(R.id.tv_location);
        checkboxButton = (Button)findViewById(R.id.btn_checkbox);

        refreshableView = (RefreshableView)findViewById(R.id.refreshview);
        refreshableView.setRefreshEnabled(true);
        refreshableView.setRefreshListener(this);

        mListView = (ListView)findViewById(R.id.schedule_list);
        // Light grey dividers, 24 pixels high, between schedule rows.
        mListView.setDivider(new ColorDrawable(0xfff4f4f4));
        mListView.setDividerHeight(24);

        progressLayout = (LinearLayout)findViewById(R.id.cinema_progress);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressHint = (TextView)findViewById(R.id.progress_hint);

        iconLeft    = (ImageView)findViewById(R.id.icon_left);
        iconMiddle  = (ImageView)findViewById(R.id.icon_middle);

        mAdapter = new NearbyScheduleAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter's row buttons report to onClick, which tells them apart by view id and reads
        // the item from the view tag.
        mAdapter.setOnButtonClickListener(this);

        mSplit = findViewById(R.id.split);

        allScheduleButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);

        checkboxIcon.setOnClickListener(this);
        checkboxButton.setOnClickListener(this);

        // Both popups report outside taps to this activity so onOutsideDismiss can pass a tap
        // through to the control under it.
        allFilterPopup = new SimpleFilterPopup(this);
        allFilterPopup.setPopupWindowEventListener(this);
        sortFilterPopup = new SimpleFilterPopup(this);
        sortFilterPopup.setPopupWindowEventListener(this);

        allFilterPopup.setOnFilterItemClickListener(new NearByScheduleStatusFilterListener(this));

        sortFilterPopup.setOnFilterItemClickListener(new NearByScheduleSortFilterListener(this));

        allFilterPopup.setOnDismissListener(new NearByScheduleArrowResetListener(this));

        sortFilterPopup.setOnDismissListener(new NearByScheduleDistanceArrowResetListener(this));

		// Restores the last position saved as JSON under the BDLocation key; if the wrapper comes
		// back null, location stays null and the first request goes out without coordinates.
		BaseLocationWrapper baseLocationWrapper = JsonHelper.getInstance().fromJson(
				UserStore.getInstance().getString("BDLocation"),
				BaseLocationWrapper.class);
		if (baseLocationWrapper != null) {
			// The provider string only labels this Location; the coordinates come from the stored
			// wrapper.
			location = new Location("NETWORK");
			location.setLatitude(baseLocationWrapper.getLatitude());
			location.setLongitude(baseLocationWrapper.getLongtitude());
		}

        // Starts a fresh location lookup and then loads at once with the cached position, so the
        // list does not wait for the lookup.
        requestCityData();

		loadSchedules(location, true);

		MobileAnalysis.getInstance().addEvent("po", "nearby_schedule");
	}

	@Override
	public void onResume() {
		super.onResume();

        // Only a shown list has remaining times to age. Example: resumeTime set 10 000 ms before
        // now gives a delta of 10, which is passed to reduceRemain.
        if (listState != null && listState.tabType== 1000) {
            int delta = (int) ((System.currentTimeMillis() - resumeTime) / 1000L );

            mAdapter.reduceRemain(delta);
        }

		// Pairs with the release in onPause, so the lock is held only while the activity is
		// resumed.
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
	}

	/**
	 * Asks the application to locate only when it has a location client; the listener gets both
	 * the activity and the application.
	 */
	private void requestCityData() {
		final NTESMovieApp application = (NTESMovieApp)getApplication();
		if (application != null && application.mLocationClient != null) {
			application.locate(new NearByLocationListener(this,application));
		}
	}

	/**
	 * With isRefresh true the loading panel shows first; pull-to-refresh passes false, so the
	 * current list stays visible while the request runs.
	 */
	private void loadSchedules(Location value, boolean isRefresh) {

		if (isRefresh) {
			listState.tabType = 1003;
			updateList();
		}

		// Coordinates go out as decimal strings, or as empty strings when no position is known.
		String lat = "";
		String lon = "";
		if (value != null) {
			lat += "" + value.getLatitude();
			lon += "" + value.getLongitude();
		}

		final GetNearByScheduleRequest getNearByScheduleRequest = new GetNearByScheduleRequest(lat, lon, distance);
		// showWaitingDialog, from the base class, gets the request before it starts; the response
		// goes to the callback built with this activity.
		showWaitingDialog(getNearByScheduleRequest);
		getNearByScheduleRequest.StartRequest(new NearByScheduleResponseCallback(this));

	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismisses the ticket dialog so it does not outlive the pause; any exception thrown by
		// dismiss is ignored.
		try {
			if (dialog != null ) {
				dialog.dismiss();
			}
		} catch (Exception ignore) {

		}

		if (mWakeLock != null) {
			mWakeLock.release();
		}
	}

    /**
     * 调用方法格式:
     * String time1 = "2013-10-21 23:51:12";
     * String time2 = "2013-10-21 23:51:14";
     * int secondsBetween = secondsBetween(time1, time2);
     * @param early: 左边的时间
     * @param last: 右边时间
     * 
     * @return int类型的值 作差之后的值
     */
    private static int secondsBetween(String early, String last) {
        // Both strings use the pattern yyyy-MM-dd HH:mm:ss. The result is last minus early in
        // whole seconds and is negative when last is earlier. An empty input or a parse failure
        // gives 0, which callers cannot tell apart from two equal times.
        if (StringUtils.isEmpty(early) || StringUtils.isEmpty(last)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date earlyDate = sdf.parse(early);
            Date lastDate = sdf.parse(last);
            long lastTime = lastDate.getTime();
            long earlyTime = earlyDate.getTime();
            // Example: early at 21:37:00 and last at 22:00:00 on the same day differ by 1 380 000
            // ms, so the method returns 1380.
            return (int)((lastTime - earlyTime)/1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 更新附近场次remainTime数据
     * @param date:2013-11-12 21:37:00
     * @param items
     */
    public static void fillRemainTimes(String date, GetNearByScheduleRequest.NearByItem[] items) {
        // Sets each item's remain and totalRemain to the seconds from date (the server time) to
        // the item's show. A positive value means upcoming and a negative one means already shown,
        // which is what updateList's status filters test.
        if (items == null || items.length == 0) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            GetNearByScheduleRequest.NearByItem item = items[i];
            String closeTime = item.getCloseTime();
            // With no close time, the show is taken to be on the same day as date.
            if (StringUtils.isEmpty(closeTime)) {
                // 当天场次, 提取时分并且和systemDateTime计算差值
                String[] splits = date.split(" ");
                String showDateTime = null;
                if (splits != null && splits.length==2) {
                    String dateOnly = splits[0];
                    String show = item.getShowTime() + ":00";
                    showDateTime = dateOnly + " " + show;
                }
                int remain = NearByScheduleActivity.secondsBetween(date, showDateTime);
                // 设置剩余时间
                item.setRemain(item.totalRemain = remain);
            } else {
                // 从closeTime中提取出年月日 拼上showTime
                String[] splits = closeTime.split(" ");
                String showDateTime = null;
                // Otherwise the day comes from closeTime, so a show on another day gets its full
                // distance in seconds.
                if (splits != null && splits.length==2) {
                    String dateOnly = splits[0];
                    String show = item.getShowTime() + ":00";
                    showDateTime = dateOnly + " " + show;
                }
                // If closeTime does not split into exactly two parts, the item keeps whatever
                // remain it already had.
                if (showDateTime != null) {
                    int remain = NearByScheduleActivity.secondsBetween(date, showDateTime);
                    item.setRemain(item.totalRemain = remain);
                }
            }
        }
    }

	/**
	 * Every state but 1000 shows the progress panel with a hint. State 1000 rebuilds the list from
	 * listState.items; the full item list is never changed, and each call filters it again, so
	 * changing a filter loses no items.
	 */
	private void updateList() {
		if (listState.tabType != 1000) {
			progressLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshButton.setVisibility(View.GONE);
			// 1002 means the server found nothing nearby, 1001 is a load failure with a retry
			// button, and 1003 is loading with the spinner.
			if (listState.tabType == 1002) {
				progressBar.setVisibility(View.GONE);
                progressHint.setText("没有找到附近即将放映场次信息");
			} else if (listState.tabType == 1001) {
				progressBar.setVisibility(View.GONE);
                progressHint.setText(getString(R.string.network_error_text_hint));
				refreshButton.setVisibility(View.VISIBLE);
			} else if (listState.tabType == 1003) {
				progressBar.setVisibility(View.VISIBLE);
				progressHint.setText("我正在努力加载中\n麻烦稍等一下下");
			} else if (listState.tabType == 1004) {
                // do nothing
			}
		} else {
			progressLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			// Removing first leaves at most one pending copy of this message however often the
			// list is redrawn; it reaches refreshHandler 100 ms later.
			refreshHandler.removeMessages(20131216);
            refreshHandler.sendEmptyMessageDelayed(20131216, 100L);

			ArrayList<NearByItem> sourceItems = new ArrayList<NearByItem>();
			if (listState.items != null) {
				// Works on a copy so that filtering never changes listState.items.
				List<NearByItem> transferItems = new ArrayList<NearByItem>();
                transferItems.addAll(listState.items);
				List<NearByItem> filterItems = new ArrayList<NearByItem>();
				// Status filter: 100 keeps all, 101 keeps remain below 0, 102 keeps remain at or
				// above 0. Example: remains -60, 0 and 300 under 102 keep 0 and 300.
				if (filterMode == 100) {
					filterItems.addAll(transferItems);
					transferItems.clear();
				} else  {
					for (int i=0; i< transferItems.size(); i++) {
						NearByItem item = transferItems.get(i);
						if (filterMode == 101) {
							if (item.getRemain() < 0) {
								filterItems.add(item);
							}
						} else if (filterMode == 102) {
							if (item.getRemain() >= 0) {
								filterItems.add(item);
							}
						}
					}
					transferItems.clear();
				}

				// filterItems holds the status result; transferItems takes a copy so that
				// filterItems can be refilled by the orderable check.
				transferItems.addAll(filterItems);
				// 只看可订
				if(canOrderOnly) {
					filterItems.clear();

					for (int i=0; i< transferItems.size(); i++) {
						NearByItem item = transferItems.get(i);

						// An item is kept when buttonStatus is 2, 3 or 4, or when it is 1 and the
						// close time is still ahead; a close time that fails to parse counts as
						// ahead. Example: status 1 with a close time an hour past is dropped,
						// while status 3 is kept whatever its close time.
						boolean hasOrder = false;
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						try {
							if (sdf.parse(item.getCloseTime()).getTime() > System.currentTimeMillis()) {
								hasOrder = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
							hasOrder = true;
						}

                        // 前台解析
                        if ( (item.getButtonStatus() > 1 && item.getButtonStatus() < 5) ||
                             (item.getButtonStatus() == 1 && hasOrder))
                        {
                            filterItems.add(item);
                        }
					}
				}

				// Sorts by distance only in mode 203; any other mode keeps the server order.
				if (sortMode == 203) {
					Collections.sort(filterItems, new NearByDistanceComparator(this));
				}

                sourceItems.addAll(filterItems);
			}
            // No matches shows a hint and leaves tabType unchanged; a non-empty result marks the
            // list shown and gives the adapter a fresh list.
            if (sourceItems.size()==0) {
                progressLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                progressHint.setText("暂无符合筛选条件的场次");
            } else {
                listState.tabType = 1000;
                mAdapter.setItems(sourceItems);
                mAdapter.notifyDataSetChanged();
            }
		}
	}

    /**
     * The first chain handles header controls by reference; the id chain after it handles row and
     * dialog buttons, whose data is in the view tag. Both chains are checked for every click.
     */
    @Override
	public void onClick(View view) {
        if (view == refreshButton) {
            onRefresh(null);
        } else if (view == allScheduleButton) {

            MobileAnalysis.getInstance().addEvent("po", "recentschedule_listorder", "schedule");
            allFilterPopup.setDataList(new String[]{"全部场次", "已放映场次", "即将放映场次"});
            allFilterPopup.popList(mSplit, 0, 0);
            // Records which popup is open (0 status, 1 sort) for onOutsideDismiss; the popups'
            // dismiss listeners from onCreate are attached for when it closes.
            selectedFilterIndex = 0;
            iconLeft.setImageResource(R.drawable.view_all_down);

        } else if (view == timeButton) {

            MobileAnalysis.getInstance().addEvent("po", "recentschedule_listorder", "sorttype");
            sortFilterPopup.setDataList(new String[]{"按时间排序", "按距离排序"});
            sortFilterPopup.popList(mSplit, 0, 0);
            selectedFilterIndex = 1;
            iconMiddle.setImageResource(R.drawable.view_all_down);

        } else if (view == checkboxIcon || view == checkboxButton) {

            MobileAnalysis.getInstance().addEvent("po", "recentschedule_listorder", "canorder");

            // Flips the orderable-only flag and its icon, then filters again at once.
            if(!canOrderOnly) {
                canOrderOnly   = true;
                checkboxIcon.setImageResource(R.drawable.toogle_select_round);
            } else {
                canOrderOnly = false;
                checkboxIcon.setImageResource(R.drawable.icon_round);
            }
            updateList();

        } else if (view == distanceButton) {
            // The dialog starts at the current distance, and its OK listener gets the dialog and
            // the bar to read the choice; any failure while building it is only logged.
            Dialog dlg = null;
            try {
                ViewGroup contentView = (ViewGroup)LayoutInflater.from(this).inflate(R.layout.layout_dialog_select_distance, null);
                DistanceSelectBar bar = (DistanceSelectBar)contentView.findViewById(R.id.DistanceSelectBar);
                bar.setDistance(distance);
                Button ok = (Button)contentView.findViewById(R.id.btn_ok);
                dlg = new Dialog(this,R.style.Normal);
                dlg.setContentView(contentView);
                ok.setOnClickListener(new DistanceSelectClickListener(this, dlg, bar));
                dlg.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int id = view.getId();
        if (id == R.id.btn_movie_detail) {
			Object tagObj = view.getTag();
			// instanceof is false for null, so this check also rejects a missing tag.
			if (tagObj != null && tagObj instanceof GetNearByScheduleRequest.NearByItem ) {
				GetNearByScheduleRequest.NearByItem nbi = ( GetNearByScheduleRequest.NearByItem )tagObj;
				Intent movieDetailIntent = new Intent(this, MovieDetailActivity.class);
				movieDetailIntent.putExtra("mMovieId", nbi.getMovieId());
				startActivity(movieDetailIntent);
			}
		} else if (id == R.id.btn_cinema_detail) {
			Object tagObj = view.getTag();
			if (tagObj != null && tagObj instanceof GetNearByScheduleRequest.NearByItem ) {
				GetNearByScheduleRequest.NearByItem nbi = ( GetNearByScheduleRequest.NearByItem )tagObj;
				Intent cinemaDetailIntent = new Intent(this, CinemaDetailV2Activity.class);
				cinemaDetailIntent.putExtra("CINEMAID", nbi.getCinemaId());
				cinemaDetailIntent.putExtra("firstMovieId", nbi.getMovieId());
				startActivity(cinemaDetailIntent);
			}
		} else if (id == R.id.layout_nearby) {
			// The row item is stored under the layout id key; flipping foldered and notifying the
			// adapter redraws the row expanded or collapsed.
			Object tagObj = view.getTag(R.id.layout_nearby);
			if (tagObj != null && tagObj instanceof GetNearByScheduleRequest.NearByItem ) {
				GetNearByScheduleRequest.NearByItem nbi = ( GetNearByScheduleRequest.NearByItem )tagObj;
				nbi.foldered = !nbi.foldered;
                mAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.btn_cinema_map) {
			Object tagObj = view.getTag();
			if ( tagObj != null  && tagObj instanceof GetNearByScheduleRequest.NearByItem ) {
				GetNearByScheduleRequest.NearByItem nbi = ( GetNearByScheduleRequest.NearByItem )tagObj;
				Intent cinemaMapIntent = new Intent(this, CinemaDetailMapActivity.class);
				// Builds a one-cinema list from the row's fields, with each support flag as "1" or
				// empty, and passes it to the map screen as JSON.
				List<Cinema> cinemas = new ArrayList<Cinema>();
				Cinema tempCinema = new Cinema();
				cinemas.add(tempCinema);
				tempCinema.setName(nbi.getCinemaName());
				tempCinema.setLowPrice(nbi.getPrice());
				tempCinema.setCoord(nbi.getCinemaCoord());
				tempCinema.setIsSeatSupport(nbi.isSeat() ? "1" : "");
				tempCinema.setIsCouponSupport(nbi.isCoupon() ? "1" : "");
				tempCinema.setIsGroupBuySupport(nbi.isGroupon() ? "1" : "");
				cinemaMapIntent.putExtra("CINEMA", JsonHelper.getInstance().toJson(cinemas));
				cinemaMapIntent.putExtra("title", nbi.getCinemaName());
				startActivity(cinemaMapIntent);
			}
		} else if (id == R.id.btn_buy) {
			Object tagObj = view.getTag();
			if ( tagObj != null  && tagObj instanceof GetNearByScheduleRequest.NearByItem) {
				GetNearByScheduleRequest.NearByItem nbi = ( GetNearByScheduleRequest.NearByItem )tagObj;
				GetNearByScheduleRequest.NearbyTicket[] tickets = nbi.getTicketList();
                // A single ticket opens its flow directly; none or several open a dialog that
                // lists every ticket through addCouponViews.
                if (tickets != null && tickets.length == 1) {
                    GetNearByScheduleRequest.NearbyTicket ticket = tickets[0];
                    // 1: seat ticket, 2: coupon, 3: group buy
                    if (ticket.getType() == 1) {
                        final Intent buyIntent = new Intent(this, SelectSeatActivity.class);
                        MovieSchedule schedule = new MovieSchedule();
                        schedule.setId(ticket.getId());
                        schedule.setPrice(ticket.getPrice());
                        if (nbi != null) {
                            schedule.setLanguage(nbi.getLanguage());
                            schedule.setShowTime(nbi.getShowTime());
                            schedule.setCloseTime(nbi.getCloseTime());
                            schedule.setDimensional(nbi.getDimensional());
                            schedule.setEndTime(nbi.getEndTime());
                            schedule.setCloseTime(nbi.getCloseTime());
                        }
                        // The show date is the close time's day in yyyyMMdd form; if parsing fails
                        // it stays unset.
                        if (!StringUtils.isEmpty(nbi.getCloseTime())){
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                            try {
                                Date parse = format.parse(nbi.getCloseTime());
                                schedule.setShowDate(dateFormat.format(parse));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        buyIntent.putExtra("MovieSchedule", JsonHelper.getInstance().toJson(schedule));
                        startActivity(buyIntent);
                    } else if (ticket.getType() == 2) {
                        // Coupon and group-buy tickets need a signed-in user; otherwise the login
                        // screen opens in login-only mode and the purchase does not continue here.
                        if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                            Intent loginIntent = new Intent(this, LoginActivity.class);
                            loginIntent.putExtra("is_only_login", true);
                            startActivity(loginIntent);
                            slideInTransition();
                        } else {
                            // Cinema id and name are copied onto the ticket before the coupon
                            // purchase starts.
                            ticket.cinemaId = nbi.getCinemaId();
                            ticket.cinemaName = nbi.getCinemaName();
                            SaleInfo.couponReBuy(this, ticket.getId(), ticket.cinemaName, ticket.cinemaId);
                        }
                    } else if (ticket.getType() == 3) {
                        if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                            Intent loginIntent = new Intent(this, LoginActivity.class);
                            loginIntent.putExtra("is_only_login", true);
                            startActivity(loginIntent);
                            slideInTransition();
                        } else {
                            Intent buyIntent = new Intent(this, GroupBuyDetailActivity.class);
                            buyIntent.putExtra("id", ticket.getId());
                            startActivity(buyIntent);
                        }
                    }
                } else {
                    LinearLayout contentView = new LinearLayout(this);
                    contentView.setOrientation(LinearLayout.VERTICAL);
                    addCouponViews(contentView, nbi);
                    NearByScheduleNoopClickListener noopListener = new NearByScheduleNoopClickListener(this);
                    // 显示dialog
                    dialog = DialogUtils.showContentDialog(this, contentView, null);
                    dialog.setCanceledOnTouchOutside(true);
                }

            }
		}
        else if (id == R.id.arrow) {
			// Buy buttons in the ticket dialog carry the ticket as their plain tag; for seat
			// tickets the row item is also stored under the arrow id.
			Object tagObj = view.getTag();
			if ( tagObj != null  && tagObj instanceof GetNearByScheduleRequest.NearbyTicket) {
				GetNearByScheduleRequest.NearbyTicket ticket = (GetNearByScheduleRequest.NearbyTicket)tagObj;
                if (ticket.getType() == 1) {
                    final Intent buyIntent = new Intent(this, SelectSeatActivity.class);
                    NearByItem tag = null;
                    if (view.getTag(R.id.arrow)!=null && view.getTag(R.id.arrow) instanceof GetNearByScheduleRequest.NearByItem) {
                        tag = (NearByItem)view.getTag(R.id.arrow);
                    }
                    MovieSchedule schedule = new MovieSchedule();
                    schedule.setId(ticket.getId());
                    schedule.setPrice(ticket.getPrice());
                    if (tag != null) {
                        schedule.setLanguage(tag.getLanguage());
                        schedule.setShowTime(tag.getShowTime());
                        schedule.setCloseTime(tag.getCloseTime());
                        schedule.setDimensional(tag.getDimensional());
                        schedule.setEndTime(tag.getEndTime());
                        schedule.setCloseTime(tag.getCloseTime());
                    }
                    if (!StringUtils.isEmpty(tag.getCloseTime())){
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                        try {
                            Date parse = format.parse(tag.getCloseTime());
                            schedule.setShowDate(dateFormat.format(parse));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    buyIntent.putExtra("MovieSchedule", JsonHelper.getInstance().toJson(schedule));
                    startActivity(buyIntent);
                } else if (ticket.getType() == 2) {
                    if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        loginIntent.putExtra("is_only_login", true);
                        startActivity(loginIntent);
                        slideInTransition();
                    } else {
                        // cinemaName and cinemaId were copied onto this ticket when addCouponViews
                        // built the row.
                        SaleInfo.couponReBuy(this, ticket.getId(), ticket.cinemaName, ticket.cinemaId);
                    }
                } else if (ticket.getType() == 3) {
                    if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                        Intent loginIntent = new Intent(this, LoginActivity.class);
                        loginIntent.putExtra("is_only_login", true);
                        startActivity(loginIntent);
                        slideInTransition();
                    } else {
                        Intent buyIntent = new Intent(this, GroupBuyDetailActivity.class);
                        buyIntent.putExtra("id", ticket.getId());
                        startActivity(buyIntent);
                    }
                }

			}
		}
	}

    /**
     * 添加优惠券列表项
     * 
     * @param layout
     * @param nbi
     */
    private void addCouponViews(LinearLayout layout, NearByItem nbi) {

        // Fills the dialog layout with a 40dp cancel bar and one row per ticket; with no tickets
        // only the bar is added.
        if (nbi == null) {
            return;
        }

        GetNearByScheduleRequest.NearbyTicket[] tickets = nbi.getTicketList();

        // 添加顶部取消
        final RelativeLayout top = (RelativeLayout)getLayoutInflater().inflate(R.layout.alert_dialog_cancle,
                null);
        layout.addView(top, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, StringUtils.dpToPx(this, 40)));

        ImageView iconCancle = (ImageView)top.findViewById(R.id.img_cancle); // 取消dialog
        // The cancel icon closes the dialog through a listener bound to this activity.
        iconCancle.setOnClickListener(new NearByScheduleDismissClickListener(this));

        if (tickets != null && tickets.length > 0) {
            for (int i = 0; i < tickets.length; i++) {
                final View coupon = LayoutInflater.from(this).inflate(R.layout.layout_item_coupon, null);
                // find view
                TextView name = (TextView)coupon.findViewById(R.id.tv_name);
                TextView price = (TextView)coupon.findViewById(R.id.tv_old_price);
                TextView listPrice = (TextView)coupon.findViewById(R.id.tv_new_price);
                TextView toBuy = (TextView)coupon.findViewById(R.id.arrow);
                TextView descText = (TextView)coupon.findViewById(R.id.text_coupon_info);
                ImageView seatIcon = (ImageView)coupon.findViewById(R.id.icon_seat);
                ImageView quanIcon = (ImageView)coupon.findViewById(R.id.icon_quan);
                ImageView grouponIcon = (ImageView)coupon.findViewById(R.id.icon_groupon);
                // All three type icons start hidden, and the type check below shows one.
                grouponIcon.setVisibility(View.GONE);
                quanIcon.setVisibility(View.GONE);
                seatIcon.setVisibility(View.GONE);

                GetNearByScheduleRequest.NearbyTicket ticket = tickets[i];

                String tName = ticket.getName();
                String sListPrice = ticket.getListPrice();
                String sPrice = ticket.getPrice();

                toBuy.setEnabled(true);

                if (ticket.getType() == 1) {
                    toBuy.setTag(R.id.arrow, nbi);
                    descText.setVisibility(View.GONE);
                    toBuy.setText("选座");
                    seatIcon.setVisibility(View.VISIBLE);

                    // The seat button is enabled only when the close time is ahead or cannot be
                    // parsed; an empty close time leaves it disabled. Example: a close time ten
                    // minutes past disables it.
                    boolean hasOrder = false;
                    if (!StringUtils.isEmpty(nbi.getCloseTime())){
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        try {
                            if (sdf.parse(nbi.getCloseTime()).getTime() > System.currentTimeMillis()) {
                                hasOrder = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hasOrder = true;
                        }
                    }

                    if(hasOrder) {
                         toBuy.setEnabled(true);
                    } else {
                         toBuy.setEnabled(false);
                    }

                    // Movie and cinema ids are copied onto the seat ticket from the row item.
                    ticket.movieId = nbi.getMovieId();
                    ticket.cinemaId = nbi.getCinemaId();
                } else if (ticket.getType() == 2) {
                    toBuy.setText("购券");
                    toBuy.setEnabled(true);
                    quanIcon.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(ticket.getDesc())) {
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(ticket.getDesc());
                    }
                    ticket.cinemaId = nbi.getCinemaId();
                    ticket.cinemaName = nbi.getCinemaName();
                } else if (ticket.getType() == 3) {
                    descText.setVisibility(View.VISIBLE);
                    toBuy.setText("团购");
                    toBuy.setEnabled(true);
                    grouponIcon.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(ticket.getDesc())) {
                        descText.setVisibility(View.VISIBLE);
                        descText.setText(ticket.getDesc());
                    }
                }

                // prepare data
                if (!StringUtils.isEmpty(tName)) {
                    name.setText(tName);
                }
                if (!StringUtils.isEmpty(sListPrice)) {
                    // The original price is drawn struck through, next to the current price, and
                    // both are shown with a currency sign.
                    price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    price.setText("\u00A5" + sListPrice);
                    price.invalidate();
                }
                if (!StringUtils.isEmpty(sPrice)) {
                    listPrice.setText("\u00A5" + sPrice);
                }
                
                // The row and its button both carry the ticket and report to onClick, where the
                // button's arrow id selects the purchase branch.
                coupon.setTag(ticket);
                toBuy.setTag(ticket);
                coupon.setOnClickListener(this);
                toBuy.setOnClickListener(this);
                layout.addView(coupon);
            }
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        // Marks a pull refresh and reloads at the current position without the loading panel, then
        // asks for a new position.
        refreshing = true;
        loadSchedules(location, false);
        requestCityData();
    }

    /**
     * Holds -1 when no header popup is recorded as open.
     */
    private int selectedFilterIndex = -1;

    @Override
    public void onOutsideDismiss(CustomPopupWindow popupWindow, MotionEvent event) {
        // Handles a tap outside an open popup. A tap on the other header button opens that popup,
        // and a tap on the same button only closes the current one. Any other tap resets the index
        // and is passed on to the checkbox controls. Example: with the status popup open (0), a
        // tap on timeButton opens the sort popup.
        if (ViewUtils.getScreenRect(allScheduleButton).contains((int)event.getRawX(), (int)event.getRawY())
                && selectedFilterIndex!=0) {
            onClick(allScheduleButton);
        } else if (ViewUtils.getScreenRect(timeButton).contains((int)event.getRawX(), (int)event.getRawY())
                && 1!=selectedFilterIndex) {
            onClick(timeButton);
        } else {
            selectedFilterIndex = -1;
            if (ViewUtils.getScreenRect(checkboxIcon).contains((int)event.getRawX(), (int)event.getRawY())) {
                onClick(checkboxIcon);
            } else if (ViewUtils.getScreenRect(checkboxButton).contains((int)event.getRawX(), (int)event.getRawY())) {
                onClick(checkboxButton);
            }
        }
    }


    public static NearByScheduleData getListState(NearByScheduleActivity activity) {
        return activity.listState;
    }

    /**
     * Redraws from the current listState, for code outside the class.
     */
    public static void refreshList(NearByScheduleActivity activity) {
        activity.updateList();
    }

    public static NearbyScheduleAdapter getScheduleAdapter(NearByScheduleActivity activity) {
        return activity.mAdapter;
    }

    public static RefreshableView getRefreshableView(NearByScheduleActivity activity) {
        return activity.refreshableView;
    }

    public static Button getAllScheduleButton(NearByScheduleActivity activity) {
        return activity.allScheduleButton;
    }

    public static Button getTimeButton(NearByScheduleActivity activity) {
        return activity.timeButton;
    }

    public static ImageView getIconLeft(NearByScheduleActivity activity) {
        return activity.iconLeft;
    }

    public static ImageView getIconMiddle(NearByScheduleActivity activity) {
        return activity.iconMiddle;
    }

    public static Dialog getDialog(NearByScheduleActivity activity) {
        return activity.dialog;
    }

    public static TextView getLocationText(NearByScheduleActivity activity) {
        return activity.locationText;
    }

    public static Location getLocation(NearByScheduleActivity activity) {
        return activity.location;
    }

    /**
     * Only stores the position; nothing reloads until a later load call.
     */
    public static void setLocation(NearByScheduleActivity activity, Location location) {
        activity.location = location;
    }

    public static String getDistance(NearByScheduleActivity activity) {
        return activity.distance;
    }

    /**
     * The distance string is sent with the next request; setting it does not reload by itself.
     */
    public static void setDistance(NearByScheduleActivity activity, String distance) {
        activity.distance = distance;
    }

    /**
     * Takes effect on the next updateList; nothing here redraws.
     */
    public static void setFilterMode(NearByScheduleActivity activity, int filterMode) {
        activity.filterMode = filterMode;
    }

    /**
     * Only 203 changes the order, and only on the next updateList.
     */
    public static void setSortMode(NearByScheduleActivity activity, int sortMode) {
        activity.sortMode = sortMode;
    }

    public static boolean isRefreshing(NearByScheduleActivity activity) {
        return activity.refreshing;
    }

    public static void setRefreshing(NearByScheduleActivity activity, boolean refreshing) {
        activity.refreshing = refreshing;
    }

    /**
     * onResume measures elapsed seconds from this value.
     */
    public static void setResumeTime(NearByScheduleActivity activity, long resumeTime) {
        activity.resumeTime = resumeTime;
    }

    /**
     * Reloads with the loading panel at the given position; the location field is not updated
     * here.
     */
    public static void reloadByLocation(NearByScheduleActivity activity, Location location) {
        activity.loadSchedules(location, true);
    }
}
