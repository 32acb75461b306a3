/*
 * Runs one of three authorization flows on a background thread. Each entry method records the
 * platform type, the mode and, for xauth, the credentials, then calls execute. run picks the
 * WeiboRequester call by mode and hands the result to the base class for delivery.
 */
package com.netease.common.sns.weibo.request;

import com.common.util.Tools;
import com.common.weibo.OAuthConstant;
import com.common.weibo.PostParameter;
import com.netease.common.sns.weibo.response.WeiboAuthorizeResponse;

public class WeiboAuthorizeRequest extends WeiboAsyncTask<WeiboAuthorizeResponse>{
	private int authType;
	private PostParameter[] postParams = null;
	private String pin;
	private int weiboType;
	
	public void oauth(int weiboType){
		this.weiboType = weiboType;
		authType = 0;
		execute();
	}
	
	public void xauth(int weiboType,String user, String passwd) {
		// An empty user or password returns without starting a thread, so no observer callback
		// happens.
		if (Tools.isEmpty(user) || Tools.isEmpty(passwd)) {
			return;
		}
		this.weiboType = weiboType;
		authType = 1;
		postParams = new PostParameter[4];
		postParams[0] = new PostParameter("x_auth_username", user);
		postParams[1] = new PostParameter("x_auth_password", passwd);
		postParams[2] = new PostParameter("x_auth_mode", "client_auth");
		postParams[3] = new PostParameter("x_auth_passtype", "1");
		execute();
	}
	
	public void userAuth(int weiboType,String pin){
		// An empty pin returns without starting a thread or calling back.
		if (Tools.isEmpty(pin)) {
			return;
		}
		this.pin = pin;
		this.weiboType = weiboType;
		authType = 2;
		execute();
	}
	
	@Override
	public void run() {
		if (authType == 1) {
			response = WeiboRequester.getInstance().startXAuthorize(weiboType,postParams);
		}else if(authType == 0){
			response = WeiboRequester.getInstance().startOAuthorize(weiboType);
		}else if(authType == 2){
			// The pin from userAuth goes to startUserAuth2 when OAuthConstant reports OAuth
			// version 2 for this type, and to startUserAuth otherwise.
			if(OAuthConstant.getInstance().getOauthVersion(weiboType)==2){
				response = WeiboRequester.getInstance().startUserAuth2(pin, weiboType);
			}else{
			    response = WeiboRequester.getInstance().startUserAuth(pin, weiboType);
			}
		}
		// Must come last, since it posts the completion message that delivers response.
		super.run();
	}

	
}
