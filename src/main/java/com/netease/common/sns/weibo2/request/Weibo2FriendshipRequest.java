/*
 * Sends follow and unfollow requests to the Weibo v2 API. A public call stores the weibo type,
 * action and screen name in fields and then calls StartRequest, after which the base requester
 * calls createSendData and createParser, which read those fields back. Because this state lives on
 * the instance, a second call before the first finishes overwrites what the first will send.
 * Results come back through onRequestComplete, which handles server errors and then forwards to
 * the caller's listener.
 */
package com.netease.common.sns.weibo2.request;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.net.HttpRequestData;
import com.common.net.ServerErrorException;
import com.common.weibo.OAuthConstant;
import com.netease.common.sns.weibo.response.WeiboResponse;

public class Weibo2FriendshipRequest extends HttpRequestTask implements RequestCallback{
	
	/**
	 * Only CREATE and DESTROY are handled in createSendData; CHECK builds no request.
	 */
	public static final int REQUEST_FRIENDSHIP_CREATE = 0;
	public static final int REQUEST_FRIENDSHIP_CHECK = 1;
	public static final int REQUEST_FRIENDSHIP_DESTROY = 2;
	
	private RequestCallback listener =null;
	private WeiboRequestData request = null;
	private String screenName;
	private int updateType;
	private int weiboType;
	
	public Weibo2FriendshipRequest(RequestCallback listener){
		this.listener = listener;
	}  

	public void createFriendshipByScreenName(int weiboType,String screenName){
		this.weiboType = weiboType;
		updateType = REQUEST_FRIENDSHIP_CREATE;
		this.screenName = screenName;
		StartRequest(this);
	} 
	
	
	
	public void destroyFriendship(int weiboType,String screenName){
		this.weiboType = weiboType;
		updateType = REQUEST_FRIENDSHIP_DESTROY;
		this.screenName = screenName;
		StartRequest(this);
	} 
	
	@Override
	public void onRequestComplete(NetworkResponse response) {
		
		
		//处理异常
		if (!response.isSuccess()){
			// Only a retcode of -1 carrying a ServerErrorException is handed to WeiboResponse for
			// error handling; the response is forwarded to the listener either way.
			if (response.getRetcode() == -1
					&& response.getException() != null
					&& response.getException() instanceof ServerErrorException)
			{ 
				WeiboResponse weiboResponse = new WeiboResponse();
				
				weiboResponse.handlerErrorResponse(weiboType, response);
			}
		}
		
		if (listener != null)
			listener.onRequestComplete(response);
	}
	
	@Override
	protected HttpRequestData createSendData() {
		
		
		// Only weibo type 1 builds a request; for any other type the request field is returned as
		// it already stands, null on a fresh instance.
		if (weiboType == 1)
		{
			if ( updateType == REQUEST_FRIENDSHIP_CREATE) {
	
				String url = "https://api.weibo.com/2/friendships/create.json";
				request = new WeiboRequestData(url);
				request.addPostParam("access_token", OAuthConstant.getInstance().getOAuthToken(weiboType).getToken());
				
				request.addPostParam("screen_name", screenName);
				 
				request.setGet(false);
				request.setUrl(url);
				
			}
			else if (updateType == REQUEST_FRIENDSHIP_DESTROY)
			{
				String url =  "https://api.weibo.com/2/friendships/destroy.json";
				request = new WeiboRequestData(url);
				request.addPostParam("access_token", OAuthConstant.getInstance().getOAuthToken(weiboType).getToken());
				request.addPostParam("screen_name", screenName);
				request.setGet(false);
				request.setUrl(url);
			}
			
		}
		 
		
		return request;
	}

	@Override
	protected Parser createParser() {
		
		// The parser passes the weibo type on to getErrorFromJSON and the repeat-error checks.
		ResponseParser parser = new Weibo2Parser();
		((Weibo2Parser)parser).setWeiboType(weiboType);
		return parser;
	}
}
