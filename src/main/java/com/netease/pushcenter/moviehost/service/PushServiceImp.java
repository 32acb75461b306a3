/*
 * Runs the push polling loop from a session that holds the registered app items, a server IP and a
 * push id. start() reaches onLoopRequest only when checkPushId and checkIP both pass. A failed
 * check fires an async request, and its callback either calls start() again or cancels the running
 * poll. A cancelled poll is reposted at once, so the new IP or id is picked up. Each poll result
 * is routed to app items by app id or product, filtered against recent message ids, and broadcast
 * to the item's package. Retries, timers and the IP refresh all run on one Handler.
 */
package com.netease.pushcenter.moviehost.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;

import com.common.push.Log.AppLog;
import com.common.push.async_http.BaseResponse;
import com.common.push.async_http.IResponseListener;
import com.common.push.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.pushcenter.moviehost.AppContext;
import com.netease.pushcenter.moviehost.document.AppItem;
import com.netease.pushcenter.moviehost.request.GetMessageRequest;
import com.netease.pushcenter.moviehost.request.GetMessageRequest._Message;
import com.netease.pushcenter.moviehost.request.GetPushIdRequest;
import com.netease.pushcenter.moviehost.request.GetServerIPRequest;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class PushServiceImp {
	static final String TAG = "push_log";
	/**
	 * The running message poll, or null when none is running. The callbacks set it back to null
	 * when the poll ends.
	 */
	GetMessageRequest currentRequest;
	/**
	 * Created on the thread that builds the worker, so that thread needs a Looper. All delayed
	 * work here runs on it.
	 */
	Handler handler = new Handler();
	/**
	 * Ids of recently broadcast messages, used to skip repeats across polls.
	 */
	List<String> cacheMsg = new ArrayList<String>();

	private static final String ACTION_TRIGGER = "com.netease.ticket.pushcenter.ACTION_TRIGGER";
	/**
	 * 300000 ms is a 5-minute alarm period. The IP refresh is 144 × 5 min = 12 hours, and
	 * TIME_OUT_INTERVAL is 600000 ms = 10 minutes.
	 */
	public static final long INTERVAL = 300000;
	public static final long SERVER_IP_INTERVAL = INTERVAL * 144;
	public static final int TIME_OUT_INTERVAL = 1000 * 10 * 60;

	/**
	 * Non-null while an IP request is in flight, which blocks a second one.
	 */
	GetServerIPRequest getServerIPRequest = null;
	/**
	 * Start time of the last IP request, not its completion. checkIP compares against it.
	 */
	long lastServerIPTime = 0;

	Runnable serverRunnable = new Runnable() {
		@Override
		public void run() {
			requestServerIP();
		}
	};
	GetPushIdRequest getPushIdRequest = null;
	/**
	 * Set when a message poll starts. getDelay and onTimeUp use it to tell whether that poll is
	 * stale.
	 */
	private long lastRequestTime=0;
	/**
	 * Counters for general poll failures and for HTTP 534. Both stop at MAX_RETRY and are reset to
	 * 0 on a successful poll.
	 */
	int retryCount=0;
	int retry534Count=0;
	final int MAX_RETRY=3;
	
	Context appContext;
	PushSession pushSession;

	/**
	 * Holds the registration state shared by the worker's callbacks. needRefreshPushId starts
	 * true, so the first start() always requests a push id.
	 */
	public static class PushSession {
		final PushServiceImp owner;
		String pushId;
		private String originalId;
		private ArrayList<AppItem> appList;
		private String ip;
		private boolean needRefreshPushId;

		public PushSession(PushServiceImp owner) {
			this.owner = owner;
			appList = new ArrayList<AppItem>(5);
			appList.clear();
			// The setting holds a JSON array of item strings. Items that fail formJson are
			// skipped, and a malformed array leaves the items parsed before the error.
			String jsonString = Tools.loadSetting(owner.appContext, "ntesmovie_client_tech_pushitem", true);
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					JSONArray array = new JSONArray(jsonString);
					for (int i = 0; i < array.length(); i++) {
						AppItem item = new AppItem();
						if (item.formJson(array.getString(i))) {
							appList.add(item);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Only the IP is restored here; the push id starts null.
			ip = Tools.loadSetting(owner.appContext, "ntesmovie_client_tech_puship", true);
			needRefreshPushId=true;
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		/**
		 * Writes items whose toJson is non-null, e.g. A and B give "[A,B," and then "[A,B]". If
		 * every item returns null, "[" gets "]" to make "[]". An empty list saves "" instead.
		 */
		public void save() {
			if (appList.size() > 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append("[");
				for (AppItem item : appList) {
					String jsonString = item.toJson();
					if (jsonString != null) {
						buffer.append(jsonString);
						buffer.append(",");
					}
				}
				if (buffer.length() > 1) {
					buffer.deleteCharAt(buffer.length() - 1);
				}
				buffer.append("]");
				Tools.saveSetting(owner.appContext, "ntesmovie_client_tech_pushitem",
						buffer.toString(), true);
			} else {
				Tools.saveSetting(owner.appContext, "ntesmovie_client_tech_pushitem",
						"", false);
			}

		}

		public synchronized String getOriginalId() {
			return originalId;
		}

		public synchronized void setOriginalId(String originalId) {
			this.originalId = originalId;
		}

		public synchronized String getPushId() {
			return pushId;
		}

		public synchronized void setPushId(String pushId) {
			this.pushId = pushId;
		}

		/**
		 * Returns the live list, which addTask, removeTask and onLoopRequest read and change in
		 * place.
		 */
		public synchronized ArrayList<AppItem> getAppList() {
			return appList;
		}

		public synchronized boolean isNeedRefreshPushId() {
			return needRefreshPushId;
		}

		public synchronized void setNeedRefreshPushId(boolean needRefreshPushId) {
			this.needRefreshPushId = needRefreshPushId;
		}
	}

	/**
	 * The session is loaded before the first IP request, because the IP callback compares with and
	 * writes to it.
	 */
	public PushServiceImp(Context context) {
		appContext = context;
		pushSession = new PushSession(this);
		requestServerIP();
	}

	public PushSession getSession() {
		return pushSession;
	}

	/**
	 * Repeating RTC_WAKEUP broadcast with ACTION_TRIGGER, first after 2 s and then every 5
	 * minutes. The PendingIntent has the same request code and action on every call, so a repeat
	 * call replaces the alarm rather than adding one.
	 */
	public void scheduleCheck(Context context) {
		AlarmManager almgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent();
		intent.setAction(ACTION_TRIGGER);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		almgr.setRepeating(AlarmManager.RTC_WAKEUP, System
				.currentTimeMillis() + 2000, INTERVAL, pendingIntent);
	}

	/**
	 * Builds a PendingIntent matching scheduleCheck's, so cancel finds the armed alarm.
	 */
	public void unscheduleCheck(Context context) {
		AlarmManager almgr = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent();
		intent.setAction(ACTION_TRIGGER);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		almgr.cancel(pendingIntent);
	}

	public void idle() {
		AppLog.debug(TAG, "idle");
	}

	public void start() {
		if (DeviceInfo.getInstance().isNetworkAvaible(appContext)) {
			// && short-circuits: while the push id is missing or flagged, checkIP is not evaluated
			// at all.
			if (checkPushId() && checkIP()) {
				onLoopRequest();
			}else{
				AppLog.debug(TAG, "checkPushId is false");
			}
		} else {
			AppLog.debug(TAG, "checkPushId is false");
		}
	}

	/**
	 * An empty IP starts a request and blocks polling. An IP older than 12 hours is refreshed
	 * while polling continues with the old one.
	 */
	private boolean checkIP() {
		boolean isIPValid = true;
		if (Tools.isEmpty(pushSession.getIp())) {
			requestServerIP();
			isIPValid = false;
		} else if (System.currentTimeMillis() - lastServerIPTime >= SERVER_IP_INTERVAL) {
			requestServerIP();
		}
		return isIPValid;
	}

	/**
	 * Any empty or flagged id blocks polling until the push-id callback reaches onPushIdReady.
	 */
	private boolean checkPushId() {
		boolean isPushIdValid = true;
		if (Tools.isEmpty(pushSession.getPushId())
				|| pushSession.isNeedRefreshPushId()) {
			
			requestPushId();
			isPushIdValid = false;
		}
		return isPushIdValid;
	}

	/**
	 * The callback clears the in-flight field and keeps a new, different IP in memory and
	 * settings. It then cancels the running poll, which reposts with the new IP, or it calls
	 * start() when no poll is running.
	 */
	final void requestServerIP() {
		if (getServerIPRequest == null) {
			lastServerIPTime = System.currentTimeMillis();
			getServerIPRequest = new GetServerIPRequest();
			getServerIPRequest.StartRequest(new IResponseListener() {

				@Override
				public void onRequestComplete(BaseResponse result) {
					getServerIPRequest = null;
					if(result!=null&&result.isSuccess()){
						if (result instanceof GetServerIPRequest.ServerIPResponse) {
							GetServerIPRequest.ServerIPResponse respone = (GetServerIPRequest.ServerIPResponse) result;
							String ip = respone.getIp();
							AppLog.error(TAG, "ip=" + ip);
							if (!TextUtils.isEmpty(ip)&&!ip.equals(pushSession.getIp())) {
								pushSession.setIp(ip);
								Tools.saveSetting(appContext,
										"ntesmovie_client_tech_puship", ip, true);
								if(currentRequest!=null){
									currentRequest.cancel(true);
								}else{
									start();
								}
							}
						}
					}
					// Runs on success and failure alike, so a failed fetch is retried 12 hours
					// later. removeCallbacks keeps at most one refresh pending.
					handler.removeCallbacks(serverRunnable);
					handler.postDelayed(serverRunnable, SERVER_IP_INTERVAL);
				}
			});
		}
	}

	/**
	 * Does nothing while a push-id request is running or no IP is stored. In the second case the
	 * IP callback later calls start(), which comes back here.
	 */
	final synchronized void requestPushId() {
		ArrayList<AppItem> list = null;
		if (pushSession != null) {
			list = pushSession.getAppList();
		}
		if (getPushIdRequest != null) {
			AppLog.debug(TAG, "getPushIdRequest is running");
		} else if (!TextUtils.isEmpty(pushSession.getIp())) {
			// If the request cannot be built, the field stays null, so nothing is sent and the
			// refresh flag stays set.
			try{
				 getPushIdRequest = new GetPushIdRequest(list,
						pushSession.getIp());
			}catch(Exception e){
				AppLog.debug(TAG, "no valid appid");
			}
			if (getPushIdRequest != null) {
				// The id the request reports before sending; onPushIdReady compares the new id
				// with it.
				final String originalId = getPushIdRequest.getOriginalId();
				AppLog.debug(TAG, "request pushid app="+originalId);
				
				getPushIdRequest.StartRequest(new IResponseListener() {

					@Override
					public void onRequestComplete(BaseResponse response) {
						getPushIdRequest = null;
						if (response instanceof GetPushIdRequest.GetPushIdResponse) {
							GetPushIdRequest.GetPushIdResponse result = (GetPushIdRequest.GetPushIdResponse) response;
							String pushid = result.getPushId();
							// Only a successful, non-empty id that passes verifyPushId is kept.
							// Otherwise the error is only logged and the refresh flag stays true,
							// so the next start() asks again.
							if (result.isSuccess() 
									&& (!Tools.isEmpty(pushid))
									&& Tools.verifyPushId(pushid)) {
								 pushSession.setNeedRefreshPushId(false);
								AppLog.debug(TAG, "get pushid= "+pushid);
								pushSession.setPushId(pushid);
								Tools.saveSetting(appContext, "ntesmovie_client_tech_pushid", pushid, false);
								onPushIdReady(pushid,originalId);
							} else {
								AppLog.debug(TAG, "get pushid error"+response.getClass().getName()+" code="+response.getRetcode());
							}
						}else if (response != null) {
							AppLog.debug(TAG, "get pushid error"+response.getClass().getName()+" code="+response.getRetcode());
						}
					}
				});
			}
		}
	}

	/**
	 * When the new id equals lastid, nothing more happens here, and polling waits for the next
	 * start() call.
	 */
	final void onPushIdReady(String id, String lastid) {
		if (pushSession != null) {
			if (id != null && !id.equals(lastid)) {
				pushSession.setOriginalId(lastid);
				pushSession.setPushId(id);

				if (currentRequest != null) {
					currentRequest.cancel(true);
				} else {
					start();
				}
			}
		}
	}

	/**
	 * Returns without polling if the id or IP is empty, the network is down, or a poll is still
	 * running.
	 */
	final void onLoopRequest() {
		final String pushId = pushSession.getPushId();
		final String ip = pushSession.getIp();
		if (Tools.isEmpty(pushId) || Tools.isEmpty(ip)) {
			return;
		}

		if (DeviceInfo.getInstance().isNetworkAvaible(appContext)) {
			if (currentRequest == null || !currentRequest.isRunning()) {
				AppLog.debug(TAG, "make a request for id="+pushId);
				lastRequestTime = System.currentTimeMillis();
				currentRequest = new GetMessageRequest(ip, pushId);

				AppLog.debug(TAG, "pushservice.start request");
				currentRequest.StartRequest(new IResponseListener() {

					@Override
					public void onRequestComplete(BaseResponse result) {

						currentRequest = null;
						if (result != null && result.isSuccess()
								&& result instanceof GetMessageRequest.GetMessageResponse) {
							retryCount=0;
							retry534Count=0;
							GetMessageRequest.GetMessageResponse response = (GetMessageRequest.GetMessageResponse) result;
							AppLog.debug(TAG,
									"get msg ============= "
											+ response.getData());
							if (pushSession != null) {
								ArrayList<AppItem> refList = pushSession.getAppList();
								_Message[] messages = response.getMessages();
								if (messages != null) {
									// Item by item: a message whose app id or product matches is
									// delivered to the first matching item only, because its id is
									// then cached and skipped for later items.
									for (int i = 0; i < refList.size(); i++) {
										AppItem item = refList.get(i);
										String appId = item.getAppId();
										String product = item
												.getProduct();
										ArrayList<_Message> notifies = new ArrayList<_Message>();

										for (int j = 0; j < messages.length; j++) {
											_Message msg = messages[j];
											if (msg != null) {
												if (((msg.getAppid() != null && msg.getAppid().equals(appId)))
														|| ((msg.getProduct() != null && msg
																.getProduct()
																.equals(product)))) {

													if (!cacheMsg.contains(msg.getId())) {
														cacheMsg.add(msg.getId());
														// Adding the 201st id drops the oldest, so the cache
														// stays at 200.
														if (cacheMsg.size() > 200) {
															cacheMsg.remove(0);
														}
														notifies.add(msg);
													}
												}
											}
										}

										if (notifies.size() > 0) {
											Intent intent = new Intent();
											String[] msgs = new String[notifies
													.size()];
											for (int m = 0; m < msgs.length; m++) {
												msgs[m] = notifies
														.get(m)
														.getMsg();
											}
											// The package and category are both set to the item's
											// package name, so only that app receives the
											// messages.
											intent.setAction(PushService.INTENT_ACTION_RECEIVER);
											intent.addCategory(item.getPackageName());
											intent.setPackage(item.getPackageName());
											intent.putExtra(
													PushService.PARAM_MSGS,
													msgs);
											appContext
													.sendBroadcast(intent);
										}

									}
								}
							}
							// A successful poll is reposted at once, which keeps the long-poll
							// loop going.
							handler.removeCallbacks(requestMsg);
							handler.post(requestMsg);
						} else if (result != null) {
							boolean handled = false;
							// HTTP 534 starts a push-id refresh. retry534Count 1, 2, 3 gives
							// delays of 10 s, 20 s and then 10 minutes through getDelay.
							if (result.getRetcode() == BaseResponse.ERR_CODE_SERVER) {
								AppLog.debug(TAG, "get msg sever error");
								if (result.getHttpCode() == 534) {
									// push id invalid;
									if(retry534Count<MAX_RETRY){
										retry534Count=retry534Count+1;
									}
									AppLog.debug(TAG,"get msg pushId invalid");
									long delay = getDelay(retry534Count);
									handler.removeCallbacks(retryPushId);
									handler.postDelayed(retryPushId, delay);
									handled = true;
								}
							} else if (result.getRetcode() == BaseResponse.ERR_CODE_TIMEOUT) {
								// A timed-out poll is simply reposted at once.
								AppLog.debug(TAG, "get msg timeout");
								handler.removeCallbacks(requestMsg);
								handler.post(requestMsg);
								handled = true;
							}else if(result.getRetcode() == BaseResponse.ERR_CODE_USER_CANCEL){
								// should do a retry soon 
								AppLog.debug(TAG, "get msg cancel");
								// After a cancel, a partial wake lock is held for 5 seconds so the
								// poll reposted at once can start with the device awake.
								acquireWakeLock();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										releaseWakeLock();
									}
								}, 5000);
								handler.removeCallbacks(requestMsg);
								handler.post(requestMsg);
								handled = true;
							}
							
							// Other failures back off the same way: 10 s, 20 s, then 10 minutes.
							// HTTP 304 overrides the delay with 1 ms, so the poll repeats at once.
							if (!handled) {
								if(retryCount<MAX_RETRY){
									retryCount=retryCount+1;
								}
								long delay = getDelay(retryCount);
								// not modified
								if (result.getHttpCode() == 304) { 
									delay = 1;
								}
								AppLog.debug(TAG, "get msg not deal "+result.getRetcode()+" httpCode="+result.getHttpCode()+ " delay="+delay);
								handler.removeCallbacks(requestMsg);
								handler.postDelayed(requestMsg, delay);
							}
						}

					}
				});

			}
		}
	}
	
	Runnable requestMsg = new Runnable() {
		@Override
		public void run() {
			onLoopRequest();
		}
	};

	/**
	 * Clears an id that fails verification, then forces a new push-id request. Its callback
	 * restarts polling only when the new id differs.
	 */
	Runnable retryPushId = new Runnable() {
		@Override
		public void run() {
			if (!Tools.verifyPushId(pushSession.pushId)) {
				pushSession.setPushId("");
			}
			pushSession.setNeedRefreshPushId(true);
			requestPushId();
		}
	};
	
	PowerManager.WakeLock wakeLock = null;
	/**
	 * At most one lock is held. While wakeLock is set, further calls do nothing, and any failure
	 * leaves it null.
	 */
	final void acquireWakeLock() {
		if (wakeLock == null) {
			if (AppContext.getInstance().getContext() != null) {
				try {
					PowerManager power = (PowerManager) AppContext.getInstance()
							.getContext().getSystemService(Context.POWER_SERVICE);
					wakeLock = power.newWakeLock(
							PowerManager.PARTIAL_WAKE_LOCK, getClass()
									.getCanonicalName());
					wakeLock.acquire();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Clearing the field after release lets the next acquire create a fresh lock.
	 */
	final void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			try {
				wakeLock.release();
				wakeLock = null;
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * If the last poll started more than 10 minutes ago, the delay is 1 ms. Otherwise retry counts
	 * 1 and 2 give 10000 and 20000 ms, and 3 keeps 600000 ms.
	 */
	final long getDelay(int retryConfig) {
		long delay = TIME_OUT_INTERVAL;
		// the last request is long past: retry right away
		if (System.currentTimeMillis() - lastRequestTime > TIME_OUT_INTERVAL) {
			delay = 1;
		} else if (retryConfig < MAX_RETRY) {
			delay = retryConfig * 10 * 1000;
		}
		return delay;
	}


	/**
	 * A poll running for 10 minutes or more is cancelled, and the cancel branch reposts it at
	 * once. Otherwise start() runs, and onLoopRequest skips the poll if one is still running.
	 */
	public void onTimeUp(Context context) {
		long now = System.currentTimeMillis();
		if (currentRequest != null
				&& now - lastRequestTime >= TIME_OUT_INTERVAL) {
			AppLog.debug(TAG, "trigger cancel");
			currentRequest.cancel(true);
		} else {
			start();
		}
	}

	/**
	 * Items are matched by package name. A known package only has its app id updated; a new
	 * package is appended. Any change is saved and forces a new push id.
	 */
	public void addTask(AppItem item) {
		if (pushSession != null && item != null) {
			ArrayList<AppItem> items = pushSession.getAppList();
			boolean changed = false;
			int i;

			for (i = 0; i < items.size(); i++) {
				AppItem rect = items.get(i);
				if (rect.getPackageName().equals(item.getPackageName())) {
					if (!rect.getAppId().equals(item.getAppId())) {
						changed = true;
						rect.setAppId(item.getAppId());
					}
					break;
				}
			}
			// The loop ends with i equal to the size only when no package matched, which also
			// covers an empty list.
			if (items.size() == 0 || i == items.size()) {
				changed = true;
				items.add(item);
			}
			if (changed) {
				AppLog.debug(TAG, "add APP " + item.getPackageName());
				pushSession.save();
				pushSession.setNeedRefreshPushId(true);
			}
		}
	}

	/**
	 * Removes the first item with that package name. When the list becomes empty, the push id is
	 * cleared and the poll is cancelled. The reposted poll then returns early because the id is
	 * empty.
	 */
	public void removeTask(String packageName) {
		boolean changed = false;
		ArrayList<AppItem> items = pushSession.getAppList();
		for (int i = 0; i < items.size(); i++) {
			AppItem rect = items.get(i);
			if (rect.getPackageName().equals(packageName)) {
				changed = true;
				items.remove(i);
				break;
			}
		}
		if (changed) {
			AppLog.debug(TAG, "remove APP " + packageName);
			pushSession.save();
			pushSession.setNeedRefreshPushId(true);
			if (items.size() == 0) {
				pushSession.setPushId("");
				if(currentRequest!=null){
					currentRequest.cancel(true);
				}
			} 
		}
	}

}
