/*
 * Shows a startup screen that races a startup ad against a fallback: a 2-second timer calls load()
 * unless the ad image has already appeared, and the shared isLoad flag lets only the first path to
 * set it carry on. The ad path shows the ad image for the ad's own show time. The fallback
 * requests the startup list, caches activity data and the serialized list, and shows a picture
 * whose date window contains the current time. Both paths end in slide2NextActivity, which opens
 * city selection or the main screen, possibly with the user guide on top, and then finishes. Once
 * a picture is shown, its button saves it to the gallery.
 */
package com.netease.movie.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.push.Log.AppLog;
import com.common.util.Tools;
import com.netease.ad.AdController;
import com.netease.ad.AdInfo;
import com.netease.ad.AdManager;
import com.netease.mobilebench.MobileBench;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.MovieActivity;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.GetStartUpListRequest;
import com.netease.movie.requests.GetStartUpListRequest.StartupItem;
import com.netease.movie.util.AlertMessage;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * 欢迎页面：先尝试加载启动广告，2秒内未加载成功则请求启动页列表，之后进入下一个界面。
 */
public class SplashActivity extends Activity implements View.OnClickListener {
	/**
	 * Preference key under which the startup list is stored as JSON.
	 */
	public final static String KEY_SPLASH_URL = "startuplist";

	private ImageView mSplashImage;

	private ImageView mLogo;
	private Button mDownLoadBgPic;
	/**
	 * Bitmap of the picture last loaded into mSplashImage; save() needs it to be non-null and not
	 * recycled.
	 */
	private Bitmap mBitmapBg = null;
	/**
	 * Set by the first path to take over, either the ad image loading or the fallback request
	 * starting; the 2-second timer and the ad callback both check it, so only one path proceeds.
	 */
	private boolean isLoad = false;
	private ProgressBar progress;
	/**
	 * Milliseconds the fallback picture stays on screen before moving on.
	 */
	public final static long MAX_DURATION = 3000;
	private boolean isSlide = false;
	/**
	 * Reflective handle used in slide2NextActivity to apply the slide-in transition; when it is
	 * null the transition is skipped.
	 */
	public static Method mOverridePendingTransition;
	/**
	 * Static handler shared by every instance; all delayed navigation is posted through it.
	 */
	private static Handler handler = new Handler();
	static {
		// overridePendingTransition is looked up reflectively; it stays null if missing.
		try {
			mOverridePendingTransition = Activity.class.getMethod(
					"overridePendingTransition", new Class[] { int.class,
							int.class });
		} catch (NoSuchMethodException nsme) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be bound before loadYitou, because the ad callbacks write into
		// mSplashImage and toggle progress, mLogo and the download button.
		onActive();
		loadYitou();
		MobileBench.getInstance().addLaunchFinishEvent();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		isSlide = true;
		super.onDestroy();
	}

	private void onActive() {
		setContentView(R.layout.layout_splash);
		mSplashImage = (ImageView) findViewById(R.id.splash_bg);
		mLogo = (ImageView) findViewById(R.id.logo);
		mDownLoadBgPic = (Button) findViewById(R.id.btn_download_bg_pic);
		mDownLoadBgPic.setOnClickListener(this);
		progress = (ProgressBar) findViewById(R.id.progress);
		InitSplash();
	}

	/**
	 * Makes the logo view visible with rawId as its background; InitSplash passes 0, which
	 * setBackgroundResource treats as removing the background.
	 */
	private void fixRatioSplash(int rawId) {
		mLogo.setVisibility(View.VISIBLE);
		mLogo.setBackgroundResource(rawId);
	}

	/**
	 * 初始化欢迎页面
	 */
	private void InitSplash() {
		fixRatioSplash(0);
	}

	private void loadYitou() {
		try {
			// Fallback timer: if no ad image has loaded after 2000 ms, switch to the startup-list
			// request. Because load() sets isLoad, an ad image that arrives later is then ignored.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!isLoad) {
						load();
					}
				}
			}, 2000);// 2s
			AdManager mAdManager = AdManager.getInstance();
			mAdManager.init(SplashActivity.this, "YOUR_AD_APP_ID");
			HashMap<String, String> ext = new HashMap<String, String>();
			ext.put("category", "STARTUP");
			ext.put("location", "1");
			final AdController adController = mAdManager.creatAdController(ext);
			adController.setAdUpdateListener(new AdController.AdUpdateListner() {
				public void onAdUpdate(final AdController adController) {
					final AdInfo info = adController.getAd();
					try {
						// The ad's own display duration in milliseconds, used later as the delay
						// before leaving.
						final int showtime = info.getAdItem().getShowTime();// ms
						Picasso.with(SplashActivity.this)
								.load(info.getImgUrl())
								.into(mSplashImage, new Callback() {

									@Override
									public void onSuccess() {
										// Does nothing if the fallback has already started; once
										// the ad wins, isLoad also stops the 2-second timer from
										// calling load().
										if (!isLoad) {
											isLoad = true;
											progress.setVisibility(View.GONE);
											mLogo.setVisibility(View.GONE);
											mDownLoadBgPic
													.setVisibility(View.VISIBLE);
											// The cast expects the loaded drawable to be a
											// BitmapDrawable; the bitmap is kept so the save
											// button can export it.
											BitmapDrawable bd = (BitmapDrawable) mSplashImage
													.getDrawable();
											mBitmapBg = bd.getBitmap();
											info.addShow();
											mSplashImage
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View arg0) {
															info.onClick(true);
														}
													});
											// Leaves after showtime ms; for example, a show time
											// of 3000 keeps the ad up for 3 seconds.
											handler.postDelayed(new Runnable() {
												public void run() {
													slide2NextActivity();
												}
											}, showtime);
										}
									}

									// A failed ad image does nothing here, so the 2-second timer's
									// fallback takes over if it has not fired yet.
									@Override
									public void onError() {
									}
								});
					} catch (Exception e) {
					}
				}
			});
		} catch (Exception e) {
		}
	}

	private void load() {
		// Claimed at once, so an ad image that finishes during the request no longer counts.
		isLoad = true;
		GetStartUpListRequest request = new GetStartUpListRequest();
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				// A null or failed response goes straight to the next screen.
				if (response != null && response.isSuccess()) {
					GetStartUpListRequest.GetStartupListResponse res = (GetStartUpListRequest.GetStartupListResponse) response;

					MovieActivity[] activities = res.getActivityList();
					// Activities are cached together with the user's current city code; a null or
					// empty list leaves the holder as it was.
					if (activities != null && activities.length > 0) {
						String city = AppContext.getInstance().getUserInfo()
								.getCityCode();
						AppContext.getInstance().getMovieActivityHolder()
								.setCurrentCity(city);
						AppContext.getInstance().getMovieActivityHolder()
								.setmActivities(activities);
					}
					if (Tools.isNotEmpty(res.getDivUrl())) {
						AppContext.getInstance().getMovieActivityHolder()
								.setDivUrl(res.getDivUrl());
					}

					GetStartUpListRequest.StartupItem[] items = res
							.getStartupList();
					if (items != null && items.length > 0) {
						// The list is stored as JSON and changeBg parses the same string back, so
						// the preference and the display always use identical data.
						String value = JsonSerializer.getInstance().serialize(
								items);
						Preference.getInstance().save(KEY_SPLASH_URL, value);
						changeBg(value);
						// The next screen opens MAX_DURATION after the picture request starts,
						// whether or not the picture has finished loading.
						handler.postDelayed(new Runnable() {
							public void run() {
								slide2NextActivity();
							}
						}, MAX_DURATION);
					} else {
						slide2NextActivity();
					}

				} else {
					slide2NextActivity();
				}
			}
		});
	}

	/**
	 * <code>void</code> changeBg(String startuplist) 更换startup图片
	 */
	private void changeBg(String startuplist) {
		if (!Tools.isEmpty(startuplist)) {
			ArrayList<StartupItem> startupList = (ArrayList<StartupItem>) JsonSerializer
					.getInstance().deserialize(startuplist, ArrayList.class,
							StartupItem.class);
			// Returns null when no item's window contains the current time; then no picture loads
			// and the spinner stays until the posted runnable fires.
			StartupItem item = doValidation(startupList);
			if (item != null) {

				Picasso.with(this).load(item.getPicLargePath())
						.into(mSplashImage, new Callback() {

							@Override
							public void onSuccess() {
								progress.setVisibility(View.GONE);
								mLogo.setVisibility(View.GONE);
								mDownLoadBgPic.setVisibility(View.VISIBLE);
								BitmapDrawable bd = (BitmapDrawable) mSplashImage
										.getDrawable();
								mBitmapBg = bd.getBitmap();
							}

							@Override
							public void onError() {
								// A picture that fails to load sends the user on immediately.
								slide2NextActivity();
							}
						});
			}
		}
	}

	/**
	 * 从列表中选出当前时间处于起止时间之间的启动项，没有则返回null。
	 */
	private StartupItem doValidation(ArrayList<StartupItem> items) {
		if (items == null || items.size() == 0)
			return null;

		StartupItem valIterm = null;
		// Dates must match "yyyy-MM-dd HH:mm:ss" and are read in the device's time zone; an item
		// whose dates fail to parse is logged and skipped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		Calendar calendar = new GregorianCalendar();
		ArrayList<StartupItem> container = new ArrayList<GetStartUpListRequest.StartupItem>(
				2);
		for (int k = 0; k < items.size(); k++) {
			StartupItem item = items.get(k);
			try {
				Date startDate = sdf.parse(item.getStartDate());
				Date endDate = sdf.parse(item.getEndDate());
				long currentTime = System.currentTimeMillis();
				calendar.setTime(startDate);
				long startMillis = calendar.getTimeInMillis();
				calendar.setTime(endDate);
				long endMillis = calendar.getTimeInMillis();
				// The window is strict at both ends. For example, an item running from 10:00:00 to
				// 12:00:00 matches at 11:00, but not at exactly 10:00:00.000.
				if (currentTime < endMillis && currentTime > startMillis) {
					container.add(item);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (container.size() == 0)
			return valIterm;
		int validIndex = 0;
		if (container.size() > 1) {
			Random random = new Random();
			validIndex = random.nextInt(container.size());
			validIndex = 0;
		}

		valIterm = container.get(validIndex);
		container.clear();
		return valIterm;
	}

	/**
	 * 从一个Activity到另一个Activity <br/>
	 * 该方法会判断当前是否为用户第一次安装本应用。如果是第一次安装，则需要进入引导页
	 */
	private void slide2NextActivity() {
		if (isSlide) {
			return;
		}
		isSlide = true;
		progress.setVisibility(View.GONE);
		// An empty stored city sends the user to city selection, flagged as a first start.
		String city = Preference.getInstance().getString("selected_city");
		Intent intent = null;
		// 非第一次运行缓存城市信息，直接进入首页
		if (Tools.isEmpty(city)) {
			intent = new Intent(SplashActivity.this, SelectCityActivity.class);
			intent.putExtra("isFirstStart", true);
		} else {
			intent = new Intent(SplashActivity.this, MainActivity.class);
		}
		startActivity(intent);

		// Applied right after startActivity so that it affects this transition; reflection errors
		// are only logged.
		if (mOverridePendingTransition != null) {
			try {
				mOverridePendingTransition.invoke(SplashActivity.this,
						R.anim.activity_slide_in_from_right,
						R.anim.activity_remain_stay);
			} catch (InvocationTargetException ite) {
				AppLog.debug("Activity Transition", "Invocation Target Exception");
			} catch (IllegalAccessException ie) {
				AppLog.debug("Activity Transition", "Illegal Access Exception");
			}
		}

		String packageName = getPackageName();
		int versionCode = 0;
		// Read before the current version overwrites it, so it holds the version from the previous
		// run, or -1 if none was stored.
		int maxVersion = Preference.getInstance()
				.getInt("cacheMaxVersion", -1);
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_CONFIGURATIONS);
			// A null PackageInfo leaves versionCode at 0, and that 0 is what gets saved.
			if (pi != null)
				versionCode = pi.versionCode;
			if (versionCode != -1) {
				Preference.getInstance().save("cacheMaxVersion", versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The guide is shown when the stored version is below 40800, which includes a fresh
		// install reading -1. It is started after the main or city intent, so it opens on top of
		// that screen.
		if (maxVersion < 40800) {
			Intent in = new Intent(this, UserGuideActivity.class);
			startActivity(in);
			Preference.getInstance().save("channelInfo", true);
		}
		// Removes the splash screen from the back stack, so Back does not return to it.
		finish();
	}

	public void save() {
		final ContentResolver cr = getContentResolver();
		// There is nothing to save until a picture has loaded into mBitmapBg.
		if (mBitmapBg == null || mBitmapBg.isRecycled()) {
			return;
		}
		try {
			// If the insert throws, the method returns silently without the confirmation message.
			MediaStore.Images.Media.insertImage(cr, mBitmapBg, "海报",
					"网易电影精选海报");
		} catch (Exception e) {

			return;
		}
		AlertMessage.show(this, "已保存到相册");
	}

	@Override
	public void onClick(View v) {
		if (mDownLoadBgPic == v) {
			save();
		}
	}

}
