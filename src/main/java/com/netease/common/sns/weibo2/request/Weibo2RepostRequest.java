/*
 * Reposts an existing Weibo status, optionally with comment text, through the v2 API. Each
 * repostStatus overload stores its arguments in fields and calls StartRequest; createSendData and
 * createParser then read those fields, so the values must be set first and a new call on the same
 * instance replaces them. onRequestComplete passes server errors to WeiboResponse and always
 * forwards the response to the listener.
 */
package com.netease.common.sns.weibo2.request;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.net.HttpRequestData;
import com.common.net.ServerErrorException;
import com.common.util.Tools;
import com.common.weibo.OAuthConstant;
import com.netease.common.sns.weibo.response.WeiboResponse;

public class Weibo2RepostRequest extends HttpRequestTask implements RequestCallback{
	
	
	private RequestCallback listener =null;
	private WeiboRequestData request = null;
	private String status;
	private String id;
	private int weiboType;
	
	public Weibo2RepostRequest(RequestCallback listener){
		this.listener = listener;
	}  

	public void repostStatus(int weiboType,String status,String id){
		this.status = status;
		this.id = id;
		this.weiboType = weiboType;
		StartRequest(this);
	} 
	
	//转发时如果不加评论，status为空
	public void repostStatus(int weiboType,String id){
		// An empty status makes createSendData omit the status parameter entirely.
		this.status = "";
		this.id = id;
		this.weiboType = weiboType;
		StartRequest(this);
	} 
	
	
	@Override
	protected HttpRequestData createSendData() {
		
		// Other weibo types return the request field unchanged, null until a type 1 request has
		// been built.
		if (weiboType == 1)
		{
	
			String url = "https://api.weibo.com/2/statuses/repost.json";
			request = new WeiboRequestData(url);
			request.addPostParam("access_token", OAuthConstant.getInstance().getOAuthToken(weiboType).getToken());
			request.addPostParam("id", this.id);
			if (!Tools.isEmpty(status))
			{
				request.addPostParam("status", this.status);
			}
			request.setGet(false);
			request.setUrl(url);
		}
		 
		
		return request;
	}

	@Override
	protected Parser createParser() {
		
		ResponseParser parser = new Weibo2Parser();
		((Weibo2Parser)parser).setWeiboType(weiboType);
		return parser;
	}

	@Override
	public void onRequestComplete(NetworkResponse response) {
			//处理异常
		if (!response.isSuccess()){
			// Only retcode -5 together with a ServerErrorException reaches WeiboResponse's error
			// handling.
			if (response.getRetcode() == NetworkResponse.ERR_CODE_SERVER 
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
}
