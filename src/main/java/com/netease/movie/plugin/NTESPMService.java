/*
 * Contract for account info, login launching, login callbacks, web views and tracking the current
 * Activity; NTESMovieServiceImpl implements it.
 */
package com.netease.movie.plugin;

import android.app.Activity;
import android.os.Bundle;

public interface NTESPMService {

	/***
	 * 获取用户登录的信息
	 * @return
	 */
	public AccountInfo getUserInfo();

	/***
	 * 设置插件从哪里引入进来的
	 */
	public void setSource(String source);
	
	public void startWebView(Activity context, String url, Bundle param);
	
	public void autoLogin();
	
	public void setLoginListener(CallbackListener callbackListener);
	
	public void setCurrentActivity(Activity activity);
}
