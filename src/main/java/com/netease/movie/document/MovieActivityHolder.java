/*
 * Fetches the activity list for the user's current city, publishes it to DataSetObservers, and
 * filters it into views for callers. registerObserver either reports ready data at once or starts
 * loadRemote, whose callback stores the list and city and notifies every observer. getActivityPage
 * turns usable non-banner entries whose date range contains the current time into ActivityPage
 * objects with short date text. getMovieActivities and getCinemaActivities pick banner entries
 * with locationType "0" or "1". isLoading and currentCity decide whether the data counts as ready.
 */
package com.netease.movie.document;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.netease.movie.requests.GetStartUpListRequest;
import com.netease.movie.requests.GetStartUpListRequest.GetStartupListResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import unnamed.ActivityPage;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.StringUtils;

public class MovieActivityHolder extends DataSetObservable {
	public static final int TYPE_ACTIVITY_HTML5 = 1;
	/** 遥一摇 */
	public static final int TYPE_ACTIVITY_YAOYIYAO = 2;
	/** MA返回banner类型 */
	public static final int TYPE_BANNER = 4;

	MovieActivity[] mActivities;
	private String currentCity;
	private String divUrl;

	boolean isLoading = false;

	SimpleDateFormat dataBig = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.CHINA);
	SimpleDateFormat sdfOfView = new SimpleDateFormat("yy/MM/dd", Locale.CHINA);

	/**
	 * Ready means no load is in flight, a list is present, and the last loaded city equals the
	 * user's current city; after a city switch this is false until a reload finishes.
	 */
	public boolean isDataReady() {
		String cityCode = MovieDataManager.getInstance().getUserInfo()
				.getCityCode();
		return !isLoading && mActivities != null
				&& !StringUtils.isEmpty(currentCity)
				&& currentCity.equals(cityCode);
	}

	/**
	 * At most one request runs at a time. currentCity records the city of the last successful load.
	 */
	public void loadRemote() {
		if (isLoading) {
			return;
		} else {
			isLoading = true;
		}
		GetStartUpListRequest request = new GetStartUpListRequest();
		// The city is captured before the request, so the response is tagged with the city it was
		// requested for even if the user switches city meanwhile.
		final String requestCity = MovieDataManager.getInstance().getUserInfo().getCityCode();
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse result) {
				// Cleared first, so a failed or unrecognized response still allows another
				// loadRemote; on failure the old list and city are left untouched.
				isLoading = false;
				if (result != null && result.isSuccess()
						&& result instanceof GetStartUpListRequest.GetStartupListResponse) {
					GetStartupListResponse response = (GetStartupListResponse) result;
					currentCity = requestCity;
					mActivities = response.getActivityList();
					notifyChanged();
				}
			}
		});
	}

	@Override
	public void registerObserver(DataSetObserver observer) {
		super.registerObserver(observer);
		// A new observer gets onChanged at once when data is ready; otherwise it waits for the
		// notification after a load, and a load is started if none is running.
		if (isDataReady()) {
			observer.onChanged();
		} else if (!isLoading) {
			loadRemote();
		}
	}

	public ArrayList<ActivityPage> getActivityPage() {
		ArrayList<ActivityPage> pages = new ArrayList<ActivityPage>();
		if (mActivities != null) {
			for (int i = 0; i < mActivities.length; i++) {
				MovieActivity activity = mActivities[i];
				// 判断活动信息是否可用
				if (activity != null
						&& activity.getType() != TYPE_BANNER
						&& !StringUtils.isEmpty(activity.getPicLargePath())
						&& !StringUtils.isEmpty(activity.getUrl())
						&& isDateValid(activity)) {
					ActivityPage activityPage = new ActivityPage();
					activityPage.picLargePath = activity.getPicLargePath();
					activityPage.url = activity.getUrl();
					activityPage.name = activity.getName();
					activityPage.picSmallPath = activity.getPicSmallPath();
					activityPage.shareDesc = activity.getShareDesc();
					activityPage.shareTitle = activity.getShareTitle();
					activityPage.shareWeibo = activity.getShareWeibo();
					// Activity-specific dates take priority over the general start and end dates.
					// If parsing throws, the date text not yet filled stays null, but the page is
					// still added.
					try {

						if (activity.getActivityStartDate() != null) {
							Date date = dataBig.parse(activity
									.getActivityStartDate());
							activityPage.startDateText = sdfOfView
									.format(date);
						} else if (activity.getStartDate() != null) {
							Date date = dataBig.parse(activity
									.getStartDate());
							activityPage.startDateText = sdfOfView
									.format(date);
						}
						if (activity.getActivityEndDate() != null) {
							Date date = dataBig.parse(activity
									.getActivityEndDate());
							activityPage.endDateText = sdfOfView.format(date);
						} else if (activity.getEndDate() != null) {
							Date date = dataBig.parse(activity
									.getEndDate());
							activityPage.endDateText = sdfOfView.format(date);
						}
					} catch (Exception e) {}
					pages.add(activityPage);
				}
			}
		}
		return pages;
	}

	public ArrayList<MovieActivity> getMovieActivities() {
		ArrayList<MovieActivity> pages = new ArrayList<MovieActivity>();
		if (mActivities != null) {
			for (int i = 0; i < mActivities.length; i++) {
				MovieActivity activity = mActivities[i];
				// 判断活动信息是否可用
				if (activity != null && activity.getType() == TYPE_BANNER
						&& "0".equals(activity.getLocationType())
						&& !StringUtils.isEmpty(activity.getPicLargePath())
						&& !StringUtils.isEmpty(activity.getUrl())) {
					pages.add(activity);
				}
			}
		}
		return pages;
	}
	
	public ArrayList<MovieActivity> getCinemaActivities() {
		ArrayList<MovieActivity> pages = new ArrayList<MovieActivity>();
		if (mActivities != null) {
			for (int i = 0; i < mActivities.length; i++) {
				MovieActivity activity = mActivities[i];
				// 判断活动信息是否可用
				if (activity != null && activity.getType() == TYPE_BANNER
						&& "1".equals(activity.getLocationType())
						&& !StringUtils.isEmpty(activity.getPicLargePath())
						&& !StringUtils.isEmpty(activity.getUrl())) {
					pages.add(activity);
				}
			}
		}
		return pages;
	}
	

	/**
	 * Parses start and end with a local formatter and returns true only when the current time lies
	 * strictly between them; a null or malformed date throws into the catch and gives false, so
	 * that activity is dropped.
	 */
	private boolean isDateValid(MovieActivity activity) {
		boolean bRet = false;
		
		try{
			SimpleDateFormat dataBig = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			
			Calendar c = new GregorianCalendar();
			Date start = dataBig.parse(activity.getStartDate());
			Date end = dataBig.parse(activity.getEndDate());
	        long sysTime = System.currentTimeMillis();
	       
	        c.setTime(start);
			long startMillis = c.getTimeInMillis();
	        c.setTime(end);
	        long endMillis = c.getTimeInMillis();
	        if(sysTime < endMillis && sysTime > startMillis) {
	        	bRet = true;
	        }
		}catch(Exception e) {
		}
		return bRet;
	}

	public MovieActivity[] getmActivities() {
		return mActivities;
	}

	/**
	 * Replacing the list here does not call notifyChanged, so registered observers are not told.
	 */
	public void setmActivities(MovieActivity[] mActivities) {
		this.mActivities = mActivities;
	}

	/**
	 * Setting this to the user's city while a list is present makes isDataReady true without any
	 * request.
	 */
	public void setCurrentCity(String city) {
		currentCity = city;
	}

	public String getDivUrl() {
		return divUrl;
	}

	public void setDivUrl(String divUrl) {
		this.divUrl = divUrl;
	}
}
