/*
 * Sets up app-wide services once per process start: crash reporting always, then, only in the main
 * process, the shared AppContext, analytics, login auth, the map manager, the request user agent
 * and the two share SDKs. It also owns one location client. locate starts that client on demand,
 * and a delayed handler task stops it 30 seconds later. onTerminate tears down AppContext and the
 * map manager.
 */
package com.netease.movie.context;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.common.util.DeviceInfo;
import com.crashlytics.android.Crashlytics;
import com.netease.mobileanalysis.MobileAgent;
import com.netease.mobilebench.MobileBench;
import com.netease.movie.document.AppConfig;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.service.NEMovieDaemon;

import org.elteria.apkplug.framework.FrameworkFactory;
import com.netease.movie.plugin.impl.UIBusServiceImpl;

import unnamed.AppServices;
import com.netease.tech.analysis.MobileAnalysis;
import com.netease.urs.auth.URSAuth;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;
import unnamed.MovieDataManager;

public class NTESMovieApp extends Application {

	public static final boolean test = false;
	private AppContext mAppContextInstance;

	public BMapManager mBMapMan = null;

	/** The screen a plugin last reported as showing (NTESPMService.setCurrentActivity). */
	private Activity currentActivity;

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(Activity activity) {
		this.currentActivity = activity;
	}

	public LocationClient mLocationClient = null;

	private Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// Started before the process check, so crash reporting runs in every process of the app,
		// not only the main one.
		Crashlytics.start(this);
		String pkName = this.getPackageName();
		// Extra processes of the same app report a different process name, and a null name from
		// getCurProcessName also fails this check, so initApp runs only in the process named after
		// the package.
		if (pkName.equals(getCurProcessName(getApplicationContext()))) {
			initApp();
		}
	}

	public void initApp() {
		Context context = getApplicationContext();

		mAppContextInstance = AppContext.getInstance();
		mAppContextInstance.setContext(context);
		// The screens that read the app data through MovieDataManager need it readied as well.
		MovieDataManager.getInstance().init(context);
		mLocationClient = new LocationClient(this);
		// The image loader that the screens' posters and banners go through.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		
		// The benchmark and analytics tools are set up only when AppConfig.test is false.
		if (!AppConfig.test) {
			MobileBench mb = MobileBench.getInstance();
			mb.init(this, DeviceInfo.getInstance().getDeviceId(this));
			MobileAgent.getErrorOnCreate(this);
			MobileAnalysis.getInstance().init(context,
					DeviceInfo.getInstance().getDeviceId(context), "");
		}

		URSAuth.getInstance().initMobApp(this, "movie_client", AppConfig.VERSION);

		// Both exceptions and linkage errors, such as a missing native library, are swallowed, so
		// a map failure never stops startup.
		try {
			mBMapMan = new BMapManager(this);
			mBMapMan.init(new MyGeneralListener());
		} catch (Exception | UnsatisfiedLinkError e) {
		} catch (LinkageError e) {
		}

		NTESMovieRequestData.userAgent = AppConfig.getUserAgent();

		// The daemon keeps the collection in step with the server on network and sign-in news.
		startService(new Intent(context, NEMovieDaemon.class));
		// The plugin framework that the web pages, share and plugin screens look their services up
		// in, the context its host services use, and the UI bus the screens open circle links through.
		AppServices.appContext = context;
		FrameworkFactory.getInstance().start(context, null);
		AppServices.getInstance().uiBusService = new UIBusServiceImpl(context);

		// 微信分享初始
		IWXAPI api = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		
		IYXAPI yixinApi = YXAPIFactory.createYXAPI(context, "YOUR_YIXIN_APP_ID");
		yixinApi.registerApp();
	}

	/**
	 * @return 当前进程名
	 */
	String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Scans the running processes for this process id and falls through to null when none
		// matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AppContext.getInstance().destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
	}

	private void setLocationOption() {
		if (mLocationClient != null) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
			option.setServiceName("com.baidu.location.service_v2.9");
			option.setPriority(LocationClientOption.NetWorkFirst);
			// Asks for a fresh fix every 5000 ms, so within locate's 30-second window the listener
			// can receive several updates.
			option.setScanSpan(5000);
			option.disableCache(true);// 禁止启用缓存定位
			mLocationClient.setLocOption(option);
		}
	}

	public void closeGps() {
		try {
			mLocationClient.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Restarts the client with fresh options and the given listener, then schedules closeGps after
	 * 30 * 1000 = 30000 ms. Any error is only printed.
	 */
	public void locate(BDLocationListener litener) {
		try {
			mLocationClient.stop();
			setLocationOption();
			mLocationClient.registerLocationListener(litener);
			mLocationClient.start();
			// The handler was created on the thread that built the Application, so the stop runs
			// there. A later locate call cancels an earlier pending stop, so the stop fires 30 s
			// after the latest call.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeGps();
                }
            }, 30 * 1000l);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 常用事件监听，用来处理通常的网络错误，授权验证错误等
	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {

		}
		@Override
		public void onGetPermissionState(int iError) {

		}

	}

}
