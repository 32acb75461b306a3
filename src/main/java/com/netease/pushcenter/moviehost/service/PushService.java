/*
 * Android service that owns one process-wide PushServiceImp worker and turns each start intent
 * into a call on it. onCreate stores the context, listens for screen-on broadcasts and builds the
 * worker only if none exists. onStartCommand reads the action extra and does one of three things:
 * it runs the timer check, or it registers an app item and starts polling, or it removes a
 * package. onDestroy starts the service again with the trigger action, so the timer path resumes
 * after the service is stopped.
 */
package com.netease.pushcenter.moviehost.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.common.push.Log.AppLog;
import com.common.util.Tools;
import com.netease.pushcenter.moviehost.AppContext;
import com.netease.pushcenter.moviehost.document.AppItem;

public class PushService extends Service {

	public static final String SERVICE_ACTION = "com.netease.tech.pushcenter.ACTION_BOOT_MOVIE";
	public static final String INTENT_EXTRA_ACTION = "com.netease.tech.pushcenter.action";
	public static final String INTENT_ACTION_RECEIVER = "com.netease.movie.pushcenter.intent.RECEIVER";
	public static final String PARAM_CREATE_NEW_ONE = "create_new_one";
	public static final String PARAM_APPITME = "appitem";
	public static final String PARAM_MSGS = "pushmessages";
	public static final String PARAM_DESTROY = "destroy";
	public static final String PARAM_SCHEDULE_START = "schedule_start";
	public static final String PARAM_UNREGISTER = "unregister";
	public static final String PARAM_PACKAGE_NAME="package_name";
	public static final String PARAM_TRIGGER = "trigger";

	/**
	 * Static, so a later service instance reuses the same worker, its session and any request
	 * already in flight.
	 */
	static PushServiceImp mWorker;
	ScreenOnReceiver screenOnReceiver=null;
	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.error(PushServiceImp.TAG, "onCreate");
		AppContext.getInstance().setContext(this);
        screenOnReceiver = new ScreenOnReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenOnReceiver, filter);
		// The worker is built only while mWorker is null. Later onCreate calls keep the existing
		// worker and only register a new receiver.
		synchronized (this) {
			if (mWorker == null) {
				AppLog.error(PushServiceImp.TAG, "onCreate mWorker=null");
				mWorker = new PushServiceImp(getApplicationContext());
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		super.onStartCommand(intent, flags, startId);
		AppLog.error(PushServiceImp.TAG, "onStart" + startId + " intent="+ intent);
		AppContext.getInstance().setContext(this);

		// If the worker was never built, every intent is ignored and the service still asks to
		// stay sticky.
		if (mWorker != null) {
			// a missing intent is treated like a trigger
			if (intent == null
					|| PARAM_TRIGGER.equals(intent.getStringExtra(PushService.INTENT_EXTRA_ACTION))) {
				mWorker.onTimeUp(this);
			} else {
				String action = intent
						.getStringExtra(PushService.INTENT_EXTRA_ACTION);
				if (PARAM_SCHEDULE_START.equals(action)) {
					String jsonString = intent.getStringExtra(PARAM_APPITME);
					if (!Tools.isEmpty(jsonString)) {
						AppLog.debug(PushServiceImp.TAG, "Start with id");

						AppItem appItem = new AppItem();
						// A parseable item is added or updated and the repeating alarm is armed
						// before polling starts. An empty extra only logs through idle().
						boolean jsonOK = appItem.formJson(jsonString);
						if (jsonOK) {
							mWorker.addTask(appItem);
							mWorker.scheduleCheck(this);
							mWorker.start();
						} else {
							AppLog.error(PushServiceImp.TAG,
									"AppItem is invalid..");
						}
					} else {
						mWorker.idle();
					}
				}else if(PARAM_UNREGISTER.equals(action)){
					// start() then checks the push id and IP again against the reduced app list.
					String packageName = intent.getStringExtra(PARAM_PACKAGE_NAME);
					mWorker.removeTask(packageName);
					mWorker.start();
				}
			}
		}
		// START_STICKY lets the system recreate the service with a null intent, which takes the
		// trigger branch above.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.debug(PushServiceImp.TAG, "onDestroy");
        if(screenOnReceiver!=null){
        	try{
        		unregisterReceiver(screenOnReceiver);
        	}catch(Exception e){
    			e.printStackTrace();
        	}
        }
        // Restarting with the trigger action sends the next onStartCommand through onTimeUp. A
        // failed start is ignored.
        Intent intentService = new Intent();
        intentService.setClass(getApplicationContext(), PushService.class);
        intentService.putExtra(PushService.INTENT_EXTRA_ACTION, PushService.PARAM_TRIGGER);
        try{
        	startService(intentService);
        }catch(Exception e){
        	//ignore
        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}

}
