/*
 * Android service meant to be bound: onBind gives every client the same FeedbackBinder, built with
 * this service when the instance is created. The create, start and destroy callbacks only log
 * under one tag and defer to Service.
 */
package com.netease.movie.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import unnamed.FeedbackBinder;

public class FeedbackService extends Service {
	private IBinder mBinder = new FeedbackBinder(this);
	MediaPlayer mediaPlayer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		Log.i("LocalService", "onCreate");
		super.onCreate();
	}
 
	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("LocalService", "onStart");
		super.onStart(intent, startId);

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("LocalService", "onStartCommand");
	 
		// START_STICKY asks the system to recreate the service after it is killed, calling this
		// again possibly with a null intent.
		return START_STICKY;
	} 

	@Override
	public void onDestroy() { 
		Log.i("LocalService", "onDestroy");
		super.onDestroy(); 
	}  
 

}
