/*
 * Compares a server version-check response with the local app version and, through a listener,
 * chooses between a forced update, an optional update and an already-latest notice; deal()
 * connects that choice to dialogs. The optional path can download the APK in-app while showing a
 * progress notification, and falls back to opening the download URL in a viewer app. The download
 * task's parser streams the body to a file and publishes progress, which flows through the shared
 * handler into updateNotification. updateNotification relies on the builder, manager and id set by
 * startNotification, so startNotification must run before downloadNative, and downloadFile must be
 * set before the final 100% update can attach an install intent.
 */
package com.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.async_http.IResponseProgressListener;
import com.common.push.Log.AppLog;
import com.common.net.HttpRequestData;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Version;
import com.netease.movie.requests.CheckVersionRequest.VersionCheckResponse;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.CustomAlertDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class VersionChecker{
	
	/**
	 * Activity used to build dialogs, resolve strings, start intents and finish the screen on the
	 * forced-update path.
	 */
	private Activity mContext;
	
	/**
	 * Set by startNotification and zero until then; the download failure path uses zero to skip
	 * cancelling a notification that was never posted.
	 */
	private int notifycationId;
	/**
	 * String.split takes a regex, so the pipe is escaped to split on a literal '|' character.
	 */
	public final static  String SPLIT = "\\|";
	/**
	 * Assigned only when the download completes with a file; updateNotification needs it non-null
	 * to switch the notification to its install state.
	 */
	private File downloadFile;
	/**
	 * When false, the update dialog offers only an OK button and no download.
	 */
	private boolean isNeedDialog = true;
	
	public VersionChecker(Activity context){
		mContext =context;
		// If the manifest has no meta-data bundle, getString on it throws NullPointerException,
		// which is caught, so the default of true stays.
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if(appInfo!=null) {
				String value = appInfo.metaData.getString("Channel");
				if("samsung".equals(value)) {       //如果是三星，需要不包含dialog
					isNeedDialog = false;
					AppLog.debug(this, "channel is samsung!");
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析版本信息
	 * @param remote
	 * @param silence 是否不提示已经是最新版本
	 */
	public void check(VersionCheckResponse remote,VersionListener listener,boolean silence){
		// A null response triggers no callback at all.
		if(remote!=null){
			Version minVersion = remote.createMinVersion();
			Version lastestVersion = remote.createLastestVersion();
			Version localVersion = new Version(AppConfig.VERSION);
			
			if(lastestVersion==null){ // 不存在线上版本
				if(listener!=null && !silence){
					listener.onLocalVersionRemainNew();
				}
				return; // 已经是最新版本
			}else if(minVersion!=null&& Version.CompareVersion(minVersion,localVersion)>0 ){
				if(listener!=null){
					listener.onForceReplace();
				}
			}else if(Version.CompareVersion(lastestVersion,localVersion)>0 ){
				if(listener!=null){
					listener.onNewVersionAvaible();
				}
			}else if(Version.CompareVersion(lastestVersion,localVersion)<=0 ){
				// silence suppresses only the up-to-date callback, never the update callbacks.
				if(listener!=null && !silence){
					listener.onLocalVersionRemainNew();
				}
			}
		}
	}

	/**
	 * At most one of these is invoked per check call.
	 */
	public interface VersionListener{
		void onNewVersionAvaible();
		void onForceReplace();
		void onLocalVersionRemainNew();
	}
	
	public  void deal(final VersionCheckResponse remote,boolean silence) {
		check(remote, new VersionListener() {

			@Override
			public void onNewVersionAvaible() {
				showUpdateDialog(remote);
			}

			@Override
			public void onLocalVersionRemainNew() {
				AlertMessage.show(mContext,getString(R.string.no_new_version));
			}

			@Override
			public void onForceReplace() {
				forceReplace(remote);
			}
			
		}, silence);
	}
	
	/**
	 * Splits the description on '|', prefixes each item with its 1-based index unless it already
	 * starts with that number, joins with newlines and drops the trailing one; "Fix A|2.Fix B"
	 * gives "1.Fix A\n2.Fix B". A null response or empty description yields "".
	 */
	public static String getDesc(VersionCheckResponse remote){
		String result ="";
		if(remote!=null){
			String[] ones = null;
			String desc = remote.getNewVersionDesc();
			if(!Tools.isEmpty(desc)){
				ones = desc.split(SPLIT);
			}
			if(ones!=null && ones.length>0){
				int i=0;
				for(String one:ones){
					i++;
					// This is a plain prefix test, so at index 1 an item such as "10 items" counts
					// as already numbered.
					if(!one.startsWith(i+"")){
						one = i+"."+one+"\n";
					}else{
						one+="\n";
					}
					result += one;
				}
				if(result.endsWith("\n")){
					result = result.substring(0, result.length() - 1);
				}
			}
		}
		return result;
	}
	
	/**
	 * 提示有新版本可更新
	 * @param res
	 */
	private void showUpdateDialog(final VersionCheckResponse res){
		// The numbered description, when present, goes on its own lines below the version line.
		String message = getString(R.string.find_new_build)+res.getVersion();
		String desc = getDesc(res);
		if(!Tools.isEmpty(desc)){
			message+="\n"+desc;
		}
		
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				mContext).setTitle(R.string.check_ver).setMessage(message)
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).setCancelable(false);
		if(isNeedDialog){
			builder.setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// With an empty download URL the button does nothing beyond its click.
					if(!Tools.isEmpty(res.getWapUrl())){
						doUpdate(res);
					}
				}
			});
		}else{
			builder.setPositiveButton(getString(R.string.ok), null);
		}
		final Dialog dialog = builder
				.create();
		// Any exception from showing the dialog is swallowed, so no dialog appears and no error
		// reaches the caller.
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Devices without external storage skip the in-app download and open the URL instead.
	 */
	private void doUpdate(VersionCheckResponse res){
		// 没有sdcard的手机直接通过wap下载
		if(!DeviceInfo.hasSdCard()){
			downloadFromWap(res.getWapUrl());
		}else{
			// 如果本地开始通知出现异常，则通过wap下载
			boolean isNative = true;
			// Any exception while posting the notification sends the download to the URL fallback
			// rather than the in-app path.
			try {
				startNotification(res);
			} catch (IllegalArgumentException e) {
				isNative = false;
			} catch (Exception e) {
				isNative = false;
			}
			if(isNative){
				downloadNative(res);
			}else{
				downloadFromWap(res.getWapUrl());
			}
		}
	}

	private void downloadNative(VersionCheckResponse res) {
		// 直接后台下载
		AlertMessage.show(mContext, "开始下载更新...");
		DownLoaderRequest request = new DownLoaderRequest(res);
		request.StartRequest(new RequestCallback() {
			
			@Override
			public void onRequestComplete(NetworkResponse response) {
				// Only a successful DownLoadResponse carrying a file opens the installer; the
				// parser leaves the file null on its error paths.
				if (response != null && response.isSuccess() && response instanceof DownLoadResponse) {
					DownLoadResponse res = (DownLoadResponse) response;
					if(res.getFile()!=null){
						downloadFile = res.getFile();
						Toast.makeText(AppContext.getInstance().getContext(), "下载完成", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(res.file),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
						// This 100% message runs after downloadFile is set, so updateNotification
						// switches the notification to its install state.
						Message msg = Message.obtain();
						msg.arg1 = 100;
						hanlder.sendMessage(msg);
					}
				} else {
					try {
						// On failure the progress notification is removed; a zero id means it was
						// never posted.
						if(mNotificationManager!=null && notifycationId!=0){
							mNotificationManager.cancel(notifycationId);
						}
					} catch (Exception e) {
					}
				}

			}
		});
		// Throttles notification updates to the first value, jumps of more than 10 points and 100;
		// progress 0, 5, 12, 20, 23, 100 posts 0, 12, 23 and 100.
		request.setProgressListener(new IResponseProgressListener() {
			int lastProcess=0;
			@Override
			public void onProgress(int process) {
				if(process==0 || process-lastProcess>10 || process==100){
					lastProcess = process;
					Message msg = Message.obtain();
					msg.arg1 = process;
					hanlder.sendMessage(msg);
				}
			}
		});

	}
	
	/**
	 * Carries the downloaded APK file back to the completion callback.
	 */
	public static class DownLoadResponse extends NetworkResponse{
		private File file;

		public File getFile() {
			return file;
		}

		public void setFile(File file) {
			this.file = file;
		}
		
	}
	
	/**
	 * Issues a plain GET to the response's download URL without gzip, and hands the body stream to
	 * a parser that writes it to disk.
	 */
	private class DownLoaderRequest extends HttpRequestTask{
		private VersionCheckResponse res;
		
		public DownLoaderRequest(VersionCheckResponse res) {
			super();
			this.res = res;
		}

		@Override
		protected HttpRequestData createSendData() {
			HttpRequestData data = new HttpRequestData();
			data.setUrl(res.getWapUrl());
			data.setGet(true);
			data.setAppUrl(false);
			data.setGzip(false);
			return data;
		}

		@Override
		protected Parser createParser() {
			return new ApkDownLoaderParser(res);
		}
		
		/**
		 * Only the stream overload does work; the string-based hooks return null.
		 */
		private class ApkDownLoaderParser extends Parser{
			private VersionCheckResponse versionResult;
			
			public ApkDownLoaderParser(VersionCheckResponse res){
				versionResult = res;
			}
			@Override
			protected Parser createParser() {
				return null;
			}

			@Override
			protected NetworkResponse parser(String json) {
				return null;
			}
			
			@Override
			public NetworkResponse parse(BufferedInputStream in) {
				 DownLoadResponse res = new DownLoadResponse();
				 String path = "";
				 if (DeviceInfo.hasSdCard()) {
		    	    path = AppContext.getInstance().getContext().getFilesDir().getPath(); // 存在应用自己的目录，别的应用无法替换安装包
		    	    File file = new File(path+File.separator);
		    	    if(!file.exists()){
		    	    	file.mkdirs();
		    	    }
				 }else{
					File file = AppContext.getInstance().getContext().getFilesDir();
					if(file!=null && file.exists()){
						path = file.getPath();
					}
				}
				String fileName =AppContext.getInstance().getContext().getPackageName();
				
			   	FileOutputStream fos = null;
			   	// The file name is package name, underscore, version and ".apk"; an existing file
			   	// is deleted so each download starts empty.
			   	File outputFile = new File(path+File.separator+fileName+"_"+versionResult.getVersion()+".apk");
				if(outputFile.exists()){
					outputFile.delete();
				}
				try{
					outputFile.createNewFile();
					outputFile.setReadable(true, false); // 安装程序可读，仍只有本应用可写
			        fos = new FileOutputStream(outputFile);
					byte[] bt = new byte[1024];
					int i = 0;
					int sum = 0;
					// Progress uses a long product so large downloads do not overflow int; 512000
					// bytes of a 1024000-byte length gives 50. With no known length, no progress
					// is published.
					while ((i = in.read(bt)) > 0) {
						// 把接收到的data写入输出流
						fos.write(bt, 0, i);
						sum += i;
						if(DownLoaderRequest.this.length > 0){
							DownLoaderRequest.this.publishProgress((int)(sum * 100L / DownLoaderRequest.this.length));
						}
					}
					fos.flush();
					fos.close();
					in.close();
					// 200 marks success with the file attached; both error paths set -5 and attach
					// no file.
					res.setRetcode(200);
					res.setFile(outputFile);
					return res;
				} catch(FileNotFoundException e) {
					e.printStackTrace();
					res.setRetcode(-5);
				} catch (IOException e) {
					e.printStackTrace();
					res.setRetcode(-5);
					// The out-of-space message is posted to the handler's thread rather than shown
					// from the download thread.
					if(e.getMessage()!=null && e.getMessage().contains("No space left")){
						hanlder.post(new Runnable() {
							@Override
							public void run() {
								AlertMessage.show(mContext,"sd卡剩余空间不足，更新失败");
							}
						});
					}
				} finally {
					if(fos!=null){
						try {
							fos.close();
						} catch (IOException e) {
						}
					}
				}
				return res;
			}
		
		}
	}
	
	/**
	 * Each message's arg1 is a download percentage passed to updateNotification.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler hanlder = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			updateNotification(msg.arg1);
		}
	};
	
	NotificationCompat.Builder mBuilder;
	private NotificationManager mNotificationManager;
	private void updateNotification(int process){
		// Does nothing until startNotification has created the builder.
		if(mBuilder!=null){
			String progressText = "正在下载最新版本..."+"   "+process+"%";
			mBuilder.setContentText(progressText);
			// The install state needs both a completed percentage and a known file; without the
			// file, 100% only shows the progress text.
			if(process>=100 && downloadFile!=null){
				mBuilder.setContentText("下载完成,点击安装");
				mBuilder.setAutoCancel(true);
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(downloadFile),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent pendingIntent= PendingIntent.getActivity(mContext, 0, intent, 0);
				// 取消旧的PendingIntent，再以安装包Intent重新创建
				pendingIntent.cancel();
				PendingIntent intentNew = PendingIntent.getActivity(mContext, 0, intent, 0);
				mBuilder.setContentIntent(intentNew);
			}
			mBuilder.setProgress(100, process, false);
			mNotificationManager.notify(
					notifycationId, mBuilder.build());
		}
	}
	
	private void startNotification(VersionCheckResponse res)throws IllegalArgumentException{
		// Posts an indeterminate progress notification whose tap intent is empty until the install
		// intent replaces it.
		long when = Calendar.getInstance().getTimeInMillis();
		mNotificationManager = (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		String notificationContent = "正在下载最新版本...";
		String notificationTitle = "版本更新";
		String notificationTicker = "正在更新，请稍后...";
		
		Bitmap largeIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_notification_big);
		int smalIcon = R.drawable.icon_yes;
		
		Intent intent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, 0);
		mBuilder = new NotificationCompat.Builder(mContext.getApplicationContext())
			    .setWhen(when)
			    .setContentText(notificationContent)
			    .setContentTitle(notificationTitle)
			    .setSmallIcon(smalIcon)
			    .setTicker(notificationTicker)
			    .setLargeIcon(largeIcon)
			    .setDefaults(Notification.DEFAULT_LIGHTS)
			    .setContentIntent(pendingIntent)
			    .setProgress(100, 0, true);
		Notification notification = mBuilder.build();
		int pushId = 0;
		try{
			// The id is a fixed base plus the version rounded up, so a version that parses to 5.2
			// adds 6; a parse failure leaves the offset at 0.
			pushId = (int)Math.ceil(Tools.strToFloat(res.getVersion()));
		}catch(Exception e){}
		notifycationId = 163163+pushId;
		mNotificationManager.notify(notifycationId,notification);
	}
	
	/**
	 * Shows a non-cancelable dialog whose buttons both lead to finishing the activity; download
	 * first opens the URL in a viewer app, and does nothing when the URL is empty.
	 */
	private void forceReplace(final VersionCheckResponse res) {
		String message = getString(R.string.force_update_hint)+"\n";
		message+=getString(R.string.new_version)+res.getVersion();
		
		String desc = getDesc(res);
		if(!Tools.isEmpty(desc))
		{
			message+="\n"+desc;
		}
			
		final Dialog dialog = new CustomAlertDialog.Builder(
				mContext).setTitle(R.string.check_ver).setMessage(message)
				.setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						if(!Tools.isEmpty(res.getWapUrl())){
							Uri uri = Uri.parse(res.getWapUrl());
							Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
							try {
								mContext.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The activity finishes even if starting the viewer failed.
							mContext.finish();
						}
					}
				}).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.finish();
					}
				}).setCancelable(false)
				.create();
		
		try {
			dialog.show();
		} catch (Exception e) {
		}
		
	}

	private String getString(int rid){
		return mContext.getString(rid);
	}
	
	/**
	 * Opens the URL with ACTION_VIEW; a failure, such as no app to handle it, is only printed.
	 */
	private void downloadFromWap(String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
