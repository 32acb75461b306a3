/*
 * WebView set up fully at construction for showing ad pages: it enables JavaScript and zoom,
 * prefers cached content, stores empty proxy credentials for WAP access points, and installs the
 * ad page client carrying the caller's listener, the chrome client and a download listener.
 */
package com.netease.ad.webkit;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.ad.comm.net.Server;
import com.netease.ad.tool.DeviceInfo;

public class AdWebViewContent extends WebView{  
	
	private Activity host;
	
	AdWebViewClient client;
	
	public interface PageEventListener  extends AdWebViewClient.PageEventListener {
	
	}

	PageEventListener listener;
	
	public AdWebViewContent(final Activity mContext ,PageEventListener mListener) {  
		super(mContext);  
	     
		// The listener must be set before InitWebView runs, because setWebView hands it to the
		// page client.
		listener = mListener;
		this.host = mContext;
		InitWebView();  
	}  
	
	private void InitWebView(){
		try {
			//开启webkit必要的处理Notification的API
			enablePlatformNotifications();
		} catch (Exception e) {
			
		}
		setWebView();  
		setListener();  
	}
	
	private void setWebView() {
		WebSettings settings = getSettings();
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLightTouchEnabled(true);
		settings.setSavePassword(false);

		// apn
		DeviceInfo dInfo = DeviceInfo.getInstance();
		// On a WAP access point the proxy's address and port are stored as host and realm with
		// empty credentials; otherwise empty strings are stored.
		if (dInfo.isWapApn()) {
			Server proxy = dInfo.getApn().getProxyServer();
			setHttpAuthUsernamePassword(proxy.getAddress(), String.valueOf(proxy.getPort()), "", "");
		}else{
			setHttpAuthUsernamePassword("", "", "", "");
		}
				
		client = new AdWebViewClient(host);
		client.setPageEventListener(listener);
		setWebViewClient(client);
		setWebChromeClient(new AdWebChromeClient(host));
	}
	
    private void setListener(){

		try{
			setDownloadListener(new AdDownLoadListener());
		} catch(Exception e){
		}
    }
}
