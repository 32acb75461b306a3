/*
 * Background service that, while it runs, routes download-complete, connectivity-change and a
 * custom login-success broadcast to one NetworkReceiver built with this service. The receiver is
 * registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
 */
package com.netease.movie.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.common.log.Log;

import unnamed.NetworkReceiver;

public class NEMovieDaemon extends Service {

	private BroadcastReceiver receiver = new NetworkReceiver(this);
	
	@Override
	public void onCreate() {
		Log.info("NEMovieDaemon", "==================== onCreate");
		super.onCreate();

		IntentFilter filter = new IntentFilter();
        filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.netease.movie.LOGINSUCCESS");        
        registerReceiver(receiver, filter);
        
        Log.info("NEMovieDaemon", "==================== onCreate done");
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Null means no client can bind; the service runs only when started.
		return null;  
    }   

	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.info("NEMovieDaemon", "==================== onStartCommand");
		
        // Sticky, so after a kill the system restarts the service and onCreate registers the
        // receiver again.
        return START_STICKY; 
    }
	
    @Override
    public void onDestroy() {
    	Log.info("NEMovieDaemon", "==================== onDestroy");
    	
    	// Must match the registerReceiver call in onCreate, which used this same receiver
    	// instance.
    	unregisterReceiver(receiver);
        super.onDestroy(); 
        
        Log.info("NEMovieDaemon", "==================== onDestroy done"); 
    }
}
