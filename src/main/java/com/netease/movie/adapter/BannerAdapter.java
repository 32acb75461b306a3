/*
 * Drives an auto-scrolling image banner in a CustomViewPager. setData copies the activities,
 * builds one dot indicator per item and starts a Handler loop that advances the pager every
 * SCROLL_INTERVAL ms. The page count is the item count times ENLARGE_FACTOR and every page
 * position is reduced modulo the item count, so starting in the middle lets the user swipe in both
 * directions for a long time. onPageSelected restarts the timer and highlights the matching dot,
 * and clicking a page opens SubTabWebViewActivity with the activity URL extended by city, cinema
 * and location parameters. setNotifyLayout must be called before setData, which clears that
 * layout.
 */
package com.netease.movie.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.json.JsonSerializer;
import com.common.location.BaseLocationWrapper;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.SubTabWebViewActivity;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.activities.ShareEntry;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.MovieActivity;
import com.netease.movie.preference.Preference;
import com.netease.movie.view.CustomViewPager;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerAdapter extends PagerAdapter implements CustomViewPager.OnPageChangeListener, View.OnClickListener{

	public static final int MSG_CHANGE_RIGHT = 30;          //自动切换下一个
	private static final int SCROLL_INTERVAL = 3000; // 循环图滑动时间间隔
	private LinearLayout mLayoutNotifys;
	/**
	 * Multiplier for getCount: 1 for a single item so no repeated copies can be swiped to,
	 * otherwise 100.
	 */
	private int ENLARGE_FACTOR = 100;

	private Context mContext;
	private CustomViewPager mHost; 

	private ArrayList<MovieActivity> activitys = new ArrayList<MovieActivity>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);

			if(activitys.size() >= 2){ 
				int position = mHost.getCurrentItem();

				if(msg.what == MSG_CHANGE_RIGHT){
					if(position == getCount() - 1){
						mHost.setCurrentItem(0, true);
					}else{
						mHost.setCurrentItem(++position, true);
					}
					// Removing pending messages first keeps a single scheduled step, so the step
					// queued by onPageSelected does not double the rate.
					handler.removeMessages(MSG_CHANGE_RIGHT);
					handler.sendEmptyMessageDelayed(MSG_CHANGE_RIGHT, SCROLL_INTERVAL);
				}
			}
		}
	};

	public BannerAdapter(Context context, CustomViewPager host){
		this.mContext = context;
		this.mHost = host;
		// The adapter registers itself as the host's page listener and click listener.
		this.mHost.setOnPageChangeListener(this);
		this.mHost.setOnClickListener(this);
	}

	public void setNotifyLayout(LinearLayout view){
		mLayoutNotifys = view;
	}

	public void setData(ArrayList<MovieActivity> acts){
		activitys.clear();
		mLayoutNotifys.removeAllViews();
		if(acts != null){
			for (int i = 0; i < acts.size(); i++) {
				activitys.add(acts.get(i));

				ImageView notify = new ImageView(mContext);
				int size = Tools.getPixelByDip(mContext, 5);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size, size);
				param.rightMargin = Tools.getPixelByDip(mContext, 4);
				notify.setLayoutParams(param);
				notify.setImageResource(R.drawable.focus_point);
				mLayoutNotifys.addView(notify);
			}

			// Dots are removed again for a single item, so only banners with two or more items
			// show indicators.
			if(acts.size() <= 1){
				mLayoutNotifys.removeAllViews();
			}
		}

		//启动轮巡
		if(activitys.size() >= 2){
			// Starts the loop only for two or more items; the handler and onPageSelected keep it
			// going afterwards.
			handler.sendEmptyMessageDelayed(MSG_CHANGE_RIGHT, SCROLL_INTERVAL);
		}

		if(activitys.size() == 1){
			ENLARGE_FACTOR = 1;
		}else{
			ENLARGE_FACTOR = 100;
		}

		notifyDataSetChanged();
		// Example: 4 items give 400 pages and a start at page 200, which maps to item 0.
		mHost.setCurrentItem(activitys.size() * ENLARGE_FACTOR /2, false);
	}

	public Handler getHandler(){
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
		// Reduces any pager position to an index into activitys, e.g. page 205 with 4 items gives
		// item 1.
		int pos = position % activitys.size();
		MovieActivity item = null;
		if(pos >= 0 || pos < activitys.size()){
			item = activitys.get(pos);
		}
		return item;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int pos = position % activitys.size();
		final MovieActivity item = (MovieActivity) getItem(pos);
		ImageView imageView = new ImageView(mContext);
		// The page is tagged with its item so onClick can read it back.
		imageView.setOnClickListener(this);
		imageView.setImageBitmap(null);
		imageView.setTag(item);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// The pager's parent is resized to the scaled image height, and padding 0 makes images
		// span the full screen width.
		Picasso.with(mContext)
		.load(item.getPicLargePath())
		.placeholder(R.drawable.banner)
		.error(R.drawable.banner)
		.transform(new ActivityAdapter.CropSquareTransformation(this.mContext, 0, (View) mHost.getParent()))
		.into(imageView);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		container.addView(imageView, param);

		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(object != null){
			// The returned ImageView is the page object, matching the identity check in
			// isViewFromObject.
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {

		MovieActivity item = (MovieActivity) v.getTag();
		// Pages without an item or URL ignore clicks.
		if (item == null || item.getUrl() == null)
			return;

		Intent intent = new Intent(mContext, SubTabWebViewActivity.class);
		String url = item.getUrl();
		StringBuffer sb = new StringBuffer();
		if(!Tools.isEmpty(url) && url != null) {
			intent.putExtra("originUrl", url);
			try {
				Uri uri = Uri.parse(url);
				// The analytics event uses the URL's activityDate parameter, or the label
				// "activity" when it is absent; parse failures are swallowed so the page still
				// opens.
				String activityDate = uri.getQueryParameter("activityDate");
				String activityName = uri.getQueryParameter("activityName");
				if(Tools.isNotEmpty(activityDate)){
					MobileAnalysis.getInstance().addEvent("po", activityDate, activityName);
				}else {
					MobileAnalysis.getInstance().addEvent("po", "activity", activityName);
				}
			} catch (Exception e) {
				//忽略解析异常
			}

			sb.append(url);
			// Chooses the separator by whether the URL already has a query, e.g. a URL ending
			// "?a=1" gets "&cityCode=" appended.
			if(!url.contains("?")){
				sb.append("?");
			}else{
				sb.append("&");
			}
			//加入城市编号参数
			sb.append("cityCode=");
			String destinationId = AppContext.getInstance().getUserInfo().getCityCode();
			if(!Tools.isEmpty(destinationId)){
				sb.append(destinationId);
			}
			//影院id
			String offenId = AppContext.getInstance().getUserInfo().getOffen_cinema_ids();
			if(!Tools.isEmpty(offenId)){
				sb.append("&");
				sb.append("offen_cinema_ids=" + offenId);
			}
			//加经纬度参数
			String bdLocationString = Preference.getInstance().getString("BDLocation");
			// The last location is read from preferences as JSON; no coordinates are added when
			// deserialization yields null.
			BaseLocationWrapper loc = JsonSerializer.getInstance().deserialize(bdLocationString, BaseLocationWrapper.class);
			if (loc != null){
				sb.append("&");
				sb.append("longitude=" + loc.getLongtitude());
				sb.append("&");
				sb.append("latitude=" + loc.getLatitude());
			}
		}
		// The extended URL travels as the intent action, while the unmodified URL is in the
		// originUrl extra.
		intent.setAction(sb.toString());
		intent.putExtra("title", item.getName());
		// Share data is attached only when title, description and weibo text are all present; the
		// small picture is optional.
		if (Tools.isNotEmpty(item.getShareTitle()) && Tools.isNotEmpty(item.getShareDesc()) && Tools.isNotEmpty(item.getShareWeibo())) {
			// banner分享数据
			ShareEntry shareBundle = new ShareEntry();
			shareBundle.setTitle(item.getShareTitle());
			shareBundle.setUrl(item.getUrl());
			shareBundle.setDescription(item.getShareDesc());
			if (Tools.isNotEmpty(item.getPicSmallPath())) 
				shareBundle.setImageUrl(item.getPicSmallPath());

			intent.putExtra("share", shareBundle);
		}
		// The context must be an Activity, since it is cast for the transition animation.
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_remain_stay);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		//重置轮巡消息
		handler.removeMessages(MSG_CHANGE_RIGHT);
		handler.sendEmptyMessageDelayed(MSG_CHANGE_RIGHT, SCROLL_INTERVAL);


		// Highlights the dot for the shown item and resets the rest, e.g. page 201 with 4 items
		// focuses dot 1.
		int pos = position % activitys.size(); 
		for(int i = 0; i < mLayoutNotifys.getChildCount(); i++){
			int focus = R.drawable.focus_point;

			if(i == pos){
				focus = R.drawable.focus_point_focused;
			}

			ImageView img = (ImageView) mLayoutNotifys.getChildAt(i);
			img.setImageResource(focus);
			img.invalidate();
		}
	}
}
