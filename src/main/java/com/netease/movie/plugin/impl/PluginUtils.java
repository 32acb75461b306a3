/*
 * Wraps the host's use of the apkplug bundle framework: services are looked up through the system
 * bundle context of the framework singleton, and plugins are loaded, started and optionally opened
 * at their main activity. checkPluginStatus, getPluginStatus and getPluginSize share one lookup
 * pattern: fetch the BundleManagerService, read the bundle info, and when it is missing show a
 * toast and trigger a fetch of the remote plugin list. Status is derived from the state bits 4, 2
 * and 8, tested in that order. Install and update prompts are not shown here directly; they are
 * handed to PluginTranslucentActivity through intent extras.
 */
package com.netease.movie.plugin.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.PluginTranslucentActivity;

import java.text.DecimalFormat;

import org.elteria.apkplug.framework.Bundle;
import org.elteria.apkplug.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.StartActivityService;

import unnamed.AppServices;

/**
 * 插件基本信息和功能封装类
 */
public class PluginUtils {
	
	/**
	 * Plugin package names, passed as the packageName or bundle name argument to the lookup and
	 * start methods below.
	 */
	public static final String PLUGIN_CIRCLE = "com.netease.plugin.circle";
	public static final String PLUGIN_WEBCONTAINER = "com.netease.ntespm.ntespmweb";
	public static final String PLUGIN_FEEDBACK = "com.common.ntesfeedback";

	/**
	 * 插件状态——安装完成
	 */
	public static final int PLUGIN_STATUS_OK = 1;
	/**
	 * 插件状态——未安装
	 */
	public static final int PLUGIN_STATUS_NO_INSTALLED = 2;
	/**
	 * 插件状态——有新的插件版本
	 */
	public static final int PLUGIN_STATUS_HAS_NEWVERSION = 3;
	/**
	 * 插件状态——正在安装中
	 */
	public static final int PLUGIN_STATUS_INSTALLING = 4;

	/**
	 * 在线配置插件的地址
	 */
	private static final String REMOTE_PLUGIN_CFG_RELEASE = "http://static.example/movie/product/plugin/release/plugin.cfg";
	private static final String REMOTE_PLUGIN_CFG_DEBUG = "http://static.example/movie/product/plugin/debug/plugin.cfg";
	/**
	 * 是否检查插件状态的参数名
	 */
	public static final String IS_CHECK_PLUGIN_STATUS = "isCheckPluginStatus";

	/**
	 * 获取bundleManager服务类
	 */
	public static BundleManagerService getBundleManagerService() {
		// The cast is unchecked, but a null from getService passes through as null, so every
		// caller tests the result for null.
		return (BundleManagerService) getService(BundleManagerService.class.getName());
	}

	/**
	 * Resolves a service by interface name through the system bundle context and returns null when
	 * no service is registered under that name.
	 */
	public static Object getService(String name) {
		BundleContext sybsytemContext = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();

		ServiceReference servicerefer = sybsytemContext.getServiceReference(name);
		if (servicerefer != null) {
			return sybsytemContext.getService(servicerefer);
		}
		return null;
	}

	/**
	 * 刷新在线插件
	 */
	public static void refreshRemotePlugin() {
		BundleManagerService bms = PluginUtils.getBundleManagerService();
		if (bms != null) {
			// Appends the current time in seconds as a query parameter, so the requested URL
			// changes once per second. The null second argument is passed straight to the
			// framework.
			bms.refreshRemoteBundleInfo(REMOTE_PLUGIN_CFG_RELEASE+"?time="+System.currentTimeMillis()/1000, null);
		}
	}

	/**
	 * 启动插件
	 */
	public static Bundle startPlugin(String bunldename, boolean start) {
		return startPlugin(bunldename, start, null);
	}

	/**
	 * 启动插件，start为true时打开插件的默认activity，args作为其参数
	 */
	public static Bundle startPlugin(String bunldename, boolean start, android.os.Bundle args) {

		// The context is kept for the activity-launch step below, which needs it again for the
		// StartActivityService lookup.
		BundleContext sybsytemContext = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
		Bundle bundle = null;
		try {
			// Loading and starting share one try block, so a failure in either returns null
			// instead of a half-started bundle.
			bundle = sybsytemContext.loadBundle(bunldename);
			if (bundle != null) {
				// 16：插件已启动
				if (bundle.getState() != 16) {
					bundle.start();
				}
			}
		} catch (RuntimeException | org.osgi.framework.BundleException ex) {
			// Callers must handle null: it means the bundle could not be loaded or started, not
			// merely that it has no activity.
			return null;
		}

		if (bundle != null) {
			// Nothing is launched when start is false or the bundle declares no main activity; the
			// started bundle is still returned.
			if (start && !TextUtils.isEmpty(bundle.getMainActivity())) {
				// 需要手动启动插件的默认activity
				ServiceReference ref = sybsytemContext.getServiceReference(StartActivityService.class.getName());
				StartActivityService activitorService = (StartActivityService) sybsytemContext.getService(ref);
				Intent intent = new Intent();
				// The bundle name doubles as the package of the target component.
				intent.setClassName(bunldename, bundle.getMainActivity());
				if (args != null) {
					intent.putExtras(args);
				}
				activitorService.StartActivity(bunldename, intent);
				// Releases the service reference taken above once the activity request has been
				// issued.
				sybsytemContext.ungetService(ref);
			}
		}
		return bundle;
	}

	/**
	 * 检查插件状态,相当于调用PluginUtils.checkPluginStatus(packageName, true)
	 * 
	 * @see PluginUtils#checkPluginStatus(String, boolean)
	 */
	public static boolean checkPluginStatus(String packageName) {
		return checkPluginStatus(packageName, true);
	}

	/**
	 * 检查插件状态, 你可以使用PluginUtils中提供的PLUGIN_*来标识自己的插件名称, <br/>
	 * 如 PluginUtils.checkPluginStatus(PluginUtils.PLUGIN_FEEDBACK, true);
	 * 
	 * @param forceOpenActivity
	 *            插件有新版本时传给更新提示对话框
	 * @return true表示插件准备状态OK，可以直接使用，false表示还未准备好
	 */
	public static boolean checkPluginStatus(String packageName, boolean forceOpenActivity) {
		// Stays false for every outcome except an installed bundle with no update pending,
		// including when the manager service is missing.
		boolean pass = false;
		BundleManagerService bms = getBundleManagerService();
		if (bms != null) {
			Context mContext = AppServices.getInstance().appContext;
			Bundle bundle = bms.getBundleInfo(packageName);
			if (bundle == null) {
				Toast.makeText(mContext, R.string.no_pligun_warning, Toast.LENGTH_SHORT).show();
				// 拉取在线插件信息
				bms.refreshRemoteBundleInfo(REMOTE_PLUGIN_CFG_RELEASE+"?time="+System.currentTimeMillis()/1000, null);
			} else {
				// Converts bytes to megabytes with two decimals. For example, 3,145,728 bytes
				// gives 3.0, which is formatted as "3.00M".
				String size = PluginUtils.formatTwoDecimals(bundle.getSize() * 1.0f / 1024 / 1024) + "M";
				// Bundle status: 4 安装中，2 已安装，8 有更新
				if ((bundle.getState() & 4) != 0) {
					// 正在安装时提示正在安装，请稍后
					Toast.makeText(mContext, R.string.installing_warning, Toast.LENGTH_SHORT).show();
				} else if ((bundle.getState() & 2) == 0) {
					// 未安装就提示安装
					showDialog(bundle, mContext.getString(R.string.install_warning),
							String.format(mContext.getString(R.string.install_warning_content), size), size, false);
				} else if ((bundle.getState() & 2) != 0 && (bundle.getState() & 8) != 0) {
					// 存在更新就提示更新
					showDialog(bundle, mContext.getString(R.string.update_warning),
							String.format(mContext.getString(R.string.update_warning_content), size), size, forceOpenActivity);
				} else {
					// 反之可用
					pass = true;
				}
			}
		}
		return pass;
	}

	/**
	 * 将数据转换成浮点数,小数点后保留两位
	 */
	public static String formatTwoDecimals(float size) {
		// "#0.00" always prints at least one integer digit and exactly two decimals; for example,
		// 0.5f becomes "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		return df.format(size);
	}

	/**
	 * 获取插件状态
	 * 
	 * @return 0代表无法获取插件信息<br/>
	 *         {@link #PLUGIN_STATUS_OK}<br/>
	 *         {@link #PLUGIN_STATUS_NO_INSTALLED}<br/>
	 *         {@link #PLUGIN_STATUS_HAS_NEWVERSION}<br/>
	 *         {@link #PLUGIN_STATUS_INSTALLING}
	 */
	public static int getPluginStatus(String packageName) {
		// 0 is returned when the manager service is unavailable or the plugin has no info. Unlike
		// checkPluginStatus, only the installing case shows a toast; no dialogs are opened.
		int status = 0;
		BundleManagerService bms = getBundleManagerService();
		if (bms != null) {
			Context mContext = AppServices.getInstance().appContext;
			Bundle bundle = bms.getBundleInfo(packageName);
			if (bundle == null) {
				Toast.makeText(mContext, R.string.no_pligun_warning, Toast.LENGTH_SHORT).show();
				// 拉取在线插件信息
				bms.refreshRemoteBundleInfo(REMOTE_PLUGIN_CFG_RELEASE+"?time="+System.currentTimeMillis()/1000, null);
			} else {

				// Bundle status: 4 安装中，2 已安装，8 有更新
				if ((bundle.getState() & 4) != 0) {
					// 正在安装时提示正在安装，请稍后
					Toast.makeText(mContext, R.string.installing_warning, Toast.LENGTH_SHORT).show();
					status = PluginUtils.PLUGIN_STATUS_INSTALLING;
				} else if ((bundle.getState() & 2) == 0) {
					status = PluginUtils.PLUGIN_STATUS_NO_INSTALLED;
				} else if ((bundle.getState() & 2) != 0 && (bundle.getState() & 8) != 0) {
					status = PluginUtils.PLUGIN_STATUS_HAS_NEWVERSION;
				} else {
					// 反之可用
					status = PluginUtils.PLUGIN_STATUS_OK;
				}
			}
		}
		return status;
	}
	
	/**
	 * 获取插件大小，格式为：M
	 */
	public static String getPluginSize(String packageName){
		// Returns null under the same conditions in which getPluginStatus returns 0; otherwise
		// uses the same megabyte formatting as checkPluginStatus.
		String size = null;
		BundleManagerService bms = getBundleManagerService();
		if(bms != null){
			Context mContext = AppServices.getInstance().appContext;
			Bundle bundle = bms.getBundleInfo(packageName);
			if (bundle == null) {
				Toast.makeText(mContext, R.string.no_pligun_warning, Toast.LENGTH_SHORT).show();
				// 拉取在线插件信息
				bms.refreshRemoteBundleInfo(REMOTE_PLUGIN_CFG_RELEASE+"?time="+System.currentTimeMillis()/1000, null);
			} else {
				size = PluginUtils.formatTwoDecimals(bundle.getSize() * 1.0f / 1024 / 1024) + "M";
			}
		}
		return size;
	}

	/**
	 * 显示对话框,由PluginTranslucentActivity来响应
	 * 
	 * @param bundle
	 * @param title
	 * @param content
	 * @param size
	 * @param forceOpenActivity
	 */
	public static void showDialog(Bundle bundle, String title, String content, String size, boolean forceOpenActivity) {
		// Starts the activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
		// required. SINGLE_TOP avoids stacking a second dialog activity when one is already on
		// top.
		Context context = AppServices.getInstance().appContext;
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), PluginTranslucentActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("packageName", bundle.getPackageName());
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("size", size);
		intent.putExtra("forceOpenActivity", forceOpenActivity);
		context.startActivity(intent);
	}
	
	/**
	 * 显示对话框,由PluginTranslucentActivity来响应
	 * 
	 * @param packageName
	 * @param title
	 * @param content
	 * @param size
	 * @param forceOpenActivity
	 * @param uri
	 *            不为null时一并传给对话框
	 */
	public static void showDialog(String packageName, String title, String content, String size, boolean forceOpenActivity, Uri uri) {
		Context context = AppServices.getInstance().appContext;
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), PluginTranslucentActivity.class.getName());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("packageName", packageName);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		intent.putExtra("size", size);
		intent.putExtra("forceOpenActivity", forceOpenActivity);
		// The Uri travels as its string form and is added only when present.
		if (uri != null) {
			intent.putExtra("uri", uri.toString());
		}
		context.startActivity(intent);
	}

	/**
	 * Looks up a drawable by name in the application package of the given context. Android's
	 * getIdentifier returns 0 when no drawable with that name exists.
	 */
	public static int convertToHostDrawableId(Context context, String name) {
		return context.getApplicationContext().getResources().getIdentifier(name, "drawable", context.getApplicationContext().getPackageName());
	}

}
