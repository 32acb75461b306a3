/*
 * Maps the active connection to one of four codes: 0 when there is none or it is not connected, 1
 * for mobile, 2 for Wi-Fi, and Integer.MAX_VALUE for any other type.
 */
package com.netease.movie.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {
	public static final int WIFI_NETWORK = 2; // Wifi network 
	public static final int MOBILE_NETWORK = 1; // 2G、3G 
	public static final int OTHER_NETWORK = Integer.MAX_VALUE; // other network 
	public static final int NO_NETWORK = 0; // no network  
	
	public static int getNetworkType(Context aContext){
		int tNetworkType = NO_NETWORK;
		ConnectivityManager tConnectivityManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo tNetworkInfo = tConnectivityManager.getActiveNetworkInfo();
        // An active network that is not yet connected also yields NO_NETWORK, because isConnected
        // must be true.
        if(tNetworkInfo != null && tNetworkInfo.isConnected()){
        	int nType = tNetworkInfo.getType();
			switch(nType){
			case ConnectivityManager.TYPE_MOBILE:
				tNetworkType = MOBILE_NETWORK;
				break;
			case ConnectivityManager.TYPE_WIFI:
				tNetworkType = WIFI_NETWORK;
				break;
			default:
				tNetworkType = OTHER_NETWORK;
				break;
			}
        }
		return tNetworkType;
	}
}
