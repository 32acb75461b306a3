package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.location.BaseLocationWrapper;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.ShareEntry;
import com.netease.movie.adapter.ActivityAdapter;
import com.netease.movie.adapter.TopicItemAdapter;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.ActivityItem;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.ActivityTabRequest;
import com.netease.movie.requests.ActivityTabRequest.ActivityTabResponse;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.CustomViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import com.netease.movie.view.PagerListView;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Activity for a promotion tab: a refreshable list of hot items under a header that holds an
 * auto-scrolling banner, two entry buttons and a progress row, reloaded on pull, on a double-tap
 * broadcast and when the city changes.
 */
public class SpecialTopicListActivity extends TabBaseActivity implements
		OnItemClickListener, RefreshListener, OnClickListener {
	public static final int PAGE_SIZE = 0x7fffffff;

	private PagerListView mTopicList;
	private RefreshableView refreshView;
	/**
	 * Set true when a request starts and false in its callback, so onRefresh can refuse to start a
	 * second request while one is in flight.
	 */
	private Boolean loading = false;

	private TopicItemAdapter mTopicAdapter;

	private View btn_sales;
	private View btn_guild;

	private CustomViewPager banner;
	private BannerAdapter bannerAdapter;

	private LinearLayout ly_progress;

	private View banner_holder;
	private View ly_bannerParent;

	private LinearLayout ly_notify;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so broadcasts arrive for the whole
	 * life of the activity, even while it is paused.
	 */
	private CityChangeListener mCityChangeListener = new CityChangeListener();

	/**
	 * Records a city change that arrived while the screen was not active; onResume acts on it
	 * later.
	 */
	private boolean cityChange = false;

	// 当前界面是否可见
	boolean active = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topic_list);
		// Must run before load, because the request callback uses refreshView, ly_progress and
		// both adapters, which are created here.
		onActive();

		MobileAnalysis.getInstance().addEvent("po", "promtion_tab");

		mCityChangeListener.register();
		load();
	}

	private void load() {
		ActivityTabRequest request = new ActivityTabRequest();
		loading = true;
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				loading = false;
				// Ends the pull-to-refresh indicator on both success and failure.
				refreshView.finishRefresh();

				ly_progress.setVisibility(View.GONE);
				if (response.isSuccess()
						&& response instanceof ActivityTabResponse) {
					ActivityTabResponse res = (ActivityTabResponse) response;
					mTopicAdapter.setData(res.getHotList());
					// The banner area is shown only for a non-empty banner array; otherwise
					// banner_holder is shown in its place.
					if (res.getBannerList() != null
							&& res.getBannerList().length > 0) {
						ly_bannerParent.setVisibility(View.VISIBLE);
						bannerAdapter.setData(res.getBannerList());
						banner_holder.setVisibility(View.GONE);
					} else {
						ly_bannerParent.setVisibility(View.GONE);
						banner_holder.setVisibility(View.VISIBLE);
					}
				} else {
					// On failure or an unexpected response type, the list and banner keep their
					// previous data.
					AlertMessage.show(SpecialTopicListActivity.this,
							response.getDebugInfo());
				}
			}
		});

	}

	@SuppressLint("InflateParams")
	private void onActive() {
		titleBarView.setVisibility(View.GONE);
		mTopicList = (PagerListView) findViewById(R.id.topic_list);

		// The header is inflated without a parent and then attached to the list, so it scrolls
		// with the rows.
		LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.layout_activity_header, null);
		banner_holder = header.findViewById(R.id.banner_holder);
		ly_bannerParent = header.findViewById(R.id.banner_parent);

		ly_notify = (LinearLayout) header.findViewById(R.id.layout_notify);

		banner = (CustomViewPager) header.findViewById(R.id.banner_gallery);
		banner.requestDisallowInterceptTouchEvent(true);
		bannerAdapter = new BannerAdapter(this, banner);
		bannerAdapter.setNotifyLayout(ly_notify);
		banner.setAdapter(bannerAdapter);

		btn_guild = header.findViewById(R.id.ly_guide);
		btn_guild.setOnClickListener(this);
		btn_sales = header.findViewById(R.id.ly_sales);
		btn_sales.setOnClickListener(this);

		ly_progress = (LinearLayout) header.findViewById(R.id.ly_progress);
		ly_progress.setOnClickListener(this);

		mTopicList.addHeaderView(header);

		refreshView = (RefreshableView) findViewById(R.id.cinema_list_layout);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshTime(15 * 1000);
		refreshView.setRefreshListener(this);

		mTopicAdapter = new TopicItemAdapter(this);
		mTopicList.setAdapter(mTopicAdapter);
		mTopicList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Asks the list's own adapter with the raw position, which counts the header row; a row
		// that isn't an ActivityItem, such as the header, is ignored.
		Object item = mTopicList.getAdapter().getItem(position);
		if (item != null && item instanceof ActivityItem) {
			jump((ActivityItem) item);
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// A refresh gesture during a load only closes the indicator; the pending request's
		// callback will fill the list.
		if (loading) {
			view.finishRefresh();
		} else {
			load();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCityChangeListener.unregister();
		bannerAdapter.getHandler().removeMessages(BannerAdapter.MSG_CHANGE_RIGHT);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Pager adapter that fakes an endless banner by reporting activitys.size() * ENLARGE_FACTOR
	 * pages and mapping each page back with a modulo; it also drives the dot indicators and
	 * auto-advances every SCROLL_INTERVAL ms.
	 */
	public class BannerAdapter extends PagerAdapter implements OnPageChangeListener, OnClickListener{
		/** 左->右 */
		public static final int MSG_CHANGE_RIGHT = 30;
		private static final int SCROLL_INTERVAL = 3 * 1000;

		private LinearLayout mLayoutNotifys;

		/**
		 * Multiplier for the fake page count; setData sets it to 1 for a single item and 100
		 * otherwise.
		 */
		private int ENLARGE_FACTOR = 100;

		private ArrayList<ActivityItem> activitys = new ArrayList<ActivityItem>();

		private Context mContext;

		@SuppressLint("HandlerLeak")
		private Handler handler = new Handler() {
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);

				// With fewer than two items the tick returns without rescheduling, so auto-scroll
				// stops.
				if (activitys.size() < 2)
					return;

				int position = mHost.getCurrentItem();

				if (msg.what == MSG_CHANGE_RIGHT) {
					if (position == getCount() - 1) {
						mHost.setCurrentItem(0, true);
					} else {
						mHost.setCurrentItem(++position, true);
					}
					handler.removeMessages(MSG_CHANGE_RIGHT);
					handler.sendEmptyMessageDelayed(MSG_CHANGE_RIGHT,
							SCROLL_INTERVAL);
				}
			}
		};

		// 主体
		private CustomViewPager mHost;

		public BannerAdapter(Context context, CustomViewPager host) {
			mContext = context;
			mHost = host;
			// The adapter listens to its own pager for page changes and clicks.
			mHost.setOnPageChangeListener(this);
			mHost.setOnClickListener(this);
		}

		/**
		 * Must be called before setData, which clears and fills this layout.
		 */
		public void setNotifyLayout(LinearLayout view) {
			mLayoutNotifys = view;
		}
		
		/**
		 * Rebuilds the items and adds one 5dp dot per item with a 4dp right margin; with one item
		 * the dots are removed again, so no indicator is shown.
		 */
		public void setData(ActivityItem[] acts){
			activitys.clear();
			mLayoutNotifys.removeAllViews();
			if (acts != null) {
				for (int i = 0; i < acts.length; i++) {
					activitys.add(acts[i]);
					ImageView notify = new ImageView(mContext);

					int size = Tools
							.getPixelByDip(mContext, 5);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							size, size);
					param.rightMargin = Tools.getPixelByDip(mContext,
							4);
					notify.setLayoutParams(param);
					notify.setImageResource(R.drawable.focus_point);
					mLayoutNotifys.addView(notify);
				}

				if (acts.length <= 1) {
					mLayoutNotifys.removeAllViews();
				}
			}
			// The dot row is only ever made visible here, never hidden.
			if (activitys.size() > 1){
				mLayoutNotifys.setVisibility(View.VISIBLE);
			}
			
			// Starts the auto-scroll chain; the handler keeps it going from then on.
			if (activitys.size() >= 2) {
				handler.sendEmptyMessageDelayed(MSG_CHANGE_RIGHT, SCROLL_INTERVAL);
			}
			// Example: 3 items give 300 pages and a start page of 3 * 100 / 2 = 150, and 150 % 3 =
			// 0 shows the first item with room to swipe both ways; 1 item gives 1 page starting at
			// 0.
			if (activitys.size() == 1)
				ENLARGE_FACTOR = 1;
			else
				ENLARGE_FACTOR = 100;
			notifyDataSetChanged();
			mHost.setCurrentItem(activitys.size() * ENLARGE_FACTOR / 2,
					false);
		}
		
		public Handler getHandler() {
			return handler;
		}

		@Override
		public int getCount() {
			return activitys.size() * ENLARGE_FACTOR;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		public Object getItem(int position){
			// Maps a fake page index back to a real item index, e.g. page 151 with 3 items gives
			// item 1.
			int pos = position % activitys.size();
			Object result = null;
			if (pos >= 0 || pos < activitys.size()) {
				result = activitys.get(pos);
			}
			return result;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reduced here and again in getItem; the second modulo leaves the value unchanged.
			int pos = position % activitys.size();
			ActivityItem item = (ActivityItem) getItem(pos);

			ImageView imageView = new ImageView(mContext);
			imageView.setOnClickListener(this);

			imageView.setImageResource(R.drawable.banner_placeholder);
			// The tag carries the item so onClick can open it without knowing the page index.
			imageView.setTag(item);
			imageView.setScaleType(ScaleType.FIT_XY);
			// Picasso shows the placeholder until the picture loads, then applies the crop
			// transformation, which is given the pager's parent view.
			Picasso.with(mContext)
					.load(item.getPicUrl())
					.placeholder(R.drawable.banner_placeholder)
					.transform(
							new ActivityAdapter.CropSquareTransformation(
									mContext, 0, (View)mHost.getParent()))
					.into(imageView);
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			container.addView(imageView, param);

			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object != null) {
				container.removeView((View) object);
			}
		}

		@Override
		public void onClick(View v) {
			// A click on the pager itself has no tag, so item is null and jump does nothing.
			ActivityItem item = (ActivityItem) v.getTag();
			jump(item);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Any page selection, manual or automatic, restarts the 3000 ms timer, so a swipe
			// delays the next auto-advance by a full interval.
			handler.removeMessages(MSG_CHANGE_RIGHT);
			handler.sendEmptyMessageDelayed(MSG_CHANGE_RIGHT, SCROLL_INTERVAL);

			// Highlights the dot at the real item index and resets all the others.
			int pos = position % activitys.size();

			for (int i = 0; i < mLayoutNotifys.getChildCount(); ++i) {
				int res;
				if (i == pos) {
					res = R.drawable.focus_point_focused;
				} else {
					res = R.drawable.focus_point;
				}
				ImageView img = (ImageView) mLayoutNotifys.getChildAt(i);
				img.setImageResource(res);
				img.invalidate();
			}
		}
		
	}

	/**
	 * Opens ActivityListActivity with type 2 for the sales button and 3 for the guide button;
	 * clicks on the progress row match neither and do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_sales) {
			Intent intent = new Intent(this, ActivityListActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
		} else if (v == btn_guild) {
			Intent intent = new Intent(this, ActivityListActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
		}
	}

	/**
	 * Receives three actions: a double tap with tag "kankan" refreshes the list, a single tap with
	 * that tag scrolls to the top, and a city change reloads now or when the activity next
	 * resumes.
	 */
	private class CityChangeListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("come.netease.movie.ACTION_DOUBLE_TAP"
					.equals(action)) {
				String tag = intent
						.getStringExtra("come.netease.movie.ACTION_DOUBLE_TAP");
				if ("kankan".equals(tag)) {
					refreshView.refresh();
				}
			} else if ("come.netease.movie.ACTION_SINGLE_TAP"
					.equals(action)) {
				String tag = intent
						.getStringExtra("come.netease.movie.ACTION_SINGLE_TAP");
				if ("kankan".equals(tag)) {
					if (mTopicList != null) {
						// smoothScrollToPosition exists only from API level 8, so older devices
						// jump straight to the top.
						if (DeviceInfo.getInstance().getSDKVersionInt() < 8) {
							mTopicList.scrollTo(0, 0);
						} else {
							mTopicList.smoothScrollToPosition(0);
						}
					}
				}
			} else if ("city_changed".equals(action)) {
				// Always recorded first; if the screen is active it is handled at once, and
				// onChangeCity clears it.
				cityChange = true;
				if (active) {
					onChangeCity();
				}
			}

		}

		public void register() {
			IntentFilter filter = new IntentFilter();
			filter.addAction("city_changed");
			filter.addAction("come.netease.movie.ACTION_DOUBLE_TAP");
			filter.addAction("come.netease.movie.ACTION_SINGLE_TAP");
			registerReceiver(this, filter);
		}

		public void unregister() {
			unregisterReceiver(this);
		}
	}

	/**
	 * Empties the list and shows the progress row before reloading, so old-city items are not
	 * shown while the new ones load.
	 */
	private void onChangeCity() {
		cityChange = false;
		mTopicAdapter.setData((ArrayList<ActivityItem>) null);
		ly_progress.setVisibility(View.VISIBLE);

		load();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set before the pending city change is checked, so broadcasts arriving after this point
		// reload immediately.
		active = true;
		if (cityChange) {
			onChangeCity();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		active = false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returns false without calling super, so key-down events are reported as unhandled to the
	    // caller.
	    return false;
	}

	/**
	 * Opens the item's click URL in SubTabWebViewActivity and adds the city code, the cinema ids
	 * and the last saved location as query parameters; items with no click URL are ignored.
	 */
	private void jump(ActivityItem item) {
		if (item != null && item.getClickUrl() != null) {
			Intent intent = new Intent(this, SubTabWebViewActivity.class);
			String url = item.getClickUrl();
			StringBuffer buffer = new StringBuffer();
			if (!Tools.isEmpty(url) && url != null) {
				intent.putExtra("originUrl", url);
				buffer.append(url);
				// Example: "page?id=1" with city code "C" becomes "page?id=1&cityCode=C", while
				// "page" becomes "page?cityCode=C".
				if (!url.contains("?")) {
					buffer.append("?");
				} else {
					buffer.append("&");
				}

				buffer.append("cityCode=");
				String destinationId = AppContext.getInstance().getUserInfo()
						.getCityCode();
				// With no city code the parameter is still added, with an empty value.
				if (!Tools.isEmpty(destinationId)) {
					buffer.append(destinationId);
				}

				String offenId = AppContext.getInstance().getUserInfo()
						.getOffen_cinema_ids();
				if (!Tools.isEmpty(offenId)) {
					buffer.append("&");
					buffer.append("offen_cinema_ids=" + offenId);
				}

				// The location is read as JSON from preferences; longitude and latitude are added
				// only when it deserializes to an object.
				String bdLocationString = Preference.getInstance().getString(
						"BDLocation");

				BaseLocationWrapper loc = JsonSerializer.getInstance()
						.deserialize(bdLocationString,
								BaseLocationWrapper.class);
				if (loc != null) {
					buffer.append("&");
					buffer.append("longitude=" + loc.getLongtitude());
					buffer.append("&");
					buffer.append("latitude=" + loc.getLatitude());
				}

			}

			// The built URL travels as the intent action, while "originUrl" keeps the URL without
			// the added parameters.
			intent.setAction(buffer.toString());
			intent.putExtra("title", item.getTitle());
			// Share data is attached only when title, description and Weibo text are all
			// non-empty; the small picture is optional.
			if(Tools.isNotEmpty(item.getShareTitle())&&Tools.isNotEmpty(item.getShareDesc())&&Tools.isNotEmpty(item.getShareWeibo())){
				ShareEntry shareBundle =new ShareEntry();
				shareBundle.setTitle(item.getShareTitle());
				shareBundle.setUrl(item.getClickUrl());
				shareBundle.setDescription(item.getShareDesc());
				if(Tools.isNotEmpty(item.getPicSmallPath())){
					shareBundle.setImageUrl(item.getPicSmallPath());
				}
				intent.putExtra("share",shareBundle);
			}
			startActivity(intent);
		}
	}
}
