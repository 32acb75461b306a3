/*
 * Host implementation of NTESPMService, backed by MovieDataManager, AccountManager, LoginActivity
 * and the NTESMovieApp application object; setSource and startWebView do nothing.
 */
package com.netease.movie.plugin.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.UserInfo;
import com.netease.movie.plugin.AccountInfo;
import com.netease.movie.plugin.CallbackListener;
import com.netease.movie.plugin.NTESPMService;

import unnamed.AccountManager;
import unnamed.AppServices;
import unnamed.MovieDataManager;

public class NTESMovieServiceImpl implements NTESPMService{

	/**
	 * One AccountInfo is reused and mutated by every getUserInfo call, so a reference returned
	 * earlier changes with later calls.
	 */
	AccountInfo accountInfo = new AccountInfo();
	
	@Override
	public AccountInfo getUserInfo() {
		// When logged out, only id, token and session are cleared and state is set to 0. Avatar,
		// nickname, username and circleUserId keep whatever an earlier logged-in call stored.
		if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
			accountInfo.setId(null);
			accountInfo.setToken(null);
			accountInfo.setSession(null);
			accountInfo.setState(0);
		} else {
			UserInfo userinfo = MovieDataManager.getInstance().getUserInfo();
			accountInfo.setAvatar(userinfo.getHeadUrl());
			accountInfo.setId(AccountManager.getInstance().getUserId());
			accountInfo.setToken(AccountManager.getInstance().getToken());
			// The session field receives the same token value as the token field.
			accountInfo.setSession(AccountManager.getInstance().getToken());
			accountInfo.setNickName(userinfo.getNickName());
			accountInfo.setUserName(userinfo.getUserName());
			accountInfo.setCircleUserId(1);
			accountInfo.setState(1);
		}
		return accountInfo;
	}
	
	@Override
	public void setSource(String source) {
		
	}

	@Override
	public void startWebView(Activity context, String url, Bundle param) {
	    
	}

	@Override
	public void autoLogin() {	
	    AppServices.getInstance();
	    Context context = AppServices.appContext.getApplicationContext();
	    Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is required because the Activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        try {
	        // A context that is not NTESMovieApp throws ClassCastException, which is caught; the
	        // login screen has already been started and simply opens without the slide animation.
	        if (((NTESMovieApp) context).getCurrentActivity() != null) {
	            ((NTESMovieApp) context).getCurrentActivity().overridePendingTransition(R.anim.activity_slide_up, R.anim.push_bottom_out);
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void setLoginListener(CallbackListener callbackListener) {
		// Set through a static method on LoginActivity, so one listener is held for the class
		// rather than per instance.
		LoginActivity.setCallbackListener(callbackListener);
	}

    @Override
    public void setCurrentActivity(Activity activity) {
        AppServices.getInstance();
        Context context = AppServices.appContext.getApplicationContext();
        try {
            ((NTESMovieApp) context).setCurrentActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
